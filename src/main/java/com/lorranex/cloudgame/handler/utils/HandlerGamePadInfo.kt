package com.lorranex.cloudgame.handler.utils

import android.view.InputDevice

/**
 * The state of one XInput pad: the button bits, the triggers (0..255) and the stick axes
 * (-32768..32767). m_Device and the mode flags describe the physical pad bound to the slot.
 */
class HandlerGamePadInfo {
    var userIndex = 0
    var wButtons = 0
    var L2 = 0
    var R2 = 0
    var LX = 0
    var LY = 0
    var RX = 0
    var RY = 0

    lateinit var m_Device: InputDevice

    // 2: right stick on Z/RZ, triggers on brake/gas; 1: right stick on Z/RZ (m_hasLTRT) or RX/RY
    // (m_hasRXRYRZ); other: right stick on the larger of Z and RX
    var m_mode = 0
    var m_hasLTRT = false
    var m_hasRXRYRZ = false
    var m_brakeOnLeft = true
    var m_dropGasBrake = false

    fun clear() {
        wButtons = 0
        L2 = 0
        R2 = 0
        LX = 0
        LY = 0
        RX = 0
        RY = 0
    }
}
