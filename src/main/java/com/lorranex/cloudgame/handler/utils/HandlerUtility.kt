package com.lorranex.cloudgame.handler.utils

import android.util.SparseIntArray
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * The pads' shared state: four XInput slots (the on-screen pad is slot 0), the physical pads bound
 * to them, the map from Android pad keys to XInput bits, and the keys held by the keyboard sticks.
 */
object HandlerUtility {
    val gamePads = Array(4) { HandlerGamePadInfo() }

    // Android key code -> XInput button bit; 1025 and 1026 stand for the L2 and R2 triggers
    val gamePadMap = SparseIntArray().apply {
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

    private val deviceIds = IntArray(gamePads.size) { -1 }

    fun getCorrectKeyCode(event: KeyEvent): Int = event.keyCode

    /**
     * The slot of a physical pad, binding it to the first free slot on first use; -1 when the
     * event has no device or all slots are taken.
     */
    fun getGamePadUserIndex(device: InputDevice?): Int {
        if (device == null) return -1
        val bound = deviceIds.indexOf(device.id)
        if (bound >= 0) return bound
        val free = deviceIds.indexOf(-1)
        if (free < 0) return -1
        deviceIds[free] = device.id
        val pad = gamePads[free]
        pad.userIndex = free
        pad.m_Device = device
        val has = { axis: Int -> device.getMotionRange(axis) != null }
        pad.m_hasLTRT = has(MotionEvent.AXIS_LTRIGGER) && has(MotionEvent.AXIS_RTRIGGER)
        pad.m_hasRXRYRZ = has(MotionEvent.AXIS_RX) && has(MotionEvent.AXIS_RY)
        pad.m_mode = when {
            has(MotionEvent.AXIS_BRAKE) && has(MotionEvent.AXIS_GAS) -> 2
            pad.m_hasLTRT || pad.m_hasRXRYRZ -> 1
            else -> 0
        }
        return free
    }
}
