/*
 * Routes GameDialogView events into GameActivity: screen mode changes, closing the game, and
 * opening the gamepad button editor. For the editor, it clears the current gamepad views first and
 * rebuilds them from the saved custom layout once the editor is dismissed.
 */
package com.lorranex.cloudgame.game

import com.lorranex.cloudgame.common.base.ComAppAFManager
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComNavigationBarUtil
import com.lorranex.cloudgame.game.view.GameDialogView
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsDialog

internal class GameActivityDialogListener(// 依赖主 Activity
    private val activity: GameActivity
) : GameDialogView.OnClickListener {
    /**
     * GameDialogView sends 1 when full screen is picked and 2 for fixed screen; other values are
     * ignored.
     */
    override fun onChange(mode: Int) {
        when (mode) {
            1 -> activity.setFullScreen()
            2 -> activity.setFixedScreen()
        }
    }

    /**
     * Ends the game session, then removes the activity from ComAppAFManager before finishing it.
     */
    override fun onDismiss() {
        activity.exitGame()
        ComAppAFManager.getInstance().finishActivity(activity)
        activity.finish()
    }

    override fun onOpenShank() {
        // Clearing here lets the rebuild on dismiss start from an empty container; if handlerView
        // is null, nothing is removed or rebuilt.
        activity.binding.handlerView?.gamePadContent?.removeAllViews()
        val handlerModifyButtonsDialog = HandlerModifyButtonsDialog(activity.mActContext)
        handlerModifyButtonsDialog.setDismissListener(object :
            HandlerModifyButtonsDialog.OnDismissListener {
            override fun onDismiss() {
                activity.binding.handlerView?.putGamePadView(
                    activity.mGameScreenAttr,
                    ComSPHelper.getCustomGamaPad()
                )
            }
        })
        // focusNotAle is applied to the dialog window just before show() and cleared right after
        // it.
        ComNavigationBarUtil.focusNotAle(handlerModifyButtonsDialog.window)
        handlerModifyButtonsDialog.show()
        ComNavigationBarUtil.clearFocusNotAle(handlerModifyButtonsDialog.window)
    }
}
