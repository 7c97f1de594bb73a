/*
 * Request parameters for a room and game, with version defaulting to "2.0" and fast left null
 * unless fast-match details are set.
 */
package com.lorranex.cloudgame.gamequeue.net.request

class GameQueueParams {

    // 房间Id
    var room_id = ""
    // 游戏Id
    var game_id = 0
    // 协议版本
    var version = "2.0"
    // 请求重排快速匹配信息
    var fast : FastParams? = null

    // 快速入排参数
    class FastParams {
        var fast_type: Int = -1
        var product_id : Int = 0
        var num = 0
    }
}
