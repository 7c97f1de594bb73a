package com.lorranex.cloudgame.gamequeue.net.model

/**
 * Only fast_type is nullable. Other fields default to empty or 0, and button_type to 1.
 */
class GameQueueSpeedUpType {
    // 加速标题
    var fast_name: String = ""
    // LOGO
    var fast_image: String = ""
    // 背景色
    var background_color: String = ""
    // 标题字体色
    var name_color: String = ""
    // 加速按钮字样
    var button: String = ""
    // 加速按钮样式
    var button_type: Int = 1
    // 按钮颜色
    var fast_click: String = ""
    // 没有加速几个人
    var fast_show_num: Int = 0
    // 类型 加速类型
    var fast_type: Int? = null
    // 加速人数
    var position: Int = 0
}
