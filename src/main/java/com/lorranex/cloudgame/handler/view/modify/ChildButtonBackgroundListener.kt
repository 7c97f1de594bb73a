/*
 * Sets a highlighted background on a handler view when its action event fires with 0, choosing the
 * drawable from the view's string tag. Tags are checked in a fixed if/else chain, so the first
 * matching group wins, and any tag not listed falls through to the default check drawable.
 */
package com.lorranex.cloudgame.handler.view.modify

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.HandlerCustomView

class ChildButtonBackgroundListener(val customView: HandlerCustomView) :
    HandlerCustomView.OnActionEvent {

    /**
     * Only event 0 changes the background. Every other value returns without touching the view, so
     * the normal state has to be restored elsewhere.
     */
    override fun setOnActionEvent(event: Int) {
        if (event == 0) {
            // The tag is read on every event, so a view whose tag changes gets the matching
            // drawable the next time event 0 arrives.
            val tag = customView.getTag()
            if (tag == "GAMEPAD_LEFT_STICK" || tag == "GAMEPAD_RIGHT_STICK"
                || tag == "GAMEPAD_LEFT_RESPONSIVE_STICK" || tag == "GAMEPAD_RIGHT_RESPONSIVE_STICK"
                || tag == "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" || tag == "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK"
            ) {
                customView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            } else if (tag == "GAMEPAD_CROSS_DIRECTION") {
                customView.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            } else if (tag == "GAMEPAD_BUTTON_START" || tag == "GAMEPAD_BUTTON_BACK") {
                customView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            } else if (tag == "GAMEPAD_LEFT_TRIGGER" || tag == "GAMEPAD_RIGHT_TRIGGER") {
                customView.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
            } else if (tag == "GAMDPAD_LEFT_BUMPER" || tag == "GAMEPAD_RIGHT_BUMPER") {
                customView.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_2)
            } else if (tag == "\u2193" || tag == "\u2191" || tag == "\u2190" || tag == "\u2192") {
                customView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            } else if (tag == "OP_KEY_VK_STICK") {
                customView.setBackgroundResource(R.drawable.handler_handler_keyboard_button_joystick_on_left)
            } else if (tag == "KEYBOARD_DIRECTION_JOYSTICK") {
                customView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            } else if (tag == "OP_KEY_VK_SPACE") {
                customView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            } else if (tag == "KEYBOARD_WASD_DPAD" ||
                tag == "KEYBOARD_DIRECTION_DPAD" ||
                tag == "KEYBOARD_NUMBER_DPAD"
            ) {
                // The keyboard pad tags use the cross background without the on suffix, while
                // GAMEPAD_CROSS_DIRECTION above uses the on variant.
                customView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
            } else {
                customView.setBackgroundResource(R.drawable.handler_icon_default_button_check)
            }
        }
    }
}
