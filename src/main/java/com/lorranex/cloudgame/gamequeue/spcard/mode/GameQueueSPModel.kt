/*
 * Card record. Num drives the count text and the button choice, product_type selects the button
 * rule, and images supplies the icon.
 */
package com.lorranex.cloudgame.gamequeue.spcard.mode

class GameQueueSPModel {
    var Num: Int = 0
    var expire_num: Int = 0
    var images: List<GameQueueSPImageModel>? = null
    var product_id: Int = 0
    var name: String = ""
    var title: String = ""
    var description: String = ""
    var product_type: String = ""
    var expire_time: String = ""
    var price: String = ""
}
