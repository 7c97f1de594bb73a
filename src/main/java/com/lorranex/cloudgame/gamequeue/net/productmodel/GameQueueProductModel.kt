/*
 * Groups the play times, the product card list and the user's point balance, each nullable.
 */
package com.lorranex.cloudgame.gamequeue.net.productmodel

class GameQueueProductModel {
    var product_time: GameQueueProductTime? = null
    // 产品卡牌
    var product_list: List<GameQueueProductCard>? = null
    // 用户曲奇
    var point: GameQueueProductPoint? = null

}
