/*
 * Runs one of several fixed static calls, picked by the task id given at construction, so a single
 * Runnable class can be posted for different jobs.
 */
package com.lorranex.cloudgame.game.gameUtils;

import com.lorranex.cloudgame.heartbeat.service.HeartBeatService;

import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;

public final class DispatchRunnable implements Runnable {
    public final int taskId;

    public DispatchRunnable(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                JZJNIMsgFromCUtils.switchAvcOn();
                return;
            case 1:
                HeartBeatService.subscribeFriendMessages();
                return;

            case 2:
                EglBase10Impl.EglConnection.a();
                return;
            // Every id other than 0, 1 or 2, negatives included, lands here.
            default:
                EglBase14Impl.EglConnection.b();
                return;
        }
    }
}
