/*
 * Holds one game's details as plain mutable fields: identity, names, publisher, timing, streaming
 * settings such as resolution, bitrate and load, control and input sensitivity options, plus
 * nested lists of pictures and tags. Most text fields start null, while numeric and control fields
 * start at fixed values, such as memory_load 30 and default_stick 1, so reading them before
 * assignment gives those values.
 */
package com.lorranex.cloudgame.gamequeue.net.model

/**
 * 游戏详情
 */
class GameQueueGameDetailsModel {
    var id: String? = null
    var process_mode: String? = null
    var name: String? = null
    var name_py: String? = null
    var name_en: String? = null
    var company: String? = null
    var contact: String? = null
    var desc: String? = null
    var keywords: String? = null
    var free_time: String? = null
    var status: String? = null
    var game_type: String? = null
    var max_player: String? = null
    var publish_date: String? = null
    var online_time: String? = null
    var website: String? = null
    /**
     * Picture entry held in pics; position_type starts at -1, outside the 1 and 2 values noted
     * below, until assigned.
     */
    open class GamesPicsModel {
        var id: String? = null
        var tag: String? = null
        var desc: String? = null
        var url: String? = null
        var img_type: String? = null
        //1：写实 2：手绘
        var position_type = -1
    }

    var use_client_resolution: String? = null
    var gpu_load: String? = null
    var summary: String? = null
    var profile_type: String? = null

    //横or竖屏
    var landscape_or_portrait: Int = 0

    var pics: List<GamesPicsModel>? = null
    var memory_load: Int = 30
    var video_height = 0
    var video_width = 0
    var video_bitrate: String? = null
    var title: String? = null
    var cpu_load: String? = null
    var control_type: String? = null
    var game_extra_id: String? = null

    /**
     * 控制方式
     * ["pad", "keyboard"]
     */
    var control_options: String = ""

    var move_stick_sensitivity: Int = 0
    var stick_sensitivity: Int = 0
    var default_mouse: Int = 0
    var mouse_sensitivity: Int = 0

    /**
     *
     * 触屏（ "touch.screen" ）、联想（ "association" ）
     */
    var mouse_mode: String =""

    /**
     * 0是[触屏点击]
     * 1是[虚拟摇杆点击]
     */
    var click: Int = 0

    var double_click: Int = 0

    /**
     * 0是单指 1是双指
     */
    var default_stick:  Int = 1

    /**
     * 1倍以0.01为步长
     */
    var gyroscope_sensitivity: Float = 0f

    /**
     * Tag entry held in tags; its fields default to 0 and empty strings rather than null.
     */
    open class GameTagModel {
        var tag_id: Long = 0
        var tag_name: String = ""
        var tag_colors: String = ""
    }

    var tags: List<GameTagModel>? = null
}
