package com.lorranex.cloudgame.alertview;

/**
 * A button of an AlertDialogView was tapped: position -1 is the cancel button, the other buttons
 * count from 0 in the order given.
 */
public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}
