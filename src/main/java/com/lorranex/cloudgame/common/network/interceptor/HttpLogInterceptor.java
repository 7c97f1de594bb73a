/*
 * Forwards each line from OkHttp's logging interceptor to the app logger's DShort method under one
 * fixed tag, so all HTTP logs share that tag.
 */
package com.lorranex.cloudgame.common.network.interceptor;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/*
 *
 * 描述：http日志拦截器
 */


public class HttpLogInterceptor implements HttpLoggingInterceptor.Logger {

    /*网络请求日志的TAG*/
    private static final String HTTP_LOG_TAG = "http_tag";

    @Override
    public void log(@NotNull String message) {
        ComLoggerUtils.getInstance().DShort(HTTP_LOG_TAG, message);
    }
}
