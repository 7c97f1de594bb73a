/*
 * Mutable holder for one product card; every field has a default, so a card read before assignment
 * shows empty text, zeros and a price of "0".
 */
package com.lorranex.cloudgame.gamequeue.net.productmodel

class GameQueueProductCard {
    var name = ""
    var title = ""
    var description = ""
    var Num = 0
    var images: List<GameQueueProductCardImage>? = null
    var expire_num = 0
    var product_type = ""
    var price = "0"
    var expire_time = ""
    var product_id : Long = 0
}
