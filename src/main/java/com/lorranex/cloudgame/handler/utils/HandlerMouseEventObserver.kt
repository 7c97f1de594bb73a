package com.lorranex.cloudgame.handler.utils

/**
 * What the on-screen mouse views (buttons, wheel, touch area) report: key is the key code (0 for
 * the mouse), value the mouse button (1 left, 0 right, -1 middle) or the wheel step (1 up,
 * -1 down), press 1 down and 0 up.
 */
interface HandlerMouseEventObserver {
    fun onMouseMove(x: Int, y: Int)

    fun onMouseClick(x: Int, y: Int, key: Int, value: Int, press: Int)
}
