package com.lorranex.cloudgame.common.view.toast;

/**
 * Show and dismiss of a ComToast.
 */
public interface OnToastListener {
    void onShow(ComToast toast);

    void onDismiss(ComToast toast);
}
