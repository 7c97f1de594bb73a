/*
 * Wraps one OkHttpClient with 60-second connect, read and write timeouts and sends asynchronous
 * GET requests for downloads: a byte-range request for part of a file, or a plain request from
 * whose response the caller reads the content length. Results reach the caller's Callback on
 * OkHttp's worker threads, not the calling thread. getInstance lazily creates one shared instance,
 * while the public constructor still builds separate clients.
 */
package com.lorranex.cloudgame.common.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadHttpUtil {
    private final static long CONNECT_TIMEOUT = 60;//超时,默认60
    private final static long READ_TIMEOUT = 60;//读取超时
    private final static long WRITE_TIMEOUT = 60;//写入超时
    private static volatile DownloadHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;

    public DownloadHttpUtil() {
        //创建okhttp
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient = okHttpBuilder.build();
    }

    /**
     * 单例模式获取DownloadHttpUtil
     */
    public static DownloadHttpUtil getInstance() {
        // Double-checked locking: the volatile field makes other threads see a fully built
        // instance, and the inner check stops two threads that both saw null from each creating
        // one.
        if (mInstance == null) {
            synchronized (DownloadHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new DownloadHttpUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 异步请求
     */
    private void doAsync(Request request, Callback callback) throws IOException {
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    private Response doSync(Request request) throws IOException {
        return mOkHttpClient.newCall(request).execute();
    }

    public void downloadFileByRange(String url, long startPosition, long endPosition, Callback callback) throws IOException{
        Request request = new Request.Builder()
                .header("RANGE","bytes="+startPosition+"-"+endPosition)
                .url(url)
                .build();
        doAsync(request,callback);
    }

    public void getContentLength(String url,Callback callback) throws IOException{

        Request request = new Request.Builder()
                .url(url)
                .build();
        doAsync(request,callback);
    }
}
