/*
 * Extends the common response base with an optional payload; its extra play time starts at 0.
 */
package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameExtraTimeResponse :ComBaseResponse() {
    var data: GameExtraTimePlayTime? = null
   class GameExtraTimePlayTime( ) {
        /**
         * 额外时长
         */
        var play_time = 0
    }
}
