/*
 * Click listener for the landscape game screen. Action 0 calls onNoOpClick on
 * GameLandscapeActivity$gameStatusMenuBarView$2, and any other value calls
 * GameLandscapeActivity.onAddTimeClick; each receives the clicked view.
 */
package com.lorranex.cloudgame.game;

import android.view.View;

public final class LandscapeClickListener implements View.OnClickListener {
    public final int action;

    public LandscapeClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            GameLandscapeActivity.onAddTimeClick(view);
        } else {
            GameLandscapeActivity$gameStatusMenuBarView$2.onNoOpClick(view);
        }
    }
}
