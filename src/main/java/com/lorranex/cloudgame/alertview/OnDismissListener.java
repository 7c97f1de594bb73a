package com.lorranex.cloudgame.alertview;

/**
 * An AlertDialogView went away (or, as its time-out listener, ran out of time).
 */
public interface OnDismissListener {
    void onDismiss(Object alertView);
}
