/*
 * Builds one OkHttp client and one Retrofit instance, then hands out service implementations
 * through createService. The client gets a 20 MiB disk cache, a header interceptor, a body logger
 * when the debug preference is on, and two more interceptors in a fixed order. OkHttp runs
 * application interceptors on the request in the order they were added and on the response in
 * reverse. So the logger sees requests that already carry the common headers, and sees responses
 * as the later interceptors return them. The base URL and other settings stay fixed for the life
 * of the instance.
 */
package com.lorranex.cloudgame.common.network;

import com.lorranex.cloudgame.common.network.Converter.ComGsonConverterFactory;
import com.lorranex.cloudgame.common.network.cache.HttpRequestCacheUtils;
import com.lorranex.cloudgame.common.network.interceptor.HttpCacheCustomInterceptor;
import com.lorranex.cloudgame.common.network.interceptor.HttpCommonInterceptor;
import com.lorranex.cloudgame.common.network.interceptor.HttpLogInterceptor;
import com.lorranex.cloudgame.common.network.interceptor.HttpReplaceResponseInterceptor;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Singleton holding the one Retrofit client. Header values other than the token are read from
 * preferences only once, in the constructor.
 */
public class RetrofitServiceManager {

    /**
     * Connect timeout in seconds.
     */
    private static final int DEFAULT_TIME_OUT = 15;
    /**
     * Used for both write and read timeouts, in seconds.
     */
    private static final int DEFAULT_READ_TIME_OUT = 20;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RetrofitServiceManager retrofitServiceManager;


    /**
     * Static but overwritten on each construction; only the constructor reads these fields.
     */
    private static String strBaseUrl = "";
    private static String strAppID = "";
    private static String strChannel = "";
    private static String strDevice = "";
    private static String strToken = "";
    private static String versionCode = "";
    private Retrofit mRetrofit;

    private RetrofitServiceManager() {

        strBaseUrl = ComSPHelper.getSPComBaseUrl();
        versionCode = ComSPHelper.getVersionCode();
        strDevice = ComSPHelper.getComDeviceId();
        strAppID = ComSPHelper.getSpComClientAppId();
        strToken = ComSPHelper.getSPComToken();
        strChannel = ComSPHelper.getChannel();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        // 20971520 bytes is 20 × 1024 × 1024, a 20 MiB limit for the "httpCache" directory.
        okHttpClientBuilder.cache(new Cache(HttpRequestCacheUtils.getCacheFilePath(ComBaseUtils.getAppContext(), "httpCache"), 20971520));

        /*处理固定参数*/
        HttpCommonInterceptor comHeaderInterceptor = new HttpCommonInterceptor.Builder()
                // read per request: the token is saved at login, after the client is built
                .addHeaderParams("Authorization", ComSPHelper::getSPComToken)
                .addHeaderParams("App-Id", strAppID)
                .addHeaderParams("App-Channel", strChannel)
                .addHeaderParams("Device-Id", strDevice)
                .addHeaderParams("Device-TYPE", "android")
                .addHeaderParams("Version-Code", versionCode)
                .addHeaderParams("Content-Type","application/json;charset=utf-8")
                .build();

        okHttpClientBuilder.addInterceptor(comHeaderInterceptor);

        /*处理Log Or请求数据格式*/
        if(ComSPHelper.getSPComLogDebug()){

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

        }

        okHttpClientBuilder.addInterceptor(new HttpCacheCustomInterceptor());
        okHttpClientBuilder.addInterceptor(new HttpReplaceResponseInterceptor());

        // Retrofit.Builder.baseUrl throws if the stored value is not a valid http or https URL, or
        // if its path does not end in '/', so a proper base URL must be saved before the first
        // getInstance call.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ComGsonConverterFactory.create())
                .baseUrl(strBaseUrl)
                .build();

    }

    public static RetrofitServiceManager getInstance() {

        if (retrofitServiceManager == null) {
            synchronized (RetrofitServiceManager.class) {
                if (retrofitServiceManager == null) {
                    retrofitServiceManager = new RetrofitServiceManager();
                }
            }
        }

        return retrofitServiceManager;

    }

    /**
     * Each call returns a new proxy for the interface, and all proxies share this one client,
     * cache and interceptors.
     */
    public <T> T createService(Class<T> serviceClass) {
        return mRetrofit.create(serviceClass);
    }

}
