/*
 * Callback receiving a hot joystick's tag, each touch event and its current center.
 */
package com.lorranex.cloudgame.handler.view.joystick.hot

import android.view.MotionEvent

import com.lorranex.cloudgame.handler.utils.HandlerPoint

fun interface HotJoystaickCallback {
    fun onTouchHotJoystickEvent(hotJoystickTag: String, event: MotionEvent, centerPoint: HandlerPoint)
}
