package com.lorranex.cloudgame.common.network.observer;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Observer of one SDK request. A reply with a body reaches onRequestDataReady: for an HTTP error
 * status the error body is parsed into T and handed over both raw (errorResponse) and parsed. A
 * reply without a usable body, or a failed request, reaches onRequestDataError. An HTTP 401 also
 * tells the app that the login token has expired (HTTP_TOKEN_TIMEOUT_TAG on the event bus).
 */
public abstract class ComObserver<T> implements Observer<Response<T>> {
    public static final int ERROR_NO_DATA = -1;

    public abstract void onRequestDataReady(int httpCode, String errorResponse, T response);

    public abstract void onRequestDataError(int errorCode, int serverCode, String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.code() == 401) {
            ComEventBusMessage<Object> message = new ComEventBusMessage<>();
            message.setStrEventIndex("FROM_HTTP_TO_MAIN_EVENT_INDEXS");
            message.setStrEventType("HTTP_EVENT_TYPE");
            message.setStrEventTag("HTTP_TOKEN_TIMEOUT_TAG");
            message.setMsg(response.message());
            ComEventBusUtils.newInstance().sendEvent(message);
        }
        if (response.isSuccessful()) {
            T body = response.body();
            if (body != null) {
                onRequestDataReady(response.code(), null, body);
            } else {
                onRequestDataError(response.code(), ERROR_NO_DATA, response.message());
            }
            return;
        }
        String errorBody = null;
        T parsed = null;
        try {
            errorBody = response.errorBody() != null ? response.errorBody().string() : null;
            parsed = errorBody == null || errorBody.isEmpty() ? null : new Gson().fromJson(errorBody, dataType());
        } catch (Exception e) {
            parsed = null;
        }
        if (parsed != null) {
            onRequestDataReady(response.code(), errorBody, parsed);
        } else {
            onRequestDataError(response.code(), ERROR_NO_DATA, errorBody != null && !errorBody.isEmpty() ? errorBody : response.message());
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestDataError(ERROR_NO_DATA, ERROR_NO_DATA, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    private Type dataType() {
        Type type = getClass().getGenericSuperclass();
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
