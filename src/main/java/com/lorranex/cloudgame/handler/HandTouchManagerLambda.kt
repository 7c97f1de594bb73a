/*
 * Builds a new HandlerTouchManager from the buttons view on every invoke.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.view.touch.HandlerTouchManager

class HandTouchManagerLambda(private val buttonsView: HandlerShowButtonsView) :
    () -> HandlerTouchManager {
    override fun invoke(): HandlerTouchManager {
        // Throws if the buttons view's rootView is still null.
        return HandlerTouchManager(buttonsView.context, buttonsView.rootView!!)
    }
}
