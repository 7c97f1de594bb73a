/*
 * A base response whose data starts null and holds one GameAllocgpItemModel once set.
 */
package com.lorranex.cloudgame.game.net.model.gp

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameAllocgpResponse : ComBaseResponse() {
    var data: GameAllocgpItemModel? = null
}
