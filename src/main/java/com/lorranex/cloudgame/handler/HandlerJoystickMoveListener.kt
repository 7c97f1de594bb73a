package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerKeyboardJoystickView

class HandlerJoystickMoveListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val isLeft: Boolean
) : HandlerKeyboardJoystickView.OnJoystickMoveListener {

    override fun onValueChanged(angle: Int, power: Int, direction: Int) {
        if (dataParamsHandler.name == null) return
        // Only the left stick sends input, each change on a new thread, one at a time as the
        // other key sticks do; the right stick and unnamed buttons do nothing.
        if (isLeft) {
            Thread {
                synchronized(Unit) {
                    HandlerEventDataManager.keycodeJoystickInput(angle, power)
                }
            }.start()
        }
    }

    override fun onBarClick(action: Int) {
    }
}
