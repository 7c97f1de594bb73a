/*
 * Runnable that, when run, calls one of GameActivity's static release or exit routines on the
 * stored activity, chosen by the action code.
 */
package com.lorranex.cloudgame.game;

public final class GameActivityRunnable implements Runnable {
    public final int action;
    public final GameActivity activity;

    public GameActivityRunnable(GameActivity gameActivity, int i) {
        this.action = i;
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        if (i == 0) {
            GameActivity.releaseGameOnExit(this.activity);
        } else if (i == 1) {
            GameActivity.releaseGameOnOver(this.activity);
        } else if (i == 2) {
            GameActivity.exitOnAccountLogError(this.activity);
        } else if (i != 3) {
            GameActivity.exitOnTokenRegisterError(this.activity);
        } else {
            GameActivity.exitOnTokenError(this.activity);
        }
    }
}
