package com.lorranex.cloudgame.gamequeue.callback;

import com.lorranex.cloudgame.gamequeue.net.model.GameQueueGameDetailsModel;

/**
 * Game details for the queue; success false comes with a null model.
 */
public interface GameQueueDetailsCallback {
    void gameQueueDetailCallback(boolean success, GameQueueGameDetailsModel model);
}
