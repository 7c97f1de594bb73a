/*
 * Click listener for GameActivity that routes by a fixed action code. Action 0 opens the game menu
 * dialog through showGameMenuDialog, and any other value passes the clicked view to sendNsInput;
 * both are static calls that take the activity and the view.
 */
package com.lorranex.cloudgame.game;

import android.view.View;

public final class GameActivityClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public GameActivityClickListener(GameActivity gameActivity, int i) {
        this.action = i;
        this.activity = gameActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            GameActivity.sendNsInput(this.activity, view);
        } else {
            GameActivity.showGameMenuDialog(this.activity, view);
        }
    }
}
