package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent

/**
 * An on-screen mouse wheel step (style 4 up, 5 down): each tap turns the wheel one notch, +1 up
 * and -1 down.
 */
class HandlerGameMouseRollerView(context: Context) : HandlerGameMouseView(context) {
    override fun buttonValue(): Int = if (params.style == 5) -1 else 1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                click(1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isPressed = false
        }
        return true
    }
}
