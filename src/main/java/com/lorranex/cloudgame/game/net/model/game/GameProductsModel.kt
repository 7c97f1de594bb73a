/*
 * Extends the common response base with a nullable list of game product items.
 */
package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameProductsModel : ComBaseResponse() {
   var  data: List<GameProductItem>? = null
}
