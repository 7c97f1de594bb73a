package com.lorranex.cloudgame.handler.view.mouse

/**
 * The touchpad mouse's gestures (HandlerMouseTouchView), turned into pointer moves and clicks by
 * HandlerMouseTouchManager.
 */
interface HandlerMouseTouchListener {
    fun onMouseMove(moveX: Float, moveY: Float)

    fun onMouseTouchDown(tx: Float, ty: Float, clickType: Int, keyValue: Int)

    fun onMouseTouchSingleClick(tx: Float, ty: Float, keyValue: Int)

    fun onMouseTouchDoubleClick(tx: Float, ty: Float, keyValue: Int)

    fun onMouseTouchMoveScroll(touchX: Float, touchY: Float, keyValue: Int, origin: Boolean)

    fun onMouseTouchUpScroll(touchX: Float, touchY: Float, keyValue: Int, origin: Boolean)
}
