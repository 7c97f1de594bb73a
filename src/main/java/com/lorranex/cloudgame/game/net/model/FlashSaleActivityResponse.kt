/*
 * Extends the common response base with a nullable list of flash-sale entries.
 */
package com.lorranex.cloudgame.game.net.model

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

import java.util.ArrayList

class FlashSaleActivityResponse : ComBaseResponse() {
    var data:ArrayList<FlashSaleActivityModel>? = null
}
