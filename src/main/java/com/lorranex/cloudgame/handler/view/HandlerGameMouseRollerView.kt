package com.lorranex.cloudgame.handler.view

import android.content.Context
import com.lorranex.cloudgame.R

/**
 * An on-screen mouse wheel button (key_type 7): each press turns the wheel one step, up for
 * style 4 and down for style 5.
 */
class HandlerGameMouseRollerView(context: Context) : HandlerGameMouseView(context) {
    override val label: Int
        get() = if (buttonParams.style == 5) R.string.handler_wheel_down else R.string.handler_wheel_up

    override fun onPress(down: Boolean) {
        if (down) mouseListener?.onMouseClick(touchX, touchY, 0, if (buttonParams.style == 5) -1 else 1, 1)
    }
}
