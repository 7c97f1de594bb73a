/*
 * Extends the shared base response with a nullable list of card models in data.
 */
package com.lorranex.cloudgame.gamequeue.spcard

import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueSPModel

class GameQueueSPResponse : ComBaseResponse() {
    var data: ArrayList<GameQueueSPModel>? = null
}
