/*
 * Extends the common response base with an optional payload whose point count starts at 0.
 */
package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameOneHourResponse : ComBaseResponse() {
    var data: GameOneHourPoint? = null
   class GameOneHourPoint() {
        /**
         * 点数
         */
        var point = 0
    }

}
