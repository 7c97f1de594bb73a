/*
 * Runs the landscape cloud-game screen on top of GameActivity. It adds a status menu bar and
 * answers game and SDK EventBus messages. The bar comes from GameStatusMenuBarViewInitializer and
 * is built lazily on first access. It is attached to the content view only in initBaseView, when
 * the app config is "1", "2" or "3". The subscriber routes each message by index, type and tag to
 * companion handlers that act on the activity passed in. Those messages refresh the remaining-time
 * chip, switch the on-screen pad, rebuild or edit it, reset bitrate, or show the time-out toast.
 * The settings dialog is created on demand and dismissed when the activity finishes.
 */
package com.lorranex.cloudgame.game

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.common.view.toast.ComToast
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.event.GameEvents
import com.lorranex.cloudgame.game.menu.setting.GameMenuSettingDialogView
import com.lorranex.cloudgame.game.menu.setting.GameSettingGuideUtil
import com.lorranex.cloudgame.game.menu.setting.SettingScreenButton
import com.lorranex.cloudgame.game.menu.setting.SettingSwitchButton
import com.lorranex.cloudgame.game.report.GameReportManager
import com.lorranex.cloudgame.game.report.model.GameReportDataModel
import com.lorranex.cloudgame.game.view.GameCustomeToast
import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//横屏入口
class GameLandscapeActivity : GameActivity() {
    /**
     * Handlers take the activity as a parameter, so the subscriber can call them from inside
     * runOnUiThread lambdas.
     */
    companion object {
        /**
         * 游戏剩余时间事件
         */
        fun onGameTimeMessage(
            eventBusMessage: ComEventBusMessage<*>,
            activity: GameLandscapeActivity
        ) {
            // The message carries seconds as text; anything that is not an integer makes parseInt
            // throw NumberFormatException.
            val msg = Integer.parseInt(eventBusMessage.msg.toString())
            ComLoggerUtils.getInstance().IShort("GameLandscapeActivity", "可用游戏时长 $msg 秒")
            // Integer division gives whole minutes, e.g. 125 seconds gives 2 and 59 seconds gives
            // 0; updateGameMenuTime treats 0 as time used up.
            activity.updateGameMenuTime(msg / 60)
        }

        /**
         * 显示或隐藏按键的状态
         */
        fun onGamePadStateMessage(
            eventBusMessage: ComEventBusMessage<*>,
            activity: GameLandscapeActivity
        ) {
            // The raw text "0" means the pad is shown; any other value hides it (see
            // setStatusMenuBarView).
            activity.setStatusMenuBarView(eventBusMessage.msg.toString())
        }

        /**
         * 游戏时长到期事件
         */
        fun onTimeRunOutMessage(eventBusMessage: ComEventBusMessage<*>, activity: GameLandscapeActivity) {
            val remainTime = Integer.parseInt(eventBusMessage.msg.toString())
            // The parsed remaining time goes to GameReportManager, which shows the toast with the
            // listener built in showGameTimeRunOutToast.
            activity.showGameTimeRunOutToast(remainTime)
        }

        /**
         * 点击游戏菜单里添加游戏时间
         */
        fun onAddTimeClick(view: View) {
            GameEvents.sendShowShopEventMsg()
        }
    }

    /**
     * lazy builds the bar on first read; a first read from any method other than initBaseView
     * inflates it without attaching it to the window.
     */
    private val gameStatusMenuBarView: View by lazy(GameStatusMenuBarViewInitializer(this))

    /**
     * Cleared after the first focus gain, so the settings guide runs at most once per activity
     * instance.
     */
    private var isFirst = true
    /**
     * Created on the first time update, together with its chip; the isInitialized check in
     * updateGameMenuTime guards every later use.
     */
    private lateinit var timeTextView: TextView

    // 添加或隐藏按键时调用该函数
    private fun setStatusMenuBarView(eventMsg: String) {
        val gamePadStateValue = gameStatusMenuBarView.findViewById<TextView>(R.id.game_pad_state_value)
        val gamePadStateIcon = gameStatusMenuBarView.findViewById<View>(R.id.game_pad_state_icon)
        // "0" shows the handler view and gives the menu entry the hide-buttons label, matching the
        // toggle in GameStatusMenuBarViewInitializer for the same stored value.
        if (eventMsg == "0") {
            //选中隐藏
            gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_hint_menu_view)
            gamePadStateValue.text = ComBaseUtils.getString(R.string.game_hide_buttons)
            binding.handlerView?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            gamePadStateIcon.setBackgroundResource(R.drawable.game_icon_show_menu_view)
            gamePadStateValue.text = ComBaseUtils.getString(R.string.game_show_buttons)
            binding.handlerView?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun initBaseView() {
        // This is also the screen attribute passed to putGamePadView when the pad is rebuilt.
        mGameScreenAttr = "GameLandscape"
        super.initBaseView()
        // With these three config values the bar replaces the settings button; any other value
        // leaves the bar unattached and the button visible.
        if (ComSPHelper.getComAPPConfig() == "1" ||
            ComSPHelper.getComAPPConfig() == "2" ||
            ComSPHelper.getComAPPConfig() == "3"
        ) {
            binding.gameSetting?.let {
                it.visibility = View.GONE
            }
            val contentView =
                window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Adding to android.R.id.content lays the bar over the activity's own layout instead
            // of inside it.
            contentView.addView(gameStatusMenuBarView)
        }
    }

    // 游戏时长弹框到期事件
    private fun showGameTimeRunOutToast(remainTime: Int) {
        GameReportManager.getInstance().gameTimeRunOut(this, remainTime, object : GameCustomeToast.GameToastListener {
            override fun doNext(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) {
                // Only the add-time action does anything; dismiss, show and time-end callbacks are
                // left empty.
                if (type == GameCustomeToast.ToastType.ADDTIME) {
                    // 点击添加游戏时长按钮,抛出事件通知主业务打开充值弹框
                    GameEvents.sendShowShopEventMsg()
                }
            }

            override fun onDismiss(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) {

            }

            override fun onShow(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) {

            }

            override fun timeEnd(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) {

            }
        })
    }

    /**
     * MAIN mode delivers on the UI thread, so the runOnUiThread calls below run at once rather
     * than being queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(26)
    override fun gameEventMessage(eventBusMessage: ComEventBusMessage<Any>?) {
        // The base class sees every message, including null, before this class filters it.
        super.gameEventMessage(eventBusMessage)
        if (eventBusMessage == null) {
            return
        }
        //收到游戏内部通信事件的处理
        if (eventBusMessage.strEventIndex == "FROM_GAME_CONTROL_TYPE_TO_GAME_EVENT_INDEXS" && eventBusMessage.strEventType == "GAME") {
            // Show-pad: clear the pad container, then rebuild it from the saved custom pad before
            // updating the bar's label.
            if (eventBusMessage.strEventTag == GameEventTag.GAME_SHOW_GAME_PAD_TAG) {
                binding.handlerView?.let { handlerView ->
                    handlerView.gamePadContent?.let {
                        it.removeAllViews()
                    }
                    handlerView.putGamePadView(mGameScreenAttr, ComSPHelper.getCustomGamaPad())
                }
                runOnUiThread { onGamePadStateMessage(eventBusMessage, this) }
            } else if (eventBusMessage.strEventTag == GameEventTag.GAME_DEFINE_GAME_PAD_TAG) {
                // Define-pad: the pad is cleared while the edit dialog is open and rebuilt from
                // the saved layout only when the dialog is dismissed.
                binding.handlerView.gamePadContent?.let {
                    it.removeAllViews()
                }
                val handlerModifyButtonsDialog = HandlerModifyButtonsDialog(mActContext)
                handlerModifyButtonsDialog.setDismissListener(object : HandlerModifyButtonsDialog.OnDismissListener {
                    override fun onDismiss() {
                        binding.handlerView?.let {
                            it.putGamePadView(mGameScreenAttr, ComSPHelper.getCustomGamaPad())
                        }
                    }
                })
                handlerModifyButtonsDialog.show()
            } else if (eventBusMessage.strEventTag == GameEventTag.GAME_DEFINE_GAME_DEFINE_CANVAS) {
                // The message text must parse as an integer; it is passed unchanged as the bitrate
                // priority.
                mJNIGameUtils.resetVideoBitratePrior(Integer.parseInt(eventBusMessage.getMsg().toString()))
            }
        } else if (eventBusMessage.strEventIndex == "FROM_SDK_TO_GAME_EVENT_INDEXS" && eventBusMessage.strEventType == "GAME_STATUS_EVENT_TYPE" && eventBusMessage.strEventTag == GameEventTag.GAME_TIME_TAG) {
            // Remaining-time updates and time-out notices arrive from the SDK under the same index
            // and type and differ only by tag.
            runOnUiThread { onGameTimeMessage(eventBusMessage, this) }
        } else if (eventBusMessage.strEventIndex == "FROM_SDK_TO_GAME_EVENT_INDEXS" && eventBusMessage.strEventType == "GAME_STATUS_EVENT_TYPE" && eventBusMessage.strEventTag == GameEventTag.GAME_TIME_OUT_TAG) {
            runOnUiThread { onTimeRunOutMessage(eventBusMessage, this) }
        }
    }

    //游戏菜单栏里显示游戏剩余时间
    private fun updateGameMenuTime(time: Int) {
        ComLoggerUtils.getInstance().IShort("GameLandscapeActivity", "剩余: ${time}分钟")
        // First call only: inflate the time chip, insert it into the bar and keep its text view.
        if (!::timeTextView.isInitialized) {
            val gametimeView = LayoutInflater.from(mActContext).inflate(R.layout.game_status_menu_gametime, null)
                .findViewById<LinearLayout>(R.id.ll_gametime)
            val gameMenuBar = gameStatusMenuBarView.findViewById<LinearLayout>(R.id.layout)
            val statusMenuView =
                gameStatusMenuBarView.findViewById<GameHorizontalStatusMenuView>(R.id.status_menu_view)
            val statusMenuParams = statusMenuView.layoutParams as RelativeLayout.LayoutParams
            statusMenuView.layoutParams = statusMenuParams
            // Inserting at index 0 makes the chip the first child; being inflated with a null
            // root, it has no layout params until this addView assigns the parent's defaults.
            gameMenuBar.addView(gametimeView, 0)
            // This cast works only after addView above, since it relies on the params the
            // LinearLayout parent just gave the chip.
            val layoutParams = gametimeView.layoutParams as LinearLayout.LayoutParams
            layoutParams.rightMargin = ComDeviceUtils.dip2px(this@GameLandscapeActivity, 11F)
            gametimeView.layoutParams = layoutParams

            timeTextView = gametimeView.findViewById(R.id.tv_gametime_content)
            gametimeView.setOnClickListener { onAddTimeClick(it) }
        }

        // -1 shows the VIP label and returns before the end-of-time check, so it never ends the
        // game.
        if (time == -1) {
            timeTextView.text = ComBaseUtils.getString(R.string.game_time_vip_label)
            return
        } else if (time > 999) {
            timeTextView.text = ComBaseUtils.getString(R.string.game_time_999_plus)
        } else {
            timeTextView.text = getString(R.string.game_time_min_format, time)
        }
        // Any other value below 1, e.g. 0 from 45 seconds, shows "0" and then ends the game and
        // sends exit request 22.
        if (time < 1) {
            gameOver(1, false)
            handleUIRequest("exit_game", 22)
        }
    }

    override fun showGameTimeInfoByMenu(dataModel: GameReportDataModel) {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        //第一次访问窗口焦点
        if (hasFocus && isFirst) {
            //第一次执行游戏引导
            val view = gameStatusMenuBarView.findViewById<LinearLayout>(R.id.menu_settings)
            GameSettingGuideUtil.instance.guideStep(view, this, null)
            isFirst = false
        }
    }

    fun showMenuSettings() {
        // Each call makes a new dialog and replaces the field; a previous instance is not
        // dismissed here.
        menuSettingDialogView = GameMenuSettingDialogView(mActContext)
        menuSettingDialogView?.setGameId(GameActivity.gameId)
        menuSettingDialogView?.setScreenChangedListener(object : GameMenuSettingDialogView.OnScreenChangeListener {
            override fun onSwitchVoiceChanged(open: Boolean) {
                setVoiceStatus(open)
            }

            override fun onDefinitionChanged(definition: SettingSwitchButton.Definition) {
                // Stored by ordinal, so reordering the enum changes what saved values mean.
                ComSPHelper.putDefinition(definition.ordinal)
                resetVideoBitrate(definition)
            }

            override fun onScreenChanged(mode: SettingScreenButton.VideoGravity) {
                ComSPHelper.putDisPlayMode(mode.ordinal)
                // Modes other than Resize and ResizeAspect are saved but not applied.
                when (mode) {
                    SettingScreenButton.VideoGravity.Resize -> setFullScreen()
                    SettingScreenButton.VideoGravity.ResizeAspect -> setFixedScreen()
                    else -> {}
                }
            }
        })
        menuSettingDialogView?.show()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        if (menuSettingDialogView != null && menuSettingDialogView?.isShowing == true) {
            menuSettingDialogView?.dismiss()
            menuSettingDialogView = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing activity closes the dialog; an ordinary pause leaves it open.
        if (isFinishing) {
            //如果当前已经销毁了，需要先关闭菜单设置弹框
            if (menuSettingDialogView != null && menuSettingDialogView?.isShowing == true) {
                menuSettingDialogView?.dismiss()
                menuSettingDialogView = null
            }
        }
    }
}
