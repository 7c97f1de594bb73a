package com.lorranex.cloudgame.game.net.model

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * A response whose data is a plain string.
 */
class GameApiSringResponse : ComBaseResponse() {
    var data: String? = null
}
