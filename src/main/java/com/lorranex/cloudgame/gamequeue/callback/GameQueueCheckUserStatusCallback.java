package com.lorranex.cloudgame.gamequeue.callback;

import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;

/**
 * The user's queue after the queue config was checked; null when the check failed.
 */
public interface GameQueueCheckUserStatusCallback {
    void checkUserGameQueueCallback(GameQueueModel model);
}
