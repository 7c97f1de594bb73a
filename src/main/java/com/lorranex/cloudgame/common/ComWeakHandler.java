package com.lorranex.cloudgame.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose queued messages hold its callback only weakly, so a pending message does not keep
 * the screen that owns the callback alive; this object holds the callback while its owner holds it.
 */
public class ComWeakHandler {
    private final Handler mHandler;
    private final Handler.Callback mCallback;

    public ComWeakHandler() {
        this(Looper.getMainLooper(), null);
    }

    public ComWeakHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public ComWeakHandler(Looper looper, Handler.Callback callback) {
        mCallback = callback;
        mHandler = new WeakCallbackHandler(looper, callback);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        WeakCallbackHandler(Looper looper, Handler.Callback callback) {
            super(looper);
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
