package com.lorranex.cloudgame.alertview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of a dialog that must not be closed with the back key.
 */
public class AlertDialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
