/*
 * Scales the power of each joystick move by a fixed sensitivity and sends it, with the raw x and y
 * ranges, as virtual joystick data. The data is flagged as left only when the button's name is
 * GAMEPAD_LEFT_STICK.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerJoystickView

class PutActionButton3JoystickMoveListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val sensitivityValue: Float
) : HandlerJoystickView.OnJoystickMoveListener {

    override fun onValueChanged(x_range: Double, y_range: Double, power: Double, direction: Int) {
        // A button without a name sends nothing.
        if (dataParamsHandler.name == null) {
            return
        }
        // For example, power 0.8 with sensitivity 1.5 sends 1.2, because no clamping is done here.
        val powerValue = power * sensitivityValue
        HandlerEventDataManager.actionVirtualJoystickData(
            x_range,
            y_range,
            powerValue,
            dataParamsHandler.name == "GAMEPAD_LEFT_STICK"
        )
    }

    override fun onBarClick(action: Int) {
    }

}
