package com.lorranex.cloudgame.gamequeue.net.model

import com.lorranex.cloudgame.common.base.BaseModelEntry

/**
 * 排队
 */
class GameQueueModel: BaseModelEntry() {
    /**
     * room_id, player_id and game_id are nullable and must be checked before use.
     */
    var room_id: String? = null

    var player_id: Long? = null

    //当前排队位置
    var position: Int? = null

    //虚拟机分配时长
    var alloc_gp_duration = 0L

    //是否可以提前分配虚拟机
    var can_alloc_gp = false

    //流畅度：0 很低的是卡片, 1 低的是2格标尺, 2 中的是3格标尺, 3 高的是4格标尺, 4 很高的是5格标尺
    var line_level = -1

    /**排队类型：0默认，用户加速1，额外加速2
     * */
    var fast_type = -1

    //快速加速列表
    var fast_show_num :List<GameQueueFastNum>? = null


    //游戏id
    var game_id: Long? = null

    /**
     * Unlike the nullable fields above, this is non-null and defaults to empty.
     */
    var wait_str :String =""
}
