/*
 * Turns joystick moves into arrow-key input, but only for a listener created for the left side and
 * a button that has a name; bar clicks do nothing.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerKeyboardArrowJoystickView

class PutActionButton11JoystickMoveListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val isLeft: Boolean
) : HandlerKeyboardArrowJoystickView.OnJoystickMoveListener {

    override fun onValueChanged(angle: Int, power: Int, direction: Int) {
        // A button without a name sends nothing.
        if (dataParamsHandler.name == null) {
            return
        }
        // Moves on a right-side listener are dropped.
        if (isLeft) {
            // Arrow input is sent off the calling thread, one at a time, in order
            HandlerEventDataManager.keyInput.execute {
                HandlerEventDataManager.keycodeArrowJoystickInput(angle, power)
            }
        }
    }

    override fun onBarClick(action: Int) {
    }
}
