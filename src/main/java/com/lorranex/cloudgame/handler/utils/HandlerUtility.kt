package com.lorranex.cloudgame.handler.utils

import android.util.SparseIntArray
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * The pads (four slots, bound to physical pads as they send input), the map of Android pad keys to
 * XInput buttons, and the keyboard-stick key state the WASD and arrow controls share.
 */
object HandlerUtility {
    val gamePads = Array(4) { HandlerGamePadInfo().apply { userIndex = it } }

    /** Android key code to XInput bit; 1025 and 1026 stand for the triggers, 0 for no button. */
    val gamePadMap = SparseIntArray().apply {
        put(KeyEvent.KEYCODE_DPAD_UP, 0x0001)
        put(KeyEvent.KEYCODE_DPAD_DOWN, 0x0002)
        put(KeyEvent.KEYCODE_DPAD_LEFT, 0x0004)
        put(KeyEvent.KEYCODE_DPAD_RIGHT, 0x0008)
        put(KeyEvent.KEYCODE_BUTTON_START, 0x0010)
        put(KeyEvent.KEYCODE_BUTTON_SELECT, 0x0020)
        put(KeyEvent.KEYCODE_BUTTON_THUMBL, 0x0040)
        put(KeyEvent.KEYCODE_BUTTON_THUMBR, 0x0080)
        put(KeyEvent.KEYCODE_BUTTON_L1, 0x0100)
        put(KeyEvent.KEYCODE_BUTTON_R1, 0x0200)
        put(KeyEvent.KEYCODE_BUTTON_A, 0x1000)
        put(KeyEvent.KEYCODE_BUTTON_B, 0x2000)
        put(KeyEvent.KEYCODE_BUTTON_X, 0x4000)
        put(KeyEvent.KEYCODE_BUTTON_Y, 0x8000)
        put(KeyEvent.KEYCODE_BUTTON_L2, 1025)
        put(KeyEvent.KEYCODE_BUTTON_R2, 1026)
    }

    var keyBoardKeyCodeAction = HandlerKeyBoardKeycode()

    /** The key code, with a pad's centre and back keys taken as its A and B buttons. */
    fun getCorrectKeyCode(event: KeyEvent): Int {
        val fromPad = event.source and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD
        return when {
            fromPad && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> KeyEvent.KEYCODE_BUTTON_A
            fromPad && event.keyCode == KeyEvent.KEYCODE_BACK -> KeyEvent.KEYCODE_BUTTON_B
            else -> event.keyCode
        }
    }

    /** The slot of a pad device, binding it to a free slot the first time; -1 without a device or a free slot. */
    @Synchronized
    fun getGamePadUserIndex(device: InputDevice?): Int {
        if (device == null) return -1
        gamePads.indexOfFirst { it.deviceId == device.id }.let { if (it >= 0) return it }
        val free = gamePads.indexOfFirst { it.deviceId == -1 }
        if (free < 0) return -1
        val pad = gamePads[free]
        pad.m_Device = device
        pad.deviceId = device.id
        fun has(axis: Int) = device.getMotionRange(axis) != null
        pad.m_hasLTRT = has(MotionEvent.AXIS_LTRIGGER) && has(MotionEvent.AXIS_RTRIGGER)
        pad.m_hasRXRYRZ = has(MotionEvent.AXIS_RX) && has(MotionEvent.AXIS_RY)
        val hasGasBrake = has(MotionEvent.AXIS_GAS) || has(MotionEvent.AXIS_BRAKE)
        pad.m_mode = when {
            pad.m_hasLTRT || pad.m_hasRXRYRZ -> 1
            hasGasBrake -> 2
            else -> 0
        }
        pad.m_brakeOnLeft = has(MotionEvent.AXIS_BRAKE)
        pad.m_dropGasBrake = !hasGasBrake
        return free
    }
}
