/*
 * Click listener whose single target is either the landscape activity or the horizontal status
 * menu view. The action code chooses both the static handler to call and the type the target is
 * cast to.
 */
package com.lorranex.cloudgame.game;

import android.view.KeyEvent;
import android.view.View;

import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView;

public final class StatusMenuClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as KeyEvent.Callback so one field can hold either target. Codes 0 and 1 need a
     * GameLandscapeActivity and every other code needs a GameHorizontalStatusMenuView; otherwise
     * the cast in onClick throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public StatusMenuClickListener(KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            GameLandscapeActivity$gameStatusMenuBarView$2.onExitGameClick((GameLandscapeActivity) this.target, view);
        } else if (i != 1) {
            GameLandscapeActivity$gameStatusMenuBarView$2.onStatusAnimateClick((GameHorizontalStatusMenuView) this.target, view);
        } else {
            GameLandscapeActivity$gameStatusMenuBarView$2.onKeyboardInputClick((GameLandscapeActivity) this.target, view);
        }
    }
}
