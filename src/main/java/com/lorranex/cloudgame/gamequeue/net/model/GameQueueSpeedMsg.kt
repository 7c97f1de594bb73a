package com.lorranex.cloudgame.gamequeue.net.model

/**
 *  加速信息
 */
class GameQueueSpeedMsg {
    var productName = ""//套餐名字
    var gameId = ""//游戏id
    /**
     * Same name and type as GameQueueSpeedProduct.product_id; 0 until set.
     */
    var product_id = 0//套餐id
    var price = 0.0//总价格
}
