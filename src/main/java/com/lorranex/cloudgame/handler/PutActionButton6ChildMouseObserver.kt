/*
 * Sends a virtual mouse click whose position and velocity-like values come from the stored native
 * params, while key, value and press come from the click itself. Mouse moves do nothing.
 */
package com.lorranex.cloudgame.handler

import android.util.Log
import com.lorranex.cloudgame.handler.event.onVirMouseClickEvent
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerMouseEventObserver
import kotlin.math.abs

class PutActionButton6ChildMouseObserver() : HandlerMouseEventObserver {
    override fun onMouseClick(x: Int, y: Int, key: Int, value: Int, press: Int) {
        // Pointer position is kept at least as large as the configured offset
        val pointerPX = HandlerNativeParamsUtils.getHandGameMosePointerPX() - 1
        val offsetPX = abs(HandlerNativeParamsUtils.getHandGameMosePointerOffsetPX())
        val pX = if (pointerPX < offsetPX) offsetPX else pointerPX
        // Y follows the same rule as X, using its own stored value and offset.
        val pointerPY = HandlerNativeParamsUtils.getHandGameMosePointerPY() - 1
        val offsetPY = abs(HandlerNativeParamsUtils.getHandGameMosePointerOffsetPY())
        val pY = if (pointerPY < offsetPY) offsetPY else pointerPY
        val vX =
            HandlerNativeParamsUtils.getHandGameMosePointerVX()
        val vY = HandlerNativeParamsUtils.getHandGameMosePointerVY()
        Log.e(
            "onMouseClick",
            "pointerPX: $pX pointerPY: $pY pointerVX: $vX pointerVY: $vY"
        )

        // key, value and press are forwarded exactly as received.
        onVirMouseClickEvent(
            pX,
            pY,
            vX,
            vY,
            key,
            value,
            press
        )
    }

    override fun onMouseMove(x: Int, y: Int) {

    }
}
