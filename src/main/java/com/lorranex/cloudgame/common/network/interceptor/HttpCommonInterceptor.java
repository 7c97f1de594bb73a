package com.lorranex.cloudgame.common.network.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SDK's common headers to every request. A header given as a Supplier is read for each
 * request, so a value that changes after the client is built (the login token) is sent current.
 */
public class HttpCommonInterceptor implements Interceptor {
    private final Map<String, Supplier<String>> mHeaderParams;

    private HttpCommonInterceptor(Map<String, Supplier<String>> headerParams) {
        mHeaderParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, Supplier<String>> header : mHeaderParams.entrySet()) {
            String value = header.getValue().get();
            builder.header(header.getKey(), value != null ? value : "");
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, Supplier<String>> mHeaderParams = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            mHeaderParams.put(key, () -> value);
            return this;
        }

        public Builder addHeaderParams(String key, Supplier<String> value) {
            mHeaderParams.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor(mHeaderParams);
        }
    }
}
