/*
 * Receives a touch joystick's output; the view shown only calls onValueChanged, which passes two
 * axis cosines, a power from 0 to 1 and a direction code.
 */
package com.lorranex.cloudgame.handler.view.joystick.touch

import android.view.MotionEvent
import com.lorranex.cloudgame.handler.utils.HandlerPoint

/**
 * Describe：touch 摇杆 回调
 */
interface HotJoystickTouchCallback {
    fun onValueChanged(
        x_range: Double,
        y_range: Double,
        power: Double,
        direction: Int
    )

    fun onTouchHotJoystickEvent(
        hotJoystickTag: String,
        event: MotionEvent,
        centerPoint: HandlerPoint
    )

    fun onBarClick(action: Int)
}
