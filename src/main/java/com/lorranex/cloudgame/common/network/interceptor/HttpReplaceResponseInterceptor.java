package com.lorranex.cloudgame.common.network.interceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replaces the empty body of a successful reply by an empty JSON object, so the Gson converter
 * gives a reply object (code 0) instead of failing on an empty document.
 */
public class HttpReplaceResponseInterceptor implements okhttp3.Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null && body.contentLength() == 0) {
            MediaType type = MediaType.parse("application/json;charset=utf-8");
            return response.newBuilder().body(ResponseBody.create("{}", type)).build();
        }
        return response;
    }
}
