package com.lorranex.cloudgame.gamequeue.callback;

import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;

/**
 * Results of a queue request: the queue started (or an existing one was found), a poll answered,
 * or the request failed.
 */
public interface GameQueueCallback {
    void onGameQueueStart(GameQueueModel model);

    void onGameQueueResult(GameQueueModel model);

    void onGameQueueFail(int code, String msg);
}
