/*
 * Runnable that holds an event-bus message and the landscape activity. When run, it passes both to
 * one of three static GameLandscapeActivity message handlers, chosen by the action code.
 */
package com.lorranex.cloudgame.game;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;

public final class LandscapeEventRunnable implements Runnable {
    public final int action;
    public final GameLandscapeActivity activity;
    public final ComEventBusMessage message;

    /**
     * The two-argument form fixes action at 0, which selects the gamepad-state handler.
     */
    public LandscapeEventRunnable(ComEventBusMessage comEventBusMessage, GameLandscapeActivity gameLandscapeActivity) {
        this.action = 0;
        this.message = comEventBusMessage;
        this.activity = gameLandscapeActivity;
    }

    public LandscapeEventRunnable(ComEventBusMessage comEventBusMessage, GameLandscapeActivity gameLandscapeActivity, int i) {
        this.action = i;
        this.message = comEventBusMessage;
        this.activity = gameLandscapeActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        if (i == 0) {
            GameLandscapeActivity.onGamePadStateMessage(this.message, this.activity);
        } else if (i != 1) {
            GameLandscapeActivity.onTimeRunOutMessage(this.message, this.activity);
        } else {
            GameLandscapeActivity.onGameTimeMessage(this.message, this.activity);
        }
    }
}
