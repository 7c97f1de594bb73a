/*
 * Shows a ComToast whose layout depends on a ToastType and that can count down once per second. It
 * calls back a GameToastListener on show, on dismiss, on a tap of the add-time view and when the
 * count ends. Calls must go onCreate first, then optional setDuration and setToastListener, then
 * show, because show reads mDuration and uses the toast built by onCreate. RxTimerUtils drives the
 * countdown by calling doNext each second, and the dismiss callback cancels that timer.
 */
package com.lorranex.cloudgame.game.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.common.utils.RxTimerUtils;
import com.lorranex.cloudgame.common.view.toast.ComToast;
import com.lorranex.cloudgame.common.view.toast.OnToastListener;

public class GameCustomeToast implements RxTimerUtils.IRxNext {

    private ComToast<?> mToast;
    private RxTimerUtils rxTimrUtils;
    private int mDuration;
    public int mCode;
    private Context mContext;
    private GameToastListener mListener;
    private ToastType mType;

    /**
     * These static accessors let the anonymous OnToastListener in onCreate read this instance's
     * listener, type and timer when an event fires, not when the listener is created.
     */
    public static GameToastListener getToastListener(GameCustomeToast toast) {
        return toast.mListener;
    }

    public static ToastType getToastType(GameCustomeToast toast) {
        return toast.mType;
    }

    public static RxTimerUtils getRxTimer(GameCustomeToast toast) {
        return toast.rxTimrUtils;
    }

    /**
     * Formats a count of seconds as mm:ss with two-digit padding. For example, 125 gives mm 2 and
     * ss 5, so the result is "02:05". Minutes above 99 print with more digits.
     */
    private String cal(int time) {
        int mm = time / 60;
        int ss = time % 60;
        String sss = String.valueOf(ss);
        if (ss < 10) {
            sss = "0" + sss;
        }
        String mmm = String.valueOf(mm);
        if (mm < 10) {
            mmm = "0" + mmm;
        }
        if (mm == 0) {
            mmm = "00";
        }
        if (ss == 0) {
            sss = "00";
        }
        return mmm + ":" + sss;
    }

    public enum ToastType {
        NORMAL, TIMEEND,CANCEL,ADDTIME,ADDTIMESUB
    }

    public GameCustomeToast() {

    }


    /**
     * Only the CANCEL and ADDTIME layouts get click handlers; both go to closeClick, which tells
     * them apart by view id.
     */
    private void layoutSubViewManager(ToastType type) {
        switch (type) {
            case TIMEEND:
                break;
            case CANCEL:
                ImageView closeBtn = mToast.findViewById(R.id.toast_close);
                closeBtn.setOnClickListener(view -> {
                    closeClick(view);
                });
                break;
            case ADDTIMESUB:
                break;
            case ADDTIME:
                TextView addTimeToast = mToast.findViewById(R.id.toast_add_time);
                addTimeToast.setOnClickListener(view -> {
                    closeClick(view);
                });
                break;
            case NORMAL:
                break;
        }
    }

    /**
     * Falls back to game_toast_time, which TIMEEND also selects explicitly.
     */
    private int switchLayoutWithType(ToastType type) {
        int layoutId = R.layout.game_toast_time;
        switch (type) {
            case ADDTIMESUB:
                layoutId = R.layout.game_toast_add_number;
                break;
            case CANCEL:
                layoutId = R.layout.game_toast_cancel;
                break;
            case TIMEEND:
                layoutId = R.layout.game_toast_time;
                break;
            case NORMAL:
                layoutId = R.layout.game_toast_text;
                break;
            case ADDTIME:
                layoutId = R.layout.game_toast_add;
                break;
        }
        return layoutId;
    }

    /**
     * The close icon cancels the toast. The add-time view only notifies the listener through
     * doNext and leaves the toast shown. Any other id does nothing.
     */
    public void closeClick(View view) {
        if (view.getId() == R.id.toast_close) {
            mToast.cancel();
        } else if (view.getId() == R.id.toast_add_time) {
            if (mListener != null) {
                mListener.doNext(mToast, mType);
            }
        }
    }

    /**
     * Any previous timer is cancelled first, so two intervals never decrement the same mDuration.
     */
    private void addTimeHandler(int duration) {
        mDuration = duration;
        /**
         * 简化定时器用法
         */
        if (rxTimrUtils != null) {
            rxTimrUtils.cancle();
        }
        rxTimrUtils = new RxTimerUtils();
        rxTimrUtils.interval(1000L, this);
    }

    /**
     * Runs once per second: it shows the current count, then decrements it. For TIMEEND with
     * duration 3, the text reads 3, 2, 1; after 1 is shown the count reaches 0, the toast is
     * cancelled and timeEnd fires. NORMAL and CANCEL show no count but still expire.
     */
    @Override
    public void doNext() {
        ComLoggerUtils.getInstance().EShort("toast === ", "mType === " + mType + "Duration == "+String.valueOf(mDuration));
        if (mType == ToastType.TIMEEND) {
            mToast.setText(R.id.toast_time, String.valueOf(mDuration));
        } else if (mType == ToastType.ADDTIME) {
            mToast.setText(R.id.toast_surplus_time, cal(mDuration));
        } else if (mType == ToastType.ADDTIMESUB) {
            mToast.setText(R.id.toast_surplus_time, cal(mDuration));
        }
        mDuration = mDuration - 1;
        if (mDuration <= 0) {
            mToast.cancel();
            if (mListener != null) {
                mListener.timeEnd(mToast, mType);
            }
        }
    }

    /**
     * text[0] is required and fills android.R.id.message, so a call with no text throws
     * ArrayIndexOutOfBoundsException. A second value, if given, fills the subtitle.
     */
    public GameCustomeToast onCreate(Activity context, ToastType type, CharSequence... text) {
        mType = type;
        int layoutId = switchLayoutWithType(type);
        mToast = new ComToast<>(context)
                .setYOffset(30).setOnToastListener(new OnToastListener() {
                    // However the toast is dismissed, the countdown timer is cancelled before the
                    // listener is told.
                    @Override
                    public void onDismiss(ComToast view) {
                        if (getRxTimer(GameCustomeToast.this) != null) {
                            ComLoggerUtils.getInstance().EShort("toast === ", "定时器销毁 ------ 3");
                            getRxTimer(GameCustomeToast.this).cancle();
                        }
                        if (getToastListener(GameCustomeToast.this) != null) {
                            getToastListener(GameCustomeToast.this).onDismiss(view, getToastType(GameCustomeToast.this));
                        }
                    }

                    @Override
                    public void onShow(ComToast view) {
                        if (getToastListener(GameCustomeToast.this) != null) {
                            getToastListener(GameCustomeToast.this).onShow(view, getToastType(GameCustomeToast.this));
                        }
                    }
                })
                .setView(layoutId).setAnimStyle(android.R.style.Animation_Dialog)
                .setText(android.R.id.message, text[0]);
        if (text.length > 1) {
            mToast.setText(R.id.subtitle, text[1]);
        }
        // Runs after setView, so the view lookups search the layout chosen for this type.
        layoutSubViewManager(mType);
        return this;
    }

    public GameCustomeToast setToastListener(GameToastListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A timer starts only when a positive duration was set beforehand; otherwise the toast shows
     * with no countdown.
     */
    public GameCustomeToast show() {
        ComLoggerUtils.getInstance().EShort("toast === ", "show");
        if (mDuration > 0) {
            addTimeHandler(mDuration);
        }
        mToast.show();
        return this;
    }

    public GameCustomeToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Clears mCode back to 0 as well as cancelling the toast, if one was created.
     */
    public GameCustomeToast hidden() {
        if (mToast != null) {
            mToast.cancel();
        }
        mCode = 0;
        return this;
    }

    public boolean isShow() {
        if (mToast != null) {
            return mToast.isShow();
        }
        return false;
    }

    /**
     * mCode is only stored for callers to read; inside this class only hidden touches it,
     * resetting it to 0.
     */
    public GameCustomeToast setCode(int code) {
        mCode = code;
        return this;
    }


    public interface GameToastListener {
        void timeEnd(ComToast toast, ToastType type);

        void doNext(ComToast toast, ToastType type);

        void onDismiss(ComToast view, ToastType type);

        void onShow(ComToast view, ToastType type);
    }
}
