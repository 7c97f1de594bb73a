/*
 * A base response whose data starts null and holds one GamesKeyMapModel once set.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameKeyMapResponse : ComBaseResponse() {
    var data: GamesKeyMapModel? = null
}
