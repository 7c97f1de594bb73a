package com.lorranex.cloudgame.gamequeue.net.productmodel

// 为您推荐
class GameQueueRecommend {
    // 游戏名称
    var name = ""
    // 标题
    var title = ""
    // 游戏ID
    var id : Long = 0
    // 图片
    var image = ""
    // 游戏标签
    var tags: List<gameTags>? = null
}
