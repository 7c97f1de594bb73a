package com.lorranex.cloudgame.gamequeue.net.model

/**
 * 加速包
 */
class GameQueueSpeedProduct {
    //套餐名字
    var product_name =""
    //套餐id
     var product_id  =0
    //价格
     var price =0.0
}
