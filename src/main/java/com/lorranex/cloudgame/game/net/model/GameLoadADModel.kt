package com.lorranex.cloudgame.game.net.model

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * Body of GET /api/v1/client/advert/gameloading (and of POST /user/collect).
 */
class GameLoadADModel : ComBaseResponse() {
    var data: Data? = null

    class Data
}
