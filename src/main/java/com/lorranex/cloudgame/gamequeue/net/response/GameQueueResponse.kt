/*
 * Response wrapper on ComBaseResponse whose data holds the queue model, null when nothing is
 * assigned.
 */
package com.lorranex.cloudgame.gamequeue.net.response

import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel

class GameQueueResponse : ComBaseResponse() {
    var data: GameQueueModel? = null
}
