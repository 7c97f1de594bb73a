/*
 * Configures a PopupWindow through chained setters whose X return type keeps a subclass's own type
 * through the chain. The layout has to be set with setView before setText, findViewById or show
 * have any effect. show places the popup at the activity's decor view, mYOffset from the top, and
 * calls onShow right away. onDismiss comes from the popup's own dismiss listener, so it fires
 * however the popup closes.
 */
package com.lorranex.cloudgame.common.view.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A toast drawn in the activity's own window, at the top centre, with a custom layout. It stays
 * until cancel() and tells its listener when it shows and when it is gone.
 */
@SuppressWarnings("unchecked")
public class ComToast<X extends ComToast<?>> {
    private final Activity mActivity;
    private final PopupWindow mPopupWindow;
    private View mContentView;
    private int mYOffset;
    private OnToastListener mListener;

    public ComToast(Activity activity) {
        mActivity = activity;
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Registered once here, and mListener is read only at dismiss time, so a listener set
        // after construction is still told.
        mPopupWindow.setOnDismissListener(() -> {
            if (mListener != null) {
                mListener.onDismiss(this);
            }
        });
    }

    public X setYOffset(int yOffset) {
        mYOffset = yOffset;
        // Unchecked cast: X must be this object's real type, or a ClassCastException occurs where
        // the result is used as X.
        return (X) this;
    }

    public X setOnToastListener(OnToastListener listener) {
        mListener = listener;
        return (X) this;
    }

    public X setView(int layoutId) {
        // Inflated with no parent, so the root's layout_ size attributes are not applied and the
        // popup's wrap-content size governs. A later call replaces the earlier view.
        mContentView = LayoutInflater.from(mActivity).inflate(layoutId, null);
        mPopupWindow.setContentView(mContentView);
        return (X) this;
    }

    public X setAnimStyle(int animStyle) {
        mPopupWindow.setAnimationStyle(animStyle);
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        // Does nothing when no layout is set or the id is not found.
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return (X) this;
    }

    public <V extends View> V findViewById(int viewId) {
        return mContentView != null ? mContentView.findViewById(viewId) : null;
    }

    public void show() {
        // With no content, a finishing activity, or a toast already on screen, the call does
        // nothing, so onShow is not called twice for one display.
        if (mContentView == null || mActivity.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mYOffset);
        if (mListener != null) {
            mListener.onShow(this);
        }
    }

    public void cancel() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }
}
