/*
 * Turns every mouse click into a wheel event by passing its key and value to onMouseRollerEvent;
 * moves, coordinates and press are ignored.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.event.onMouseRollerEvent
import com.lorranex.cloudgame.handler.utils.HandlerMouseEventObserver

class HandlerMouseRollerObserver : HandlerMouseEventObserver {

    override fun onMouseMove(x: Int, y: Int) {
    }

    override fun onMouseClick(x: Int, y: Int, key: Int, value: Int, press: Int) {
        onMouseRollerEvent(key, value)
    }
}
