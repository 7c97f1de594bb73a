/*
 * Shows custom-layout toasts through one shared object. makeText cancels the earlier toast, builds
 * a new one on the application context, stores it statically and returns the singleton. setGravity
 * and show then act on that stored toast, so only the latest one can appear.
 */
package com.lorranex.cloudgame.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorranex.cloudgame.R;

/**
 * Toast管理类
 **/
public class ComToastUtils {
    /**
     * Set by every makeText; the singleton's instance methods read it, since the singleton has no
     * fields of its own.
     */
    private static Toast mToast;
    private static TextView mTipsTv;

    /**
     * context 为空时使用应用上下文
     *
     * @param context
     * @param text
     * @param duration
     */
    public static ComToastUtils makeText(Context context, String text, int duration) {
        // A null context falls back to the application context, and null text becomes "".
        if (context == null) {
            context = ComBaseUtils.getAppContext();
        }
        if (text == null) {
            text = "";
        }
        // The first call only creates the singleton; later calls cancel the earlier toast first.
        if (mGloudToast == null) {
            mGloudToast = new ComToastUtils();
        } else {
            cancel();
        }
        View view = View.inflate(context.getApplicationContext(), R.layout.com_layout_toast, null);
        mTipsTv = view.findViewById(R.id.toast_tv);
        mTipsTv.setText(text);
        mToast = new Toast(context.getApplicationContext());
        mToast.setView(view);
        mToast.setDuration(duration);
        return mGloudToast;
    }

    /**
     * @param context
     * @param resId
     * @param duration
     * @return
     */
    public static ComToastUtils makeText(Context context, int resId, int duration) {
        String text = context.getResources().getString(resId);
        return makeText(context, text, duration);

    }

    /**
     * 供其他地方调用
     *
     * @param resId 文字资源 id
     * @return
     */
    public static ComToastUtils makeText(int resId) {
        String text = ComBaseUtils.getString(resId);
        return makeText(ComBaseUtils.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 供其他地方调用
     *
     * @param text 文字
     * @return
     */
    public static ComToastUtils makeText(String text) {
        return makeText(ComBaseUtils.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    public static ComToastUtils mGloudToast;

    /**
     * 关闭Toast
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 设置Toast位置
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        // Does nothing until makeText has run once.
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * 显示Toast
     */
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

}
