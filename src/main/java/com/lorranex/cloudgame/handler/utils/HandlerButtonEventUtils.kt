package com.lorranex.cloudgame.handler.utils

import android.content.Context
import android.graphics.Point
import android.view.InputDevice
import android.view.MotionEvent
import android.view.WindowManager

import com.lorranex.cloudgame.handler.entity.HandlerGamePallEntity

/**
 * Returns the axis value, or 0 when the device reports no range for this axis or the value lies
 * within its flat zone. A negative historyPos reads the current sample instead of a historical
 * one.
 */
fun getCenteredAxis(
    event: MotionEvent,
    device: InputDevice,
    axis: Int,
    historyPos: Int
): Float {
    val range = device.getMotionRange(axis, event.source)

// A joystick at rest does not always report an absolute position of
// (0,0). Use the getFlat() method to determine the range of values
// bounding the joystick axis center.
    if (range != null) {
        val flat = range.flat
        val value = if (historyPos < 0) event.getAxisValue(axis) else event
            .getHistoricalAxisValue(axis, historyPos)

        // Ignore axis values that are within the 'flat' region of the
        // joystick axis center.
        if (Math.abs(value) > flat) {
            return value
        }
    }
    return 0f
}

/**
 * 返回屏幕尺寸
 */
fun getScreenSizeOfDevice(context: Context): Point {
    val point = Point()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealSize(point)
    return point
}

/**
 * 将摇杆 角度转换成对应XY 值
 */
fun getGameLxLys(angle: Int): HandlerGamePallEntity {
    var entity = HandlerGamePallEntity()
    // Maps an angle to 8 directions of roughly 45 degrees each. For example, 90 gives X=1 and Y=0,
    // and -100 gives X=-1 and Y=0. Angles above 156 or below -157 fall through to Y=-1 with X=0.
    if (angle in -22..21) {
        entity.AXIS_Y = 1f
        entity.AXIS_X = 0f
    } else if (angle in -157..156) {
        if (22 <= angle && angle < 68) {
            entity.AXIS_Y = 1f
            entity.AXIS_X = 1f
        } else if (68 <= angle && angle < 112) {
            entity.AXIS_Y = 0f
            entity.AXIS_X = 1f
        } else if (112 <= angle && angle < 157) {
            entity.AXIS_Y = -1f
            entity.AXIS_X = 1f
        } else if (-22 > angle && angle >= -68) {
            entity.AXIS_Y = 1f
            entity.AXIS_X = -1f
        } else if (-68 > angle && angle >= -112) {
            entity.AXIS_Y = 0f
            entity.AXIS_X = -1f
        } else if (-112 > angle && angle >= -157) {
            entity.AXIS_Y = -1f
            entity.AXIS_X = -1f
        }
    } else {
        entity.AXIS_Y = -1f
        entity.AXIS_X = 0f
    }
    return entity
}
