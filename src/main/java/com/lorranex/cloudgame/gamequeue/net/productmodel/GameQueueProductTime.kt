package com.lorranex.cloudgame.gamequeue.net.productmodel

// 卡牌时长
class GameQueueProductTime {
    // 每天可以游玩的分钟
    var today_play_time = "0"
    // 永久时长（分钟）
    var permanent_play_time = "0"
    // 免广告时长（分钟）
    var no_advert_time = "0"
    // 免排队时长（分钟）
    var no_queue_time = "0"
}
