package com.lorranex.cloudgame.handler.view.touch

/**
 * One pointer of the full-screen touch view: its action, id, position, pressure and time.
 */
abstract class HandlerTouchEventObserver {
    abstract fun onTouchEvent(action: Int, pointerId: Int, touch_x: Float, touch_y: Float, presure: Double, time: Long)
}
