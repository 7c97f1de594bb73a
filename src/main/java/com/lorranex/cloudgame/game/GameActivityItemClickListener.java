/*
 * Item-click listener that forwards the clicked object and position to a static GameActivity
 * callback chosen by action. Action 0 goes to ignoreFailCallback, and any other value goes to
 * ignoreResultCallback.
 */
package com.lorranex.cloudgame.game;

import com.lorranex.cloudgame.alertview.OnItemClickListener;

public final class GameActivityItemClickListener implements OnItemClickListener {
    public final int action;

    public GameActivityItemClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onItemClick(Object obj, int i) {
        if (this.action != 0) {
            GameActivity.ignoreResultCallback(obj, i);
        } else {
            GameActivity.ignoreFailCallback(obj, i);
        }
    }
}
