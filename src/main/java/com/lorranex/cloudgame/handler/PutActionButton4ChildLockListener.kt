/*
 * Sets the style_1 background for the locked or unlocked state, whatever the button's style. It
 * then removes the button's gamepad status view and shows a lock or unlock view for the same id,
 * using layout params fetched at that moment.
 */
package com.lorranex.cloudgame.handler

import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerGameButtonView

/**
 * The parameter order differs from the other lock listeners, so buttonView must come first.
 */
class PutActionButton4ChildLockListener(
    private val buttonView: HandlerGameButtonView,
    private val buttonsView: HandlerShowButtonsView,
    private val dataParamsHandler: HandlerButtonParams,
    private val layoutParams: () -> RelativeLayout.LayoutParams?
) : HandlerGameButtonView.OnLockListener {

    override fun onLock(isLock: Boolean) {
        if (isLock) {
            buttonView.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
        } else {
            buttonView.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
        }

        // The old status view is removed before the new one is added, so each change replaces the
        // view for this id.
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
