/*
 * Click listener for the horizontal status menu bar. It holds the menu view and the landscape
 * activity and passes both, with the clicked view, to a static handler. Action 0 calls
 * onMenuSettingsClick, and any other value calls onGameEditorClick.
 */
package com.lorranex.cloudgame.game;

import android.view.View;

import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView;

public final class StatusMenuBarClickListener implements View.OnClickListener {
    public final int action;
    public final GameHorizontalStatusMenuView menuView;
    public final GameLandscapeActivity activity;

    public StatusMenuBarClickListener(GameHorizontalStatusMenuView gameHorizontalStatusMenuView, GameLandscapeActivity gameLandscapeActivity, int i) {
        this.action = i;
        this.menuView = gameHorizontalStatusMenuView;
        this.activity = gameLandscapeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            GameLandscapeActivity$gameStatusMenuBarView$2.onMenuSettingsClick(this.menuView, this.activity, view);
        } else {
            GameLandscapeActivity$gameStatusMenuBarView$2.onGameEditorClick(this.menuView, this.activity, view);
        }
    }
}
