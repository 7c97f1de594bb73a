/*
 * OkHttp interceptor for API paths that HttpRequestCacheUtils marks as cacheable: it tries the
 * network first and falls back to OkHttp's own cache. The fallback happens when the call throws,
 * returns a non-2xx status, or returns a JSON body whose "code" is not 0. Requests for other paths
 * are resent with no-store and no-cache, so they neither read from nor write to that cache.
 */
package com.lorranex.cloudgame.common.network.interceptor;

import com.lorranex.cloudgame.common.network.cache.HttpRequestCacheUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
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


public class HttpCacheCustomInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        HttpRequestCacheUtils.keyMd5(requestUrl);
        Response originalResponse;
        // Keeps the text after the first "/api/": a URL ending in /api/user/info gives
        // "user/info". A URL without "/api/" makes index 1 throw.
        String url= requestUrl.split("/api/")[1];
        boolean isNeetCache = HttpRequestCacheUtils.checkRequestCache(url);

        if (isNeetCache){
            Response networkResponse = null;
            try {
                networkResponse = chain.proceed(request);
            } catch (Exception e) {

            }

            if (networkResponse == null) {
                // FORCE_CACHE answers only from the cache; when nothing is cached, OkHttp returns
                // a 504 response instead of calling the network.
                CacheControl cacheControl = CacheControl.FORCE_CACHE;


                originalResponse = chain.proceed(request.newBuilder()
                        .cacheControl(cacheControl)
                        .build());
            } else {

                boolean sucess = networkResponse.isSuccessful();
                ResponseBody responseBody = networkResponse.body();
                // Reads a clone of the buffered body, so the returned networkResponse still has
                // its full body.
                String responseString = analyeResponse(responseBody);
                int code = getResponseDataCode(responseString);

                // A body that is not JSON or lacks an integer code yields -1 and so counts as a
                // failure.
                if (sucess && code == 0){
                    originalResponse = networkResponse;
                }else{
                    CacheControl cacheControl = CacheControl.FORCE_CACHE;

                    originalResponse = chain.proceed(request.newBuilder()
                            .cacheControl(cacheControl)
                            .build());
                }
            }


        }else{
            CacheControl cacheControl = new CacheControl.Builder()
                    .noStore()
                    .noCache()
                    .build();
            originalResponse = chain.proceed(request.newBuilder()
                    .cacheControl(cacheControl)
                    .build());
        }

        return originalResponse;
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
