/*
 * Builds a new HandlerMouseTouchManager from the buttons view on every invoke.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.view.mouse.HandlerMouseTouchManager

class HandMouseManagerLambda(private val buttonsView: HandlerShowButtonsView) :
    () -> HandlerMouseTouchManager {
    override fun invoke(): HandlerMouseTouchManager {
        // Throws if the buttons view's rootView is still null.
        return HandlerMouseTouchManager(buttonsView.context, buttonsView.rootView!!)
    }
}
