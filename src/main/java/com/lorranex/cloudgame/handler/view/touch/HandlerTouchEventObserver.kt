package com.lorranex.cloudgame.handler.view.touch

/**
 * Receives the touches of HandlerTouchView: action is DOWN, UP or MOVE, time the wall clock in ms.
 */
abstract class HandlerTouchEventObserver {
    abstract fun onTouchEvent(action: Int, pointerId: Int, touch_x: Float, touch_y: Float, presure: Double, time: Long)
}
