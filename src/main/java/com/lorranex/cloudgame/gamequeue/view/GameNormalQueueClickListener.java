/*
 * Sends a click to one of two static GameNormalQueueDialog handlers, picked by the mode fixed at
 * construction.
 */
package com.lorranex.cloudgame.gamequeue.view;

import android.view.View;

public final class GameNormalQueueClickListener implements View.OnClickListener {
    public final GameNormalQueueDialog dialog;
    public final int mode;

    public GameNormalQueueClickListener(GameNormalQueueDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 falls out of the switch to handleCancelClick below; any other mode, including
        // negatives, goes to handlePremiumClick.
        switch (this.mode) {
            default: {
                GameNormalQueueDialog.handlePremiumClick(this.dialog, view);
                return;
            }
            case 0: 
        }
        GameNormalQueueDialog.handleCancelClick(this.dialog, view);
    }
}
