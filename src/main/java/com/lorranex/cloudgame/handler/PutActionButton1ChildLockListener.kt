/*
 * Reacts to a game button being locked or unlocked by choosing a background from the button's
 * style and, for style 3, its name. It then updates the status view in the gamepad content for the
 * button's id. That view is removed first, and then a lock or unlock view is shown for the same
 * id. The layout params for the new view are fetched from the supplied function at each change.
 */
package com.lorranex.cloudgame.handler

import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerGameButtonView

class PutActionButton1ChildLockListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val buttonView: HandlerGameButtonView,
    private val buttonsView: HandlerShowButtonsView,
    private val layoutParams: () -> RelativeLayout.LayoutParams?
) :
    HandlerGameButtonView.OnLockListener {
    override fun onLock(isLock: Boolean) {
        // Styles other than 1, 2 and 3 keep their current background but still get the status view
        // update below.
        when (dataParamsHandler.style) {
            1 -> {
                if (isLock) {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_button_check)
                } else {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_button)
                }
            }

            2 -> {
                if (isLock) {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
                } else {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                }
            }

            3 -> {
                var mBmpResId: Int
                // Style 3 chooses by button name; for example, a locked GAMEPAD_LEFT_TRIGGER gets
                // handler_icon_default_button_check_style_1 and an unlocked one gets
                // handler_icon_default_button_style_1.
                when (dataParamsHandler.name) {
                    "GAMDPAD_LEFT_BUMPER", "GAMEPAD_RIGHT_BUMPER" -> {
                        mBmpResId = if (isLock)
                            R.drawable.handler_icon_default_button_check_style_2
                        else
                            R.drawable.handler_icon_default_button_style_2
                    }

                    "GAMEPAD_RIGHT_TRIGGER", "GAMEPAD_LEFT_TRIGGER" -> {
                        mBmpResId = if (isLock)
                            R.drawable.handler_icon_default_button_check_style_1
                        else
                            R.drawable.handler_icon_default_button_style_1
                    }

                    else -> {
                        // Any other name gets the selector background, whatever the lock state.
                        mBmpResId = R.drawable.handler_selector_button_style_1
                    }
                }
                buttonView.setBackgroundResource(mBmpResId)
            }
        }
        // Removing the old status view before adding a new one means each change replaces the view
        // for this id rather than stacking on top of it.
        buttonsView.gamePadLockManager.rmGamePadStatusView(
            buttonsView.gamePadContent,
            dataParamsHandler.id.toString()
        )
        if (isLock) {
            buttonsView.gamePadLockManager.showGamePadLockView(
                buttonView.context,
                dataParamsHandler.id.toString(),
                buttonsView.gamePadContent,
                layoutParams()
            )
        } else {
            buttonsView.gamePadLockManager.showGamePadUnLockView(
                buttonView.context,
                dataParamsHandler.id.toString(),
                buttonsView.gamePadContent,
                layoutParams()
            )
        }
    }


}
