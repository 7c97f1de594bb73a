/*
 * Serialises an object or a map to JSON through ComGsonUtils and wraps the text as an OkHttp body
 * of type application/json, UTF-8.
 */
package com.lorranex.cloudgame.common.network.Utils;

import com.lorranex.cloudgame.common.utils.ComGsonUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON request bodies for the SDK's POST calls.
 */
public class RetrofitRequestByPostJson {
    /**
     * Parsed once and shared by both methods.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    public static RequestBody getRequestByEntry(Object entry) {
        return RequestBody.create(ComGsonUtils.GsonString(entry), JSON);
    }

    public static RequestBody getRequestByMap(Map<String, ?> params) {
        return RequestBody.create(ComGsonUtils.GsonString(params), JSON);
    }
}
