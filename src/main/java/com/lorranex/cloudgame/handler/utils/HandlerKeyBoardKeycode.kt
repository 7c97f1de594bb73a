package com.lorranex.cloudgame.handler.utils

/**
 * 键盘方向键值
 */
class HandlerKeyBoardKeycode {
    /**
     * All four direction flags start false, meaning no arrow key is held.
     */
    var x = 0

    var y = 0

    // 键盘方向键 down
    var keycodeDown = false

    // 键盘方向键 left
    var keycodeLeft = false

    // 键盘方向键 right
    var keycodeRight = false

    // 键盘方向键 up
    var keycodeUp = false
}
