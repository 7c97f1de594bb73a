package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerKeyboardJoystickView

class HandlerJoystickMoveListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val isLeft: Boolean
) : HandlerKeyboardJoystickView.OnJoystickMoveListener {

    override fun onValueChanged(angle: Int, power: Int, direction: Int) {
        if (dataParamsHandler.name == null) return
        // Only the left stick sends input, off the UI thread, in order; the right stick and
        // unnamed buttons do nothing.
        if (isLeft) {
            HandlerEventDataManager.keyInput.execute {
                HandlerEventDataManager.keycodeJoystickInput(angle, power)
            }
        }
    }

    override fun onBarClick(action: Int) {
    }
}
