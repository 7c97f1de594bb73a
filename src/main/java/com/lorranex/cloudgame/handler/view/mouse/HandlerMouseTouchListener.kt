package com.lorranex.cloudgame.handler.view.mouse

/**
 * The gestures of the touchpad mouse (HandlerMouseTouchView), in the view's coordinates. clickType
 * is 1 for a tap and 2 for a double tap; keyValue the mouse button; origin marks a drag's first move.
 */
interface HandlerMouseTouchListener {
    fun onMouseMove(moveX: Float, moveY: Float)

    fun onMouseTouchDown(tx: Float, ty: Float, clickType: Int, keyValue: Int)

    fun onMouseTouchSingleClick(tx: Float, ty: Float, keyValue: Int)

    fun onMouseTouchDoubleClick(tx: Float, ty: Float, keyValue: Int)

    fun onMouseTouchMoveScroll(touchX: Float, touchY: Float, keyValue: Int, origin: Boolean)

    fun onMouseTouchUpScroll(touchX: Float, touchY: Float, keyValue: Int, origin: Boolean)
}
