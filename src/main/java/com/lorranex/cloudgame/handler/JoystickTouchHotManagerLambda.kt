/*
 * Builds a new JoystickTouchViewMoveManager from the buttons view's context on every invoke, with
 * no root view needed.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.view.joystick.touch.JoystickTouchViewMoveManager

class JoystickTouchHotManagerLambda(private val buttonsView: HandlerShowButtonsView) :
    () -> JoystickTouchViewMoveManager {
    override fun invoke(): JoystickTouchViewMoveManager {
        return JoystickTouchViewMoveManager(buttonsView.context)
    }
}
