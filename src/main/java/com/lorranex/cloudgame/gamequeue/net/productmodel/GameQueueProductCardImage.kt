package com.lorranex.cloudgame.gamequeue.net.productmodel

// 产品卡牌 图片
class GameQueueProductCardImage {
    // 图片类型
    var type = ""
    // 图片地址
    var url = ""
}
