package com.lorranex.cloudgame.handler.sp

import com.lorranex.cloudgame.common.sp.ComSPHelper

/**
 * The pad's settings for the running game: the pointer's screen (P) and virtual (V) position and
 * its offset, the mouse and stick modes and their sensitivities. The game writes them when it
 * starts and from its settings page; they live in memory, the pointer being written on every move.
 * Key descriptions are the one stored setting (ComSPHelper).
 */
object HandlerNativeParamsUtils {
    private var mosePointerPX = 0f
    private var mosePointerPY = 0f
    private var mosePointerVX = 0f
    private var mosePointerVY = 0f
    private var mosePointerOffsetPX = 0f
    private var mosePointerOffsetPY = 0f
    private var moseModel = -1
    private var joyStickModel = 1
    private var stickSensitivity = 1f
    private var stickDragSensitivity = 1f
    private var mouseSensitivity = 1f

    fun getHandGameMosePointerPX() = mosePointerPX
    fun putHandGameMosePointerPX(value: Float) { mosePointerPX = value }
    fun getHandGameMosePointerPY() = mosePointerPY
    fun putHandGameMosePointerPY(value: Float) { mosePointerPY = value }
    fun getHandGameMosePointerVX() = mosePointerVX
    fun putHandGameMosePointerVX(value: Float) { mosePointerVX = value }
    fun getHandGameMosePointerVY() = mosePointerVY
    fun putHandGameMosePointerVY(value: Float) { mosePointerVY = value }
    fun getHandGameMosePointerOffsetPX() = mosePointerOffsetPX
    fun putHandGameMosePointerOffsetPX(value: Float) { mosePointerOffsetPX = value }
    fun getHandGameMosePointerOffsetPY() = mosePointerOffsetPY
    fun putHandGameMosePointerOffsetPY(value: Float) { mosePointerOffsetPY = value }

    // -1 off, 1 click, 2 drag (relative), 3 combined
    fun getHandGameMoseModel() = moseModel
    fun putHandGameMoseModel(model: Int) { moseModel = model }

    // 1 fixed, 2 half screens, 3 full screen, 4 drag area
    fun getHandGameJoyStickModel() = joyStickModel
    fun putHandGameJoyStickModel(model: Int) { joyStickModel = model }
    fun getHandleStickSensitivity() = stickSensitivity
    fun putHandleStickSensitivity(value: Float) { stickSensitivity = value }
    fun getHandleStickDragSensitivity() = stickDragSensitivity
    fun putHandleStickDragSensitivity(value: Float) { stickDragSensitivity = value }
    fun getHandlerMouseSensitivity() = mouseSensitivity
    fun putHandlerMouseSensitivity(value: Float) { mouseSensitivity = value }

    fun getHandGameKeysDes(): Boolean = ComSPHelper.getGameKeysDes()
}
