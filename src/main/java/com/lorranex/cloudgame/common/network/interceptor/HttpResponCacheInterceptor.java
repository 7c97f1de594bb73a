/*
 * OkHttp interceptor that keeps the last good response for cacheable API paths in a
 * ComCustomerHttpCache and serves it when the network fails. A response counts as good when its
 * status is 2xx and its JSON body has code 0; such a response is stored. A thrown call or a bad
 * response triggers a cache lookup instead. The cache's put stores only POST responses, so
 * fallback data exists only for POST requests.
 */
package com.lorranex.cloudgame.common.network.interceptor;

import com.lorranex.cloudgame.common.network.cache.HttpRequestCacheUtils;
import com.lorranex.cloudgame.common.network.cache.customer.ComCustomerHttpCache;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/*
 *
 * 描述：url数据缓存接口
 */


public class HttpResponCacheInterceptor implements Interceptor{

    private ComCustomerHttpCache mComCustomerHttpCache = null;

    /**
     * The method is synchronized, so the lazy cache creation runs once. As a result, every request
     * through this instance, network call included, waits for the one before it.
     */
    @Override
    synchronized public Response intercept(Chain chain) throws IOException {
        if (mComCustomerHttpCache == null){
            File cacheFile = HttpRequestCacheUtils.getCacheFilePath(ComBaseUtils.getAppContext(), "httpCache");
            // 10 * 1024 * 1024 = 10,485,760 bytes, the disk cache's size limit.
            mComCustomerHttpCache = new ComCustomerHttpCache(cacheFile, 10 * 1024 * 1024);
        }

        Request request = chain.request();
        Response networkResponse = null;
        Response response ;
        String requestUrl = request.url().toString();
        String url= requestUrl.split("/api/")[1];
        boolean isNeetCache = HttpRequestCacheUtils.checkRequestCache(url);
        if (isNeetCache){
            try {
                networkResponse = chain.proceed(request);
            } catch (Exception e) {

            }

            if (networkResponse == null) {
                String[] cataches = mComCustomerHttpCache.customerCache.get(request);
                if (cataches == null || cataches.length==0){
                    // On a cache miss the request is sent again, so a second network failure
                    // reaches the caller.
                    return chain.proceed(request).newBuilder().build();
                }else{
                    String mCacheJson = cataches[0];
                    ResponseBody body = ResponseBody.create(MediaType.parse(cataches[1]),
                            mCacheJson);
                    // No network response to copy from, so build one around the cached body
                    return new Response.Builder()
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("OK")
                            .body(body)
                            .build();
                }
            } else {
                int code = -1;
                boolean sucess = networkResponse.isSuccessful();
                ResponseBody responseBody = networkResponse.body();
                // Reads a clone of the buffered body, so the same body can still be stored by put
                // and returned.
                String responseString = analyeResponse(responseBody);
                code = getResponseDataCode(responseString);

                if (sucess && code == 0){
                    // The result of put is ignored; a non-POST request or a failed write just
                    // leaves the cache unchanged.
                    mComCustomerHttpCache.customerCache.put(networkResponse);
                    return networkResponse.newBuilder().build();
                }else{
                    String[] cataches = mComCustomerHttpCache.customerCache.get(request);
                    if (cataches == null || cataches.length==0){
                        return chain.proceed(request).newBuilder().build();
                    }else{
                        String mCacheJson = cataches[0];
                        ResponseBody body = ResponseBody.create(MediaType.parse(cataches[1]),
                                mCacheJson);
                        // Keeps the network response's status and headers but swaps in the cached
                        // body, so a 500 response can reach the caller carrying old data.
                        return networkResponse.newBuilder().body(body).build();
                    }
                }
            }
        }else{
            return chain.proceed(request).newBuilder().build();
        }
    }

    private String analyeResponse(ResponseBody responseBody) {
        String json = "";
        try {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); //缓存整个正文 Long.MAX_VALUE
            Buffer buffer = source.getBuffer();
            Charset tCharset = Charset.forName("UTF-8");
            json = buffer.clone().readString(tCharset);
        } catch (Exception e) {

        }
        return json;
    }

    private int getResponseDataCode(String json){
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getInt("code");
        } catch (Exception e) {

        }
        return code;
    }
}
