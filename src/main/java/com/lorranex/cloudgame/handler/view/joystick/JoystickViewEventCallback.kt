package com.lorranex.cloudgame.handler.view.joystick

/**
 * A stick's movement (axis angles, power and direction) and a tap on its knob.
 */
interface JoystickViewEventCallback {
    fun onValueChanged(angle_x: Double, angle_y: Double, power: Double, direction: Int)

    fun onBarClick(action: Int)
}
