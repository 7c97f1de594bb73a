/*
 * Updates a mouse button view when it is locked or unlocked. It picks the left, middle or right
 * button image for styles 6, 7 and 8, and leaves any other style's background unchanged. After
 * that, the gamepad status view for the button's id is removed and a lock or unlock view is shown
 * in its place. The layout params for that view are fetched from the supplied function on each
 * change.
 */
package com.lorranex.cloudgame.handler

import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerGameMouseView

class PutActionButton6ChildMouseLockListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val buttonView: HandlerGameMouseView,
    private val buttonsView: HandlerShowButtonsView,
    private val layoutParams: () -> RelativeLayout.LayoutParams?
) :
    HandlerGameMouseView.OnLockListener {
    override fun onLock(isLock: Boolean) {
        // Each style has a check image for the locked state and a default image for the unlocked
        // state.
        when (dataParamsHandler.style) {
            6 -> {
                if (isLock) {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_check)
                } else {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
                }
            }

            7 -> {
                if (isLock) {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_check)
                } else {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
                }
            }

            8 -> {
                if (isLock) {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_check)
                } else {
                    buttonView.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
                }
            }
        }
        // Removal comes first, so the view for this id is replaced rather than added again.
        buttonsView.gamePadLockManager.rmGamePadStatusView(
            buttonsView.gamePadContent,
            dataParamsHandler.id.toString()
        )

        // layoutParams() is called here, so a later layout change is picked up on the next toggle.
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
