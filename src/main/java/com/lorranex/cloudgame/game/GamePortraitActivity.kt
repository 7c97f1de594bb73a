/*
 * Portrait variant of GameActivity. It sets the screen attribute before base initialization and
 * sizes the surface either to the stored full size or to the current width at the video aspect
 * ratio. It shows or hides the gamepad overlay from the controller type and the saved pad status.
 * It also handles one event that resets the video bitrate priority.
 */
package com.lorranex.cloudgame.game

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.utils.GameLog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GamePortraitActivity : GameActivity() {

    /**
     * 游戏初始化调用
     *
     */
    override fun initBaseView() {
        // This is set before super.initBaseView(), so the base setup already sees the portrait
        // attribute.
        mGameScreenAttr = "GamePortrait"
        super.initBaseView()
    }

    override fun setFullScreen() {
        this.binding.surfaceView.setMeasure(mSurfaceViewWidth.toFloat(), mSurfaceViewHeight.toFloat())
    }

    override fun setFixedScreen() {
        // Keeps the video aspect ratio at the current width; for example, a width of 1080 with a
        // 1920x1080 video gives a scale of 0.5625 and a height of 607.5.
        val scale: Float = binding.surfaceView.getWidth() / jniGlobalInfo.video_width.toFloat()
        val height: Float = jniGlobalInfo.video_height * scale
        this.binding.surfaceView.setMeasure(binding.surfaceView.getWidth().toFloat(), height)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Any controller type other than "1" hides the pad; with "1", an empty or "0" status shows
        // it and any other status hides it.
        if (this.gameControllerType != "1") {
            binding.handlerView?.visibility = android.view.View.GONE
        } else {
            var loadModuleViewFlag: String =
                GameNativeParamsUtils.getGamaPadStatus()
            val isShowDex: Boolean =
                !("" == loadModuleViewFlag || "0" == loadModuleViewFlag)
            binding.handlerView?.visibility =
                if (isShowDex) android.view.View.GONE else android.view.View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun gameEventMessage(eventBusMessage: ComEventBusMessage<Any>?) {
        super.gameEventMessage(eventBusMessage)

        if (eventBusMessage == null) {
            return
        }

        // The base handler runs first for every message; here, msg must parse as an Int, or
        // toInt() throws NumberFormatException.
        if (eventBusMessage.strEventIndex == "FROM_GAME_CONTROL_TYPE_TO_GAME_EVENT_INDEXS" && eventBusMessage.strEventType == "GAME" && eventBusMessage.strEventTag == GameEventTag.GAME_DEFINE_GAME_DEFINE_CANVAS) {
            val message = mJNIGameUtils.resetVideoBitratePrior(
                eventBusMessage.msg.toString().toInt()
            )
            GameLog.e("==>> gameEventMessage:", "分辨率设置成功 $message")
        }
    }
}
