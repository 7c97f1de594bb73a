package com.lorranex.cloudgame.handler.utils

import android.view.InputDevice

/**
 * The state of one pad (XInput style: wButtons bits, triggers 0..255, sticks -32768..32767), and
 * for a physical pad the device bound to its slot with what its motion ranges offer: m_mode 1 a
 * standard pad, 2 a driving pad (brake and gas), 0 anything else.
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
    var deviceId = -1
    var m_mode = 0
    var m_hasLTRT = false
    var m_hasRXRYRZ = false
    var m_brakeOnLeft = false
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
