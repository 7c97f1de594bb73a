/*
 * Describes one purchasable game product. Its numbers start at 0 and its price is a Double. Its
 * text fields and image list stay null until set.
 */
package com.lorranex.cloudgame.game.net.model.game

class GameProductItem {
    var id = 0
    var category = 0
    var value = 0
    var pay_type = 0
    var price = 0.0
    var product_type: String? = null
    var name: String? = null
    var sub_title: String? = null
    var title: String? = null
    var description: String? = null
    var product_no: String? = null
    var images: List<String>? = null
}
