package com.lorranex.cloudgame.gamequeue.callback;

import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;

/**
 * A checked queue that has a game.
 */
public interface GameQueueFinishCallback {
    void checkGameQueueFinishCallback(GameQueueModel model);
}
