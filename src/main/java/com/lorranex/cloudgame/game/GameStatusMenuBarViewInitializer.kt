/*
 * Builds the landscape status menu bar and wires every control on it; it is the lazy initializer
 * for the activity's gameStatusMenuBarView, so invoke runs once per activity. The pad-toggle entry
 * reads and writes the same status in GameNativeParamsUtils that the activity's
 * setStatusMenuBarView reflects, and shows or hides the handler view to match. The companion click
 * handlers send settings, editor, keyboard and exit actions back to the activity.
 */
package com.lorranex.cloudgame.game

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView

/**
 * 构建横屏游戏状态菜单栏视图
 */
class GameStatusMenuBarViewInitializer(private val activity: GameLandscapeActivity) : () -> View {
    override fun invoke(): View {
        val gameMenuBarView = LayoutInflater.from(activity.mActContext)
            .inflate(R.layout.game_status_menu_bar_view, null)
        val exitGame = gameMenuBarView.findViewById<LinearLayout>(R.id.exit_game)
        val tvExitGame = gameMenuBarView.findViewById<TextView>(R.id.tv_exit_game)
        // The exit label depends on the app review status: true shows the computer-exit string,
        // false the game-exit string.
        val exitName = if (ComSPHelper.getAppReviewStatus()) activity.mActContext.resources.getString(
            R.string.game_exit_computer
        )
        else activity.mActContext.resources.getString(R.string.game_exit_game)
        tvExitGame.text = exitName
        val hintButtons = gameMenuBarView.findViewById<LinearLayout>(R.id.hint_buttons)
        val inputKeyboard = gameMenuBarView.findViewById<LinearLayout>(R.id.input_keyboard)
        val share = gameMenuBarView.findViewById<LinearLayout>(R.id.share)
        val menuSettings = gameMenuBarView.findViewById<LinearLayout>(R.id.menu_settings)
        val statusMenuView = gameMenuBarView.findViewById<GameHorizontalStatusMenuView>(R.id.status_menu_view)
        val showStatusView = gameMenuBarView.findViewById<ImageView>(R.id.show_status_view)
        val gamePadStateIcon = gameMenuBarView.findViewById<View>(R.id.game_pad_state_icon)
        val gamePadStateValue = gameMenuBarView.findViewById<TextView>(R.id.game_pad_state_value)
        val shrinkAllView = gameMenuBarView.findViewById<LinearLayout>(R.id.shrink_all_view)
        val gameaPadValue = GameNativeParamsUtils.getGamaPadStatus()
        // An empty or "0" stored status means the pad is shown, so the entry starts with the
        // hide-buttons label.
        if (gameaPadValue == "" || gameaPadValue == "0") {
            gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_hint_menu_view)
            gamePadStateValue.text = ComBaseUtils.getString(R.string.game_hide_buttons)
        } else {
            gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_show_menu_view)
            gamePadStateValue.text = ComBaseUtils.getString(R.string.game_show_buttons)
        }
        val llGameEditor = gameMenuBarView.findViewById<LinearLayout>(R.id.ll_game_editor)

        shrinkAllView.setOnClickListener { onStatusAnimateClick(statusMenuView, it) }
        // The arrow icon follows the menu's expand state: true gives the fold icon, false the
        // expand icon.
        statusMenuView.onExplainChanged(object :
            GameHorizontalStatusMenuView.OnExplainChanged {
            override fun onChange(change: Boolean) {
                if (change) {
                    showStatusView.setImageResource(R.drawable.game_icon_shrink_fold)
                } else {
                    showStatusView.setImageResource(R.drawable.game_icon_shrink_expand)
                }
            }
        })
        exitGame.setOnClickListener { onExitGameClick(activity, it) }
        hintButtons.setOnClickListener {
            val gameaPadValue = GameNativeParamsUtils.getGamaPadStatus()
            // A stored value other than empty or "0" means the pad is hidden: store "0" and show
            // the handler view.
            if (gameaPadValue != "" && gameaPadValue != "0") {
                GameNativeParamsUtils.putGamaPadStatus("0")
                gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_hint_menu_view)
                gamePadStateValue.text = ComBaseUtils.getString(R.string.game_hide_buttons)
                val handlerView = activity.findViewById<View>(R.id.handler_view)
                handlerView?.let { it.visibility = View.VISIBLE }
            } else {
                //判断按键锁定状态
                if (GameNativeParamsUtils.getGamePadButtonLockStatus() == 0) {
                    gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_show_menu_view)
                    gamePadStateValue.text = ComBaseUtils.getString(R.string.game_show_buttons)
                    GameNativeParamsUtils.putGamaPadStatus("1")
                    // The handler view is looked up by id on each click, so a missing view is
                    // skipped quietly.
                    val handlerView = activity.findViewById<View>(R.id.handler_view)
                    handlerView?.let { it.visibility = View.GONE }
                } else {
                    ComToastUtils.makeText(ComBaseUtils.getString(R.string.game_buttons_locked)).show()
                }
            }
        }
        inputKeyboard.setOnClickListener { onKeyboardInputClick(activity, it) }
        share.setOnClickListener { onNoOpClick(it) }
        // One listener class serves both entries; type 0 opens settings and type 1 opens the
        // editor.
        menuSettings.setOnClickListener(StatusMenuBarClickListener(statusMenuView, activity, 0))
        llGameEditor.setOnClickListener(StatusMenuBarClickListener(statusMenuView, activity, 1))
        ComLoggerUtils.getInstance().EShort("tag_game_editor","-------gameStatusMenuBarView----------:${GameNativeParamsUtils.getGameMenuModifierParams()}")
        // The editor entry appears only when the stored menu-modifier flag is true.
        if (GameNativeParamsUtils.getGameMenuModifierParams()) {
            llGameEditor.visibility = View.VISIBLE
        } else {
            llGameEditor.visibility = View.GONE
        }
        return gameMenuBarView
    }

    companion object {
        class StatusMenuBarClickListener(
            val statusMenuView: GameHorizontalStatusMenuView,
            val activity: GameLandscapeActivity,
            private val type: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (type == 0) {
                    // Types other than 0 and 1 do nothing; a null view makes the !! throw.
                    onMenuSettingsClick(statusMenuView, activity, v!!)
                } else if (type == 1) {
                    onGameEditorClick(statusMenuView, activity, v!!)
                }
            }
        }

        /**
         * 显示或隐藏GameMenu
         */
        fun onStatusAnimateClick(statusMenuView: GameHorizontalStatusMenuView, v: View) {
            v.apply {
                // The clicked view is only the apply receiver; the animation runs on
                // statusMenuView.
                statusMenuView.actStatusAnimator()
            }
        }

        fun onKeyboardInputClick(activity: GameLandscapeActivity, v: View) {
            // The input field is read before showInput and made focusable after it.
            val input = activity.binding.keycodeInput
            v.apply {
                activity.showInput(input)
                activity.binding.keycodeInput?.let { it.isFocusable = true }
            }
        }

        fun onNoOpClick(v: View) {
        }

        fun onExitGameClick(activity: GameLandscapeActivity, v: View) {
            // Uses exit request code 6; the activity's time-out path uses 22.
            activity.handleUIRequest("exit_game", 6)
        }

        fun onMenuSettingsClick(
            statusMenuView: GameHorizontalStatusMenuView,
            activity: GameLandscapeActivity,
            v: View
        ) {
            statusMenuView.apply {
                // The bar slides away before the settings dialog opens over the game.
                statusMenuView.slideMenuBarView()
                activity.showMenuSettings()
            }
        }

        fun onGameEditorClick(statusMenuView: GameHorizontalStatusMenuView, activity: GameLandscapeActivity, v: View) {
            // The editor opens only after the game has started; before that only a toast appears.
            if (!GameNativeParamsUtils.getGameStartStatus()) {
                ComToastUtils.makeText(ComBaseUtils.getString(R.string.game_wait_for_start)).show()
                return
            }
            statusMenuView.apply {
                statusMenuView.slideMenuBarView()
                activity.showMenuSettings()
                // Acts on the dialog that showMenuSettings has just created and stored in
                // menuSettingDialogView.
                activity.menuSettingDialogView?.showGameEditor()
            }
        }
    }

}
