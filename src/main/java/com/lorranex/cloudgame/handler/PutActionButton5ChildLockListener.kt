/*
 * Updates a game button when it is locked or unlocked. Only style 1 changes its background. For
 * every style, the status view for the button's id is removed and then replaced by a lock or
 * unlock view, placed with layout params fetched at that moment.
 */
package com.lorranex.cloudgame.handler

import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.view.HandlerGameButtonView

class PutActionButton5ChildLockListener(
    private val dataParamsHandler: HandlerButtonParams,
    private val buttonView: HandlerGameButtonView,
    private val buttonsView: HandlerShowButtonsView,
    private val layoutParams: () -> RelativeLayout.LayoutParams?
) :
    HandlerGameButtonView.OnLockListener {

    override fun onLock(isLock: Boolean) {
        // Other styles keep their current image but still get the status view update.
        if (dataParamsHandler.style == 1) {
            if (isLock) {
                buttonView.setBackgroundResource(R.drawable.handler_icon_default_button_check)
            } else {
                buttonView.setBackgroundResource(R.drawable.handler_icon_default_button)
            }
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
