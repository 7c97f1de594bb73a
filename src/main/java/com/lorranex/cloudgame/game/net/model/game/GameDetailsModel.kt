/*
 * Carries the full description of one game: its text, launch and streaming settings, input
 * sensitivities, pictures and tags. Most text fields are nullable Strings that stay null when no
 * value is set, so readers must check them for null. Numeric settings start at fixed defaults, and
 * mouse_mode and control_options start as empty strings. Several values that look numeric are held
 * as Strings: loads, video size, bitrate and max_player. Callers must parse those before doing
 * arithmetic. Pictures and tags are lists of the nested GamesPicsModel and GameTagModel classes.
 */
package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GameDetailsModel : BaseModelEntry() {
    /**
     * 游戏id
     */
    var id: String? = null

    /**
     * 内存负载
     */
    var memory_load: Int = 30

    /**
     * 游戏名称
     */
    var name: String? = null

    /**
     * 描述
     */
    var desc: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 进程模式
     */
    var process_mode: String? = null
    /**
     * Defaults to 1 when no value is set; any Int is accepted, with no range check.
     */
    var default_stick: Int = 1

    /**
     * 配置类型
     */
    var profile_type: String? = null
    /**
     * Defaults to 2 when no value is set; any Int is accepted.
     */
    var landscape_or_portrait: Int = 2

    /**
     * 免费时间
     */
    var free_time: String? = null

    /**
     * 游戏类型
     */
    var game_type: String? = null
    /**
     * Non-null and empty by default, unlike most text fields here, so it can be read without a
     * null check.
     */
    var mouse_mode: String = ""
    /**
     * Starts at 0, as does double_click below.
     */
    var click: Int = 0
    var double_click: Int = 0

    /**
     * gpu负载
     */
    var gpu_load: String? = null

    /**
     * 游戏拓展id
     */
    var game_extra_id: String? = null

    /**
     * 操作选项
     */
    var control_options: String = ""

    /**
     * 联系方式
     */
    var contact: String? = null

    /**
     * 鼠标灵敏度
     */
    var mouse_sensitivity: Int = 0

    /**
     * 图片
     */
    var pics: List<GamesPicsModel>? = null

    /**
     * 移动摇杆灵敏度
     */
    var move_stick_sensitivity:Int = 0

    /**
     * 摇杆灵敏度
     */
    var stick_sensitivity:Int = 0

    /**
     * 公司
     */
    var company: String? = null

    /**
     * 最大玩家数量
     */
    var max_player: String? = null
    /**
     * A Float, while the other sensitivities are Ints; it defaults to 0.
     */
    var gyroscope_sensitivity: Float = 0f

    /**
     * 标签
     */
    var tags: List<GameTagModel>? = null

    /**
     * 网站
     */
    var website:String? = null
    var default_mouse: Int = 0

    /**
     * 是否使用客户端分辨率
     */
    var use_client_resolution:String? = null

    /**
     * 视频高度
     */
    var video_height:String? = null

    /**
     * 英文名称
     */
    var name_en: String? = null

    /**
     * CPU负载
     */
    var cpu_load: String? = null

    /**
     * 上线时间
     */
    var online_time: String? = null

    /**
     * 视频宽度
     */
    var video_width:String? = null

    /**
     * 游戏关键词
     */
    var keywords: String? = null

    /**
     * 发布日期
     */
    var publish_date: String? = null

    /**
     * 游戏状态
     */
    var status: String? = null

    /**
     * 操作类型
     */
    var control_type: String? = null

    /**
     * 拼音
     */
    var name_py: String? = null

    /**
     * 视频比特率
     */
    var video_bitrate: String? = null

    /**
     * 简介
     */
    var summary: String? = null

    /**
     * Open for subclassing; every field starts non-null, and tag_id is a Long.
     */
    open class GameTagModel {
        /**
         * 标签名
         */
        var tag_name = ""

        /**
         * 标签颜色
         */
        var tag_colors = ""

        /**
         * 标签id
         */
        var tag_id = 0L
    }


    /**
     * Open for subclassing; every field is a nullable String that starts null.
     */
    open class GamesPicsModel {
        /**
         * id
         */
        var id:String? = null

        /**
         * 内容
         */
        var desc:String? = null

        /**
         * 图片url
         */
        var url:String? = null

        /**
         * 标签
         */
        var tag:String? = null

        /**
         * 位置类型
         */
        var position_type:String? = null

        /**
         * 图片类型
         */
        var img_type:String? = null

    }
}
