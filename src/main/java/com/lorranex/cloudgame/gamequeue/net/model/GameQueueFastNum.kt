package com.lorranex.cloudgame.gamequeue.net.model

/**
 * 快速加速
 */
class GameQueueFastNum {
    //加速几个人
    var num: Int = 99

    //快速加速ID
    var fast_type = 0
}
