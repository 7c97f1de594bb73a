package com.lorranex.cloudgame.handler.utils

/**
 * Mutable holder whose fields both stay 0 until a caller sets them.
 */
class HandlerGameKeycodeInfo {
    // 手柄点击事件
    var wButtons = 0
    // 点击类型 按下 或 抬起
    var action = 0
}
