package com.lorranex.cloudgame.handler.sp

import com.lorranex.cloudgame.common.sp.ComSPHelper

/**
 * Settings the pad shares with the game screen: the mouse pointer (P on the screen, V in the video,
 * and the video's offset), the mouse and stick modes and sensitivities. The pointer moves with every
 * drag sample, so all of them are kept in memory for the running game; the key labels switch is the
 * stored one.
 */
object HandlerNativeParamsUtils {
    private var pointerPX = 0f
    private var pointerPY = 0f
    private var pointerVX = 0f
    private var pointerVY = 0f
    private var pointerOffsetPX = 0f
    private var pointerOffsetPY = 0f
    private var mouseModel = 1
    private var joyStickModel = 1
    private var stickSensitivity = 1f
    private var stickDragSensitivity = 1f
    private var mouseSensitivity = 1f

    fun getHandGameMosePointerPX() = pointerPX
    fun putHandGameMosePointerPX(value: Float) { pointerPX = value }
    fun getHandGameMosePointerPY() = pointerPY
    fun putHandGameMosePointerPY(value: Float) { pointerPY = value }
    fun getHandGameMosePointerVX() = pointerVX
    fun putHandGameMosePointerVX(value: Float) { pointerVX = value }
    fun getHandGameMosePointerVY() = pointerVY
    fun putHandGameMosePointerVY(value: Float) { pointerVY = value }
    fun getHandGameMosePointerOffsetPX() = pointerOffsetPX
    fun putHandGameMosePointerOffsetPX(value: Float) { pointerOffsetPX = value }
    fun getHandGameMosePointerOffsetPY() = pointerOffsetPY
    fun putHandGameMosePointerOffsetPY(value: Float) { pointerOffsetPY = value }

    /** -1 off, 1 and 2 show the pointer (2 relative, with the sensitivity), 3 touch. */
    fun getHandGameMoseModel() = mouseModel
    fun putHandGameMoseModel(value: Int) { mouseModel = value }

    /** 1 fixed, 2 half screens, 3 full-screen right stick, 4 drag. */
    fun getHandGameJoyStickModel() = joyStickModel
    fun putHandGameJoyStickModel(value: Int) { joyStickModel = value }
    fun getHandleStickSensitivity() = stickSensitivity
    fun putHandleStickSensitivity(value: Float) { stickSensitivity = value }
    fun getHandleStickDragSensitivity() = stickDragSensitivity
    fun putHandleStickDragSensitivity(value: Float) { stickDragSensitivity = value }
    fun getHandlerMouseSensitivity() = mouseSensitivity
    fun putHandlerMouseSensitivity(value: Float) { mouseSensitivity = value }

    fun getHandGameKeysDes(): Boolean = ComSPHelper.getGameKeysDes()
}
