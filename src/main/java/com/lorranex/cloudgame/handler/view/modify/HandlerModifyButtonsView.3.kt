package com.lorranex.cloudgame.handler.view.modify

import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.HandlerCustomView
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import kotlin.math.ceil

/**
 * Edit panel for a button layout. Selecting a button loads its size and alpha into the seek bars,
 * highlights it among its siblings, keeps it on screen and reports its centre.
 */
class HandlerModifyButtonsView : RelativeLayout {
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding
    /**
     * Used as the bounds by the edge clamp in onActionButtonClick. They stay 0 until assigned.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0

    private var currentViewTag: String = ""

    private fun putButtonView(
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        resetButtonView: Boolean = false
    ) {
        // The smaller of the two quotients is used as the one scale ratio, so the button scales
        // evenly. For example, 1.5 wide and 1.2 high gives a ratio of 1.2.
        putActionButton(
            dataParamsHandler,
            quotientWidth,
            quotientHeight,
            if (quotientWidth > quotientHeight) quotientHeight else quotientWidth,
            resetButtonView
        )
    }

    /**
     * Runs when a button is selected. The percentage shown for its size is measured against
     * default_width scaled by ratio.
     */
    private fun onActionButtonClick(
        ratio: Double,
        dataParamsHandler: HandlerButtonParams,
        childButtonView: HandlerCustomView,
        view: View
    ) {
        // 图标大小
        val percentZoomValue =
            ((childButtonView.width - dataParamsHandler.default_width * ratio) + (dataParamsHandler.default_width * ratio)) * 100 / (2 * (dataParamsHandler.default_width * ratio))

        // Stored before the highlight step, because the when below switches on this value, not on
        // view.tag directly.
        currentViewTag = view.tag.toString()
        // 拖动 设置大小
        binding.seekBarSizeValue.text = "${ceil(percentZoomValue).toInt()} %"

        // Seekbar alpha
        binding.seekBarAlphaValue.text =
            "${ceil(childButtonView.alpha.times(100).toDouble()).toInt()} %"

        // Uses the same rounded-up value as the label, so the text and the bar always agree.
        binding.seekBarSize.progress = ceil(percentZoomValue).toInt()
        // Alpha is 0..1 and is shown as a whole percent, rounded up. For example, 0.5 becomes 50.
        binding.seekBarAlpha.progress =
            ceil(childButtonView.alpha.times(100)).toDouble().toInt()

        setActionType(dataParamsHandler.operation)

        (binding.buttonPanel?.let { buttonPanel ->
            for (i in 0 until buttonPanel.childCount) {
                // First every tagged child of the panel gets its normal background back, so only
                // the newly selected one ends up highlighted. If buttonPanel is null, no reset
                // happens.
                val childView = buttonPanel.getChildAt(i)
                // Children without a tag are skipped and keep their current background.
                if (childView.tag != null)
                    when (childView.tag.toString()) {
                        //shape style
                        "GAMEPAD_BUTTON_START" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "GAMEPAD_BUTTON_BACK" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "GAMEPAD_CROSS_DIRECTION" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "GAMEPAD_LEFT_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_LEFT_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMDPAD_LEFT_BUMPER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        }

                        "GAMEPAD_RIGHT_BUMPER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        }

                        "GAMEPAD_LEFT_TRIGGER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                        }

                        "GAMEPAD_RIGHT_TRIGGER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                        }

                        "MOUSE_BUTTON_LEFT" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
                        }

                        "MOUSE_BUTTON_RIGHT" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
                        }

                        "MOUSE_BUTTON_MIDDLE" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
                        }

                        "MOUSE_WHEEL_UP" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
                        }

                        "MOUSE_WHEEL_DOWN" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
                        }

                        "OP_KEY_VK_SPACE" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "OP_KEY_VK_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                        }

                        "KEYBOARD_WASD_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_DIRECTION_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_NUMBER_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_WASD_JOYSTICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                        }

                        "KEYBOARD_DIRECTION_JOYSTICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "←" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "↑" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "→" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "↓" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        else -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button)
                        }
                    }
            }
        })
        // This must run after the reset loop, or the loop would overwrite the checked background.
        // Tags not listed get the generic checked drawable.
        when (currentViewTag) {
            "GAMEPAD_BUTTON_START" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "GAMEPAD_BUTTON_BACK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "GAMEPAD_CROSS_DIRECTION" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "GAMEPAD_LEFT_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_LEFT_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMDPAD_LEFT_BUMPER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_2)
            }

            "GAMEPAD_RIGHT_BUMPER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_2)
            }

            "GAMEPAD_LEFT_TRIGGER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
            }

            "GAMEPAD_RIGHT_TRIGGER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
            }

            "MOUSE_BUTTON_LEFT" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_check)
            }

            "MOUSE_BUTTON_RIGHT" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_check)
            }

            "MOUSE_BUTTON_MIDDLE" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_check)
            }

            "MOUSE_WHEEL_UP" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_check)
            }

            "MOUSE_WHEEL_DOWN" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_check)
            }

            "OP_KEY_VK_SPACE" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "OP_KEY_VK_STICK" -> {
                view.setBackgroundResource(R.drawable.handler_handler_keyboard_button_joystick_on_left)
            }

            "KEYBOARD_WASD_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_DIRECTION_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_NUMBER_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_WASD_JOYSTICK" -> {
                view.setBackgroundResource(R.drawable.handler_handler_keyboard_button_joystick_on_left)
            }

            "KEYBOARD_DIRECTION_JOYSTICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "←" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "↑" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "→" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "↓" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            else -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_button_check)
            }
        }

        // The cast throws if the button's params are not RelativeLayout params.
        val layoutParams = childButtonView.layoutParams as LayoutParams
//边界限制
        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = screenWidth - view.width
        }
        // This runs after the left check. If both horizontal margins are negative, the right edge
        // wins.
        if (layoutParams.rightMargin < 0) {
            layoutParams.leftMargin = screenWidth - view.width
            layoutParams.rightMargin = 0
        }
        if (layoutParams.topMargin < 0) {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = screenHeight - view.height
        }
        // Likewise, this check wins over the top check when both vertical margins are negative.
        if (layoutParams.bottomMargin < 0) {
            layoutParams.topMargin = screenHeight - view.height
            layoutParams.bottomMargin = 0
        }

        // Assigning the params again is what applies the clamped margins and requests a new
        // layout.
        view.layoutParams = layoutParams

        // Reports the centre point, not the corner. For example, leftMargin 0 and width 200 give x
        // = 100. Integer division drops the half pixel of an odd size. Views without a tag are not
        // reported.
        if (view.tag != null)
            setButtonViewPosition(
                view.tag.toString(),
                layoutParams.leftMargin + layoutParams.width / 2,
                layoutParams.topMargin + layoutParams.height / 2
            )
    }
}
