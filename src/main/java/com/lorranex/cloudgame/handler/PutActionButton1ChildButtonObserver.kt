/*
 * Passes child button presses and value changes straight to the global event functions, renaming
 * each argument to that function's parameter name.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.event.onKeycodeEvent
import com.lorranex.cloudgame.handler.utils.HandlerButtonEventObserver

class PutActionButton1ChildButtonObserver() : HandlerButtonEventObserver {
    override fun onButtonEvent(keyCode: Int, press: Int) {
        onKeycodeEvent(keyCode, press)
    }

    /**
     * keyCode goes in as wButtons, and the other six values pass through unchanged.
     */
    override fun onValueChanged(
        keyCode: Int,
        lx: Int,
        ly: Int,
        rx: Int,
        ry: Int,
        l2: Int,
        r2: Int
    ) {
        // The first parameter of the event function keeps its default value
        com.lorranex.cloudgame.handler.event.onValueChanged(
            wButtons = keyCode,
            LX = lx,
            LY = ly,
            RX = rx,
            RY = ry,
            L2 = l2,
            R2 = r2
        )
    }
}
