package com.lorranex.cloudgame.handler.utils

/**
 * What the on-screen mouse controls report: a move, and a button or wheel press (value: the
 * button, 1 left 0 right -1 middle, or the wheel step; press 1 down 0 up).
 */
interface HandlerMouseEventObserver {
    fun onMouseMove(x: Int, y: Int)

    fun onMouseClick(x: Int, y: Int, key: Int, value: Int, press: Int)
}
