/*
 * Runs one cloud-game session on screen. Game details are read from stored native params and fill
 * the shared `jniGlobalInfo`, either from a server allocation (`allocgp`) or from fixed review
 * values. The native session is then started through `JZJNIGameUtils`, and decoded video is drawn
 * onto the TextureView surface. Native progress and exit requests arrive as EventBus messages; the
 * first "95" or "100" progress value does the one-time start-up of controls, timers and display
 * mode. Key, hover, motion and text input is scaled and forwarded to native. Every exit path goes
 * through `exitGame` or `gameOver`, and app config "2" decides whether only this activity or all
 * activities finish.
 */
package com.lorranex.cloudgame.game

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaFormat
import android.os.Build
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.PointerIcon
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.alertview.AlertDialogView
import com.lorranex.cloudgame.common.aroute.ComArouteHBUtils
import com.lorranex.cloudgame.common.base.ComAppAFManager
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.common.preferences.ComSPUtils
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.upgrade.ComDownLoadApkUtils
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.common.utils.ComNavigationBarUtil
import com.lorranex.cloudgame.common.utils.ComStringUtils
import com.lorranex.cloudgame.common.utils.ComSystemExit
import com.lorranex.cloudgame.common.utils.ComSystemUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.common.view.toast.ComToast
import com.lorranex.cloudgame.game.aroute.GameArouteUtils
import com.lorranex.cloudgame.game.core.VideoDecodeWorker
import com.lorranex.cloudgame.game.core.WebRtcManager
import com.lorranex.cloudgame.game.databinding.GameActivityGameBinding
import com.lorranex.cloudgame.game.error.GAME_EXIT_CONNECT_GS_ERROR
import com.lorranex.cloudgame.game.error.GAME_EXIT_FROM_USER
import com.lorranex.cloudgame.game.error.GAME_EXIT_GAME_PARAMS_ERROR
import com.lorranex.cloudgame.game.error.GAME_EXIT_JNI_START_GAME_ERROR
import com.lorranex.cloudgame.game.error.GAME_EXIT_MESSAGE_FORM_C
import com.lorranex.cloudgame.game.error.GAME_EXIT_WENSOCKET_MESSAGE
import com.lorranex.cloudgame.game.error.eventTrackingUpload
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.event.GameEvents
import com.lorranex.cloudgame.game.gameUtils.JZJNIAudioTrackPlayerUtils
import com.lorranex.cloudgame.game.gameUtils.JZJNIMsgFromCUtils
import com.lorranex.cloudgame.game.gameUtils.JZJNIVideoDecodeUtils
import com.lorranex.cloudgame.game.gameguide.GameGuideManager
import com.lorranex.cloudgame.game.jni.JNIGlobalInfo
import com.lorranex.cloudgame.game.jni.JZJNIGameUtils
import com.lorranex.cloudgame.game.loading.GameLoadingAnewLineUtils
import com.lorranex.cloudgame.game.loading.GameLoadingDialog
import com.lorranex.cloudgame.game.manager.GameHandlerByKeyMouseManager
import com.lorranex.cloudgame.game.manager.GameTimerManager
import com.lorranex.cloudgame.game.manager.callback.GameDanTimeOutInter
import com.lorranex.cloudgame.game.manager.callback.GameTimeNoOpsInter
import com.lorranex.cloudgame.game.menu.setting.GameMenuSettingDialogView
import com.lorranex.cloudgame.game.menu.setting.SettingSwitchButton
import com.lorranex.cloudgame.game.model.GameCustomHandlerPadListModel
import com.lorranex.cloudgame.game.net.GameApiArchivesLoader
import com.lorranex.cloudgame.game.net.GameApiCallback
import com.lorranex.cloudgame.game.net.GameApikeyLoader
import com.lorranex.cloudgame.game.net.model.game.GameDetailsModel
import com.lorranex.cloudgame.game.net.model.game.GameOneHourResponse
import com.lorranex.cloudgame.game.net.model.gp.GameAllocgpResponse
import com.lorranex.cloudgame.game.report.GameReportManager
import com.lorranex.cloudgame.game.report.callback.GameTimeReportInterface
import com.lorranex.cloudgame.game.report.model.GameReportDataModel
import com.lorranex.cloudgame.game.sensor.GameSensorManager
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.utils.GameLog
import com.lorranex.cloudgame.game.utils.GameUtils
import com.lorranex.cloudgame.game.view.GameADToast
import com.lorranex.cloudgame.game.view.GameCustomeToast
import com.lorranex.cloudgame.game.view.GameDialogView
import com.lorranex.cloudgame.game.view.GameExtendUtil
import com.lorranex.cloudgame.game.view.surface.GameSurfaceView
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Abstract base for the game screen. It is registered as the listener for API results
 * (`onSuccess`/`onFail`), surface texture events, timer and report callbacks and custom toast
 * events, so most of its behaviour is driven by callbacks rather than direct calls.
 */
@Suppress("DEPRECATION")
abstract class GameActivity : GameBaseActivity(), View.OnHoverListener,
    TextureView.SurfaceTextureListener, GameApiCallback, GameSurfaceView.Callback,
    GameTimeReportInterface, GameDanTimeOutInter, GameTimeNoOpsInter,
    GameCustomeToast.GameToastListener {
    /**
     * Request code that `onActivityResult` compares against to tell the install-permission result
     * apart from other results.
     */
    val YINLIU_INSTALL_PERMISS_CODE = 4
    /**
     * Set in `initBaseView` before `onInitGameInfo` runs; `onInitGameInfo` dereferences it with
     * `!!`, so that order must hold.
     */
    var audiomanager: AudioManager? = null
    /**
     * Bound in `initBaseView` to the `R.id.game_view` layout; touching it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: GameActivityGameBinding
    /**
     * Music stream level kept between 0 and `maxVolume`; it is re-read from `AudioManager` on
     * every volume key press before it is changed.
     */
    var curVolume = 0
    var downLoadYinLiuUrl: String? = null
    /**
     * Parsed from the stored game-info JSON in `initBaseView`; many later reads use `!!`, so they
     * assume the parse produced non-null fields.
     */
    var gameDetail: GameDetailsModel? = null
    /**
     * Created only when game info is present; the early-return path of `initBaseView` leaves it
     * uninitialized.
     */
    private lateinit var gameGuideManager: GameGuideManager
    /**
     * Set from a successful `CLIENT_ONE_HOUR` request, reset to 0 when that request fails, and
     * shown in the game-card failure dialog.
     */
    var gameOneHourPoints = 0
    private lateinit var gameSensorManager: GameSensorManager
    /**
     * Weak-reference UI handler; `handleUIRequest` posts through it and the native message bridge
     * is given its handler in `initBaseView`.
     */
    var handlerUtils: GameUIWeakHandlerUtils? = null
    /**
     * False until the first "95" or "100" progress message; it makes the start-up block run once
     * and tells `onDestroy` whether a session ever started.
     */
    private var isGameStart = false
    var isloadGameAD = false
    var mComDownLoadApkUtils: ComDownLoadApkUtils? = null
    private lateinit var mGameHandlerByKeyMouseManager: GameHandlerByKeyMouseManager
    /**
     * True once the decoder is prepared and again on every resume; it is cleared on pause, surface
     * destruction and exit. While true, every non-volume key goes to `handlerView` and is
     * consumed.
     */
    var mIsSurfaceLoad: Boolean = false
    /**
     * Pointer offsets in video pixels; they are added after a screen coordinate has been divided
     * by the touch scale.
     */
    var mOffsetPX = 0f
    var mOffsetPY = 0f
    /**
     * Measured size of `surfaceView`. It stays 0 until the first layout pass, and both screen
     * modes and the hand-input touch params use it.
     */
    var mSurfaceViewHeight = 0
    var mSurfaceViewWidth = 0
    var maxVolume = 0
    var menuSettingDialogView: GameMenuSettingDialogView? = null
    /**
     * Ratio of surface pixels to video pixels, computed in `doLayoutChanged`; 1.0 until then.
     */
    var mTouchScaleX = 1.0f
    var mTouchScaleY = 1.0f
    var mJZJNIMsgFromCUtils = JZJNIMsgFromCUtils.getInstance()
    val videoDecode = JZJNIVideoDecodeUtils.getInstance()
    val audioTrackPlayer = JZJNIAudioTrackPlayerUtils.getInstance()
    /**
     * Loading dialog built with this activity at construction time; start-up and close paths stop
     * its connection animation.
     */
    private val dialogLoading = GameLoadingDialog(this)
    var gameControllerType = ""
    val mJNIGameUtils = JZJNIGameUtils.getInstance()
    /**
     * Starts at -1; `surfaceDestroyed` sets it to -2.
     */
    var isFirstOnVideoType = -1
    var loadingUrl = ""
    var mGameScreenAttr = ""
    /**
     * Label for the exit choice in the init-error dialog. It is picked by review status in
     * `initBaseView`.
     */
    private var mGameExit = ""
    /**
     * Scheduled once, 2 s after start with a 1 s period, when the session first reports "95" or
     * "100".
     */
    private val timerTask = GameActivityTimerTask(this)
    /**
     * `setFullScreen` sets it to 0 and `setFixedScreen` sets it to 1.
     */
    var screenType = 2 //默认用原始比例 //

    /**
     * Companion state is shared by every instance of this activity. `gameId` and `vmime` are
     * lateinit and set in `initBaseView`/`initMimeType`, so reading them first throws.
     */
    companion object {
        lateinit var gameId: String
        lateinit var vmime: String
        /**
         * Replaced as a whole in `onInitGameInfo`, then changed in place by the bitrate, volume,
         * codec and allocation code before it is passed to `startGame`.
         */
        var jniGlobalInfo = JNIGlobalInfo()
        /**
         * Cleared to an empty string by both `exitGame` and `gameOver` on their release thread.
         */
        var mGameDialog = ""
        var mVideoQuality = "1"
        /**
         * `onFail` for `CLIENT_EXTRA_TIME` reads it: 1 shows the exchange-failure dialog and 2
         * shows the card-failure dialog. Any other value shows nothing.
         */
        var gameExtraTimeType = -1
    }

    @JvmOverloads
    fun handleUIRequest(message: String, type: Int, duration: Int = 1) {
        val uiMsg = Message()
        uiMsg.obj = message
        uiMsg.what = type
        uiMsg.arg1 = duration
        handlerUtils?.uiWeakHandler?.sendMessage(uiMsg)
    }

    /**
     * Used instead of a server allocation when the app review status is set. It fills
     * `jniGlobalInfo` with fixed ids and tokens, reads host and port from preferences (the same
     * port for TCP and UDP), and starts the native session right away.
     */
    private fun actReviewGame() {
        jniGlobalInfo.gsm_id = 1
        jniGlobalInfo.gs_id = 0
        jniGlobalInfo.gs_ip = ComSPHelper.getReviewGameIP()
        jniGlobalInfo.gs_tcp_port = ComSPHelper.getReviewGamePort()
        jniGlobalInfo.gs_udp_port = ComSPHelper.getReviewGamePort()
        jniGlobalInfo.gsm_token = "12345"
        jniGlobalInfo.is_leftover = 0
        jniGlobalInfo.game_mode = 2
        jniGlobalInfo.op_token = "12345"
        jniGlobalInfo.game_id = 111222
        // The frame rate comes from `memory_load`, with 30 used for null or non-positive values.
        // For example, 0 gives 30 and 60 stays 60.
        var gameFps = gameDetail?.memory_load
        if (gameFps == null || gameFps <= 0) {
            gameFps = 30
        }
        jniGlobalInfo.game_fps = gameFps
        ComLoggerUtils.getInstance().EShort(
            "tag_review_params", "-----jniGlobalInfo--------:${
                ComGsonUtils.GsonString(
                    jniGlobalInfo
                )
            }"
        )
        startGameByJNI()
    }

    /**
     * `FLAG_REMOVE_SOUND_AND_VIBRATE` keeps the change silent, and `FLAG_SHOW_UI` is not set, so
     * no system volume panel appears; `onKeyDown` shows its own percentage instead.
     */
    private fun adjustVolume(newVolume: Int) {
        //调整音量 //
        audiomanager?.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
    }

    /**
     * Reads the elapsed time from `GameTimerManager` and broadcasts it. Both `exitGame` and
     * `onStop` call it, so one session can send it more than once.
     */
    private fun callBackGameTime() {
        val gameTime = GameTimerManager.getInstance().gameTime
        ComLoggerUtils.getInstance()
            .IShort("GameActivity callBackGameTime", " 游戏时长 = $gameTime")
        GameEvents.sendGameTimeEventMsg(gameTime)
    }

    /**
     * Asks the server for a game server. The reply comes back through `onSuccess`/`onFail` with
     * request type "client_allocgp_type". The `!!` throws when `gameDetail` or its `profile_type`
     * is null.
     */
    private fun connectGSM() {
        GameApiArchivesLoader.allocgp(gameId, gameDetail?.profile_type!!, this)
    }

    /**
     * Creates the APK downloader on the first call and returns early when the URL is null or
     * empty.
     */
    private fun downLoadYinliu() {
        if (mComDownLoadApkUtils == null) {
            mComDownLoadApkUtils = ComDownLoadApkUtils()
        }
        if (null == downLoadYinLiuUrl || "" == downLoadYinLiuUrl) {
            return
        }
    }

    /**
     * Shows a one-button alert. Pressing OK (position 0) records a websocket exit, tears the
     * session down, opens the login screen with the current app config, and removes this activity
     * from both the app's activity manager and the task. It is reached from the websocket
     * subscriber through `runOnUiThread`.
     */
    private fun initAlertErrorExit(content: String) {
        AlertDialogView(
            null,
            content,
            null,
            arrayOf(getString(R.string.ok)),
            null,
            this,
            AlertDialogView.Style.Alert
        ) { _, position ->
            if (position == 0) {
                eventTrackingUpload(
                    this@GameActivity, gameId,
                    vmime, GAME_EXIT_WENSOCKET_MESSAGE
                )
                // The login screen is opened before this activity finishes.
                exitGame()
                GameArouteUtils.startLoginActivity(
                    mActContext as GameActivity,
                    ComSPHelper.getComAPPConfig()
                )
                ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                (mActContext as Activity).finish()
            }
        }.show()
    }

    /**
     * Picks HEVC when `GameUtils` reports H.265 support, otherwise AVC. It writes both the MIME
     * type used by `VideoDecodeWorker` and the matching `video_codec` value sent to native, so the
     * two must be changed together.
     */
    private fun initMimeType() {
        if (GameUtils.isH265EncoderSupport()) {
            vmime = MediaFormat.MIMETYPE_VIDEO_HEVC
            jniGlobalInfo.video_codec = 149
        } else {
            vmime = MediaFormat.MIMETYPE_VIDEO_AVC
            jniGlobalInfo.video_codec = 18
        }
    }

    /**
     * Builds a fresh `jniGlobalInfo`, records the current music volume and codec, and then starts
     * the connection. It needs `audiomanager`, which `initBaseView` assigns earlier.
     */
    private fun onInitGameInfo() {
        jniGlobalInfo = GameUtils.getGlobalInfo(this)
        val definition = ComSPHelper.getDefinition()
        if (definition == 2) {
            // A stored definition of 2 halves the default bitrate; for example, 8000 becomes 4000.
            // Any other value leaves it unchanged.
            jniGlobalInfo.video_bitrate = jniGlobalInfo.video_bitrate / 2
        }
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        curVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        jniGlobalInfo.sound_volume = curVolume
        initMimeType()
        // 判断当前是否是审核游戏 //
        if (!ComSPHelper.getAppReviewStatus()) {
            // The normal path waits for `allocgp` to answer before the native start; the review
            // path starts immediately.
            connectGSM()
        } else {
            actReviewGame()
        }
    }

    /**
     * Registers this activity as the toast callback, the report callback and both timer callbacks
     * (timeout and no-operation). It is called once, when the session first starts.
     */
    private fun reportGameTime() {
        GameReportManager.getInstance().setToastCallback(this)
        GameReportManager.getInstance().actGameTimeReport(mActContext, gameId, this)
        GameTimerManager.getInstance()
            .actStartGameTimer(mActContext, gameId, this, this)
    }

    /**
     * Chooses the loading background and minimum loading time from `gameDetail`, then shows the
     * loading dialog for `gameId`.
     */
    private fun showGameLoadingInfo() {
        gameDetail?.pics?.let {
            if (it.isNotEmpty()) {
                // The loop does not stop at the first match, so the last picture with
                // `position_type` "1" is used.
                for (gamePicsModel in it) {
                    if (gamePicsModel.position_type == "1") {
                        loadingUrl = gamePicsModel.url.toString()
                    }
                }
            }
        }
        // `loadingUrl` is a non-null String, so this check only tests whether a URL was found;
        // otherwise an empty background URL is passed.
        if (null != loadingUrl && loadingUrl?.length!! > 0) {
            dialogLoading.initLoadingBackground(loadingUrl, mGameScreenAttr)
        } else {
            dialogLoading.initLoadingBackground("", mGameScreenAttr)
        }
        // `gpu_load` is read as an integer with a floor of 100, and a parse failure also gives
        // 100. For example, "50" gives 100 and "250" stays 250.
        val gpuLoad = try {
            val showloadGpu = gameDetail?.gpu_load?.toInt() ?: 0
            if (showloadGpu < 100) 100 else showloadGpu
        } catch (e: Exception) {
            100
        }
        dialogLoading.initGameLoadingTime(gpuLoad)
        dialogLoading.setCurrentGameId(gameId)
        dialogLoading.initLoading().show()
    }

    /**
     * Hands `jniGlobalInfo` to the native layer. Any non-zero return counts as failure: the
     * failure is uploaded and broadcast, native is stopped, and UI request type 5 is posted.
     */
    private fun startGameByJNI() {
        ComLoggerUtils.getInstance().EShort(
            "startGameByJNI", "-----jniGlobalInfo--------:${
                ComGsonUtils.GsonString(
                    jniGlobalInfo
                )
            }"
        )
        val start_type = mJNIGameUtils.startGame(jniGlobalInfo, mAppContext)
        if (start_type != 0) {
            // 上报数据 //
            eventTrackingUpload(
                this, gameId, vmime,
                GAME_EXIT_JNI_START_GAME_ERROR
            )
            GameEvents.sendGameLoadingFailedEventMsg(
                GAME_EXIT_JNI_START_GAME_ERROR
            )
            mJNIGameUtils.stopGame()
            handleUIRequest("", 5)
        } else {
            GameLog.i("ConnectGS", "start game succeeded. ")
        }
    }

    private fun surfaceChanged() {
        if (vmime.isEmpty()) return
    }

    /**
     * A null surface is ignored. Otherwise the decoder is prepared at the negotiated video size
     * with the chosen MIME, and the surface is marked ready, which routes keys to `handlerView`.
     */
    private fun surfaceCreated(surface: Surface?) {
        if (null == surface) return
        if (null == vmime) {
            initMimeType()
        }
        VideoDecodeWorker.getInstance().prepare(
            jniGlobalInfo.video_width,
            jniGlobalInfo.video_height, vmime, surface
        )
        mIsSurfaceLoad = true
    }

    /**
     * Clears the persisted video-start flag and the ready flag when the texture goes away.
     */
    private fun surfaceDestroyed() {
        ComSPUtils.putBoolean(
            ComBaseUtils.getAppContext(),
            "GAME_VIDEO_START_STATUS_KEY",
            false
        )
        mIsSurfaceLoad = false
        isFirstOnVideoType = -2
    }

    /**
     * Stops the loading animation, the game timer and time reporting. It is the first step of
     * `exitGame` and `gameOver` and the whole of `gameReportStopCallback`.
     */
    fun closeReportTime() {
        dialogLoading.stopConnectionLoading()
        GameTimerManager.getInstance().actStopGameTimer()
        GameReportManager.getInstance().actCloseGameReport()
    }

    /**
     * Broadcasts the close-system-dialogs action and then writes a global setting. Writing
     * `Settings.Global` needs a system-level permission, so a `SecurityException` or any other
     * failure is caught and only printed.
     */
    open fun disableStatusBar() {
        try {
            sendBroadcast(Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
            Settings.Global.putInt(contentResolver, "policy_control", 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When a mouse hovers it hides the pointer on the content view and sets the null system icon
     * on the surface view. The event is still passed on to the normal dispatch. `PointerIcon`
     * needs API 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        if (ev.source == InputDevice.SOURCE_MOUSE && ev.action == MotionEvent.ACTION_HOVER_MOVE) {
            val view = findViewById<View>(android.R.id.content)
            hideMousePointer(view) //隐藏鼠标指针 //
            binding.surfaceView.pointerIcon =
                PointerIcon.getSystemIcon(this, PointerIcon.TYPE_NULL)
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    /**
     * Derives the touch scale from surface pixels over video pixels, and the offsets from the
     * layout margin divided by that scale. For example, a 2560x1440 surface over 1280x720 video
     * gives a scale of 2.0, and a 200 px left margin gives an offset of -100. The offsets are
     * stored for the hand module, and after start-up the mouse pointer is reset and corrected to
     * match.
     */
    override fun doLayoutChanged(
        surfaceWidth: Int,
        surfaceHeight: Int,
        layoutWidth: Double,
        layoutHeight: Double
    ) {
        mTouchScaleX = 1.0f * surfaceWidth / jniGlobalInfo.video_width
        mTouchScaleY = 1.0f * surfaceHeight / jniGlobalInfo.video_height
        mOffsetPX = -(layoutWidth / mTouchScaleX).toFloat()
        mOffsetPY = -(layoutHeight / mTouchScaleY).toFloat()
        HandlerNativeParamsUtils.putHandGameMosePointerOffsetPX(mOffsetPX)
        HandlerNativeParamsUtils.putHandGameMosePointerOffsetPY(mOffsetPY)
        if (isGameStart) {
            mGameHandlerByKeyMouseManager.actMousePointDefaultLocation(
                mTouchScaleX,
                mTouchScaleY,
                mOffsetPX,
                mOffsetPY
            )
            mGameHandlerByKeyMouseManager.actCorrotMousePointLocation()
        }
    }


    /**
     * Toast "next" callback; no toast type triggers any action.
     */
    override fun doNext(
        toast: ComToast<out ComToast<*>>?,
        toastType: GameCustomeToast.ToastType?
    ) {
        when (toastType) {
            GameCustomeToast.ToastType.NORMAL -> {

            }
            else -> {}
        }
    }

    /**
     * Shared exit path. Timers stop and the exit status and game time are recorded on the caller's
     * thread, and the exit event is broadcast unless `sendExit` is false. Native resources are
     * released on a new thread. `onDestroy` and the play-again path pass false so a second exit
     * event is not sent.
     */
    fun exitGame(sendExit: Boolean = true) {
        closeReportTime()
        GameNativeParamsUtils.putGameModuleExitStatus(true)
        callBackGameTime()
        if (sendExit) GameEvents.sendGameExitEventMsg()
        // The native stop, decoder teardown and audio release run off the caller's thread. Callers
        // that `finish()` right after return before these steps complete.
        Thread {
            mJNIGameUtils.stopGame()
            mIsSurfaceLoad = false
            ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "GAME_VIDEO_START_STATUS_KEY", false)
            videoDecode.destroyVideoDecode()
            if (mGameDialog != "") {
                mGameDialog = ""
            }
            mJZJNIMsgFromCUtils.releaseMsgFromC()
            audioTrackPlayer.actionAudioRelease()
        }.start()
    }

    /**
     * Item 0 downloads the app from `downPath`, creating the downloader on first use. Item 1
     * finishes this activity, exits without an exit event and asks for a new queue entry. Other
     * items are ignored.
     */
    override fun gameDanGameTimeOutDialogCallback(itemType: Int, downPath: String) {
        when (itemType) {
            //下载 app //
            0 -> {
                if (mComDownLoadApkUtils == null) {
                    mComDownLoadApkUtils = ComDownLoadApkUtils()
                }
                mComDownLoadApkUtils?.downLorraNexAPK(this.mActContext, downPath)
            }
            //再来一局 //
            1 -> {
                (mActContext as Activity).finish()
                exitGame(false)
                //发送重新排队游戏 //
                GameLoadingAnewLineUtils.sendAgainGameQueueEvent()
                ComAppAFManager.getInstance().finishActivity(this@GameActivity)
            }
            else -> {}
        }
    }

    /**
     * The session is over on timeout with code 1. When the app config is not "2" every activity is
     * finished; with "2" only this one is.
     */
    override fun gameDataGameTimeOutStopCallback() {
        gameOver(1)
        if ("2" != ComSPHelper.getComAPPConfig()) {
            ComAppAFManager.getInstance().finishAllActivity()
            return
        }
        ComAppAFManager.getInstance().finishActivity(this@GameActivity)
        (mActContext as Activity).finish()
    }

    /**
     * Main-thread EventBus subscriber for native progress and exit messages and for the exit
     * request from the main module. The native progress values "40" and "80" move the loading
     * cursor to steps 2 and 3; "95" and "100" run the same one-time start-up.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun gameEventMessage(eventMessage: ComEventBusMessage<Any>?) {
        if (null == eventMessage) return
        if ("FROM_JNI_TO_GAME" == eventMessage.strEventIndex) {
            val eventType = eventMessage.strEventType
            if ("JNI" == eventType) {
                val evtTag = eventMessage.strEventTag
                if (evtTag == GameEventTag.GAME_LOADING_PRESS_DIALOG_TAG) {
                    val msgBuff = eventMessage.msg ?: return
                    when (msgBuff.toString()) {
                        "40" -> {
                            dialogLoading.setCousorIndex(2)
                        }
                        "80" -> {
                            dialogLoading.setCousorIndex(3)
                        }
                        "95" -> {
                            // Whichever of "95" or "100" arrives first does the start-up;
                            // `isGameStart` makes the other a no-op. That keeps
                            // `timerDetec.schedule` and `reportGameTime` from running twice for
                            // one activity.
                            if (!isGameStart) {
                                isGameStart = true
                                GameNativeParamsUtils.putGameStartStatus(isGameStart)
                                if (GameReportManager.getInstance().isCurrentShowAd()) {
                                    GameADToast.makeText(
                                        ComBaseUtils.getString(R.string.game_started_message),
                                        ComBaseUtils.getString(R.string.game_started_description)
                                    ).show()
                                }
                                gameGuideManager.setGameLoadStatus()
                                // The heartbeat service is bound only when the app config is not
                                // "2", matching the exit paths that treat "2" differently.
                                if ("2" != ComSPHelper.getComAPPConfig()) {
                                    ComArouteHBUtils.bindGameArouteModuleHBService()
                                }
                                timerDetec.schedule(timerTask, 2000, 1000L)
                                // Controller type "1" or "2" loads the stored custom pad layout,
                                // "3" shows the touch pad, and any other type hides the handler
                                // view.
                                if (gameControllerType == "1" || gameControllerType == "2") {
                                    binding.handlerView?.putGamePadView(
                                        mGameScreenAttr,
                                        ComSPHelper.getCustomGamaPad()
                                    )
                                    binding.handlerView?.visibility = View.VISIBLE
                                } else if (gameControllerType == "3") {
                                    binding.handlerView?.putGamePadTouchView()
                                    binding.handlerView?.visibility = View.VISIBLE
                                } else {
                                    binding.handlerView?.visibility = View.GONE
                                }
                                GameEvents.sendGameLoadingSuccessEventMsg()
                                reportGameTime() //计时 //
                                setVoiceStatus(ComSPHelper.getVoiceStatus())
                                // Display mode 0 stretches to the measured surface, 1 keeps the
                                // video aspect ratio, and other values leave the surface as it is.
                                when (ComSPHelper.getDisPlayMode()) {
                                    0 -> {
                                        setFullScreen()
                                    }
                                    1 -> {
                                        setFixedScreen()
                                    }
                                }
                                dialogLoading.stopConnectionLoading()
                                GameLoadingAnewLineUtils.sendClearGameQueueEvent(0)
                            }
                        }
                        "100" -> {
                            // Same start-up block as for "95"; changes must be made in both
                            // places.
                            if (!isGameStart) {
                                isGameStart = true
                                GameNativeParamsUtils.putGameStartStatus(isGameStart)
                                if (GameReportManager.getInstance().isCurrentShowAd()) {
                                    GameADToast.makeText(
                                        ComBaseUtils.getString(R.string.game_started_message),
                                        ComBaseUtils.getString(R.string.game_started_description)
                                    ).show()
                                }
                                gameGuideManager.setGameLoadStatus()
                                if ("2" != ComSPHelper.getComAPPConfig()) {
                                    ComArouteHBUtils.bindGameArouteModuleHBService()
                                }
                                timerDetec.schedule(timerTask, 2000, 1000L)
                                if (gameControllerType == "1" || gameControllerType == "2") {
                                    binding.handlerView?.putGamePadView(
                                        mGameScreenAttr,
                                        ComSPHelper.getCustomGamaPad()
                                    )
                                    binding.handlerView?.visibility = View.VISIBLE
                                } else if (gameControllerType == "3") {
                                    binding.handlerView?.putGamePadTouchView()
                                    binding.handlerView?.visibility = View.VISIBLE
                                } else {
                                    binding.handlerView?.visibility = View.GONE
                                }
                                GameEvents.sendGameLoadingSuccessEventMsg()
                                reportGameTime() //计时 //
                                setVoiceStatus(ComSPHelper.getVoiceStatus())
                                when (ComSPHelper.getDisPlayMode()) {
                                    0 -> {
                                        setFullScreen()
                                    }
                                    1 -> {
                                        setFixedScreen()
                                    }
                                }
                                dialogLoading.stopConnectionLoading()
                                GameLoadingAnewLineUtils.sendClearGameQueueEvent(0)
                            }
                        }
                        else -> {}
                    }
                } else if (evtTag == GameEventTag.GAME_EXIT_DIALOG_TAG) {
                    // Native asked to exit. The message payload must be a String, because it is
                    // cast and sent on as the failure reason.
                    eventTrackingUpload(
                        this, gameId, vmime,
                        GAME_EXIT_MESSAGE_FORM_C
                    )
                    GameEvents.sendGameLoadingFailedEventMsg(
                        eventMessage.msg as String
                    )
                    exitGame()
                    if ("2" != ComSPHelper.getComAPPConfig()) {
                        ComAppAFManager.getInstance().finishAllActivity()
                        return
                    }
                    ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    (mActContext as Activity).finish()
                } else if (evtTag == "GAME_EXIT_DIALOG_USER_TAG") {
                    eventTrackingUpload(
                        this, gameId, vmime,
                        GAME_EXIT_FROM_USER
                    )
                    exitGame()
                    if ("2" != ComSPHelper.getComAPPConfig()) {
                        ComAppAFManager.getInstance().finishAllActivity()
                        return
                    }
                    ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    (mActContext as Activity).finish()
                } else if (evtTag == "GAME_OVER_DIALOG_USER_TAG") {
                    // The payload must be an Int. Group 0 exits with an exit event; any other
                    // value ends the session with over code 2.
                    val group = eventMessage.msg as Int
                    if (group == 0) {
                        exitGame()
                    } else {
                        gameOver(2)
                    }
                    eventTrackingUpload(
                        this, gameId, vmime,
                        GAME_EXIT_FROM_USER
                    )
                    if ("2" != ComSPHelper.getComAPPConfig()) {
                        ComAppAFManager.getInstance().finishAllActivity()
                        return
                    }
                    ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    (mActContext as Activity).finish()
                } else if (evtTag == "GAME_OVER_TIME_END_TAG") {
                    // The time-end exit uses over code 1, the same code as the timer timeout
                    // callbacks.
                    eventTrackingUpload(
                        this, gameId, vmime,
                        GAME_EXIT_FROM_USER
                    )
                    gameOver(1)
                    if ("2" != ComSPHelper.getComAPPConfig()) {
                        ComAppAFManager.getInstance().finishAllActivity()
                        return
                    }
                    ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    (mActContext as Activity).finish()
                } else if (evtTag == GameEventTag.GAME_SDK_PAY_REQUEST_EVENT_TAG) {
                    val msgBuff = eventMessage.msg.toString()
                    if (!msgBuff.isBlank()) {

                    }
                } else if (evtTag == GameEventTag.GAME_REQUEST_KEYBOARD_JNI_EVENT_TAG) {//弹出输入框
                    // Native asked for text input, so the input panel and its tip are shown and
                    // the soft keyboard is raised on `edNsInput`. Its done button later sends the
                    // text.
                    binding.rlNsInput.visibility = View.VISIBLE
                    binding.tvNsInputTip.visibility = View.VISIBLE
                    val editText = binding.edNsInput
                    showInput(editText)
                    binding.edNsInput.isFocusable = true
                }
            }
        } else if ("FROM_GAME_TO_MAIN_EVENT_INDEXS" == eventMessage.strEventIndex) {
            // Exit requested by the main module; it follows the same teardown as the native
            // user-exit tag.
            if ("EXIT_GAME_EVENT_TYPE" == eventMessage.strEventType) {
                if ("GAME_EXIT_DIALOG_USER_TAG" == eventMessage.strEventTag) {
                    ComLoggerUtils.getInstance().IShort("Eventbus", "退出游戏")
                    eventTrackingUpload(
                        this, gameId, vmime,
                        GAME_EXIT_FROM_USER
                    )
                    exitGame()
                    if ("2" != ComSPHelper.getComAPPConfig()) {
                        ComAppAFManager.getInstance().finishAllActivity()
                        return
                    }
                    ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    (mActContext as Activity).finish()
                }
            }
        }
    }

    /**
     * Asks the report manager for the next time report, with this activity receiving the result
     * again.
     */
    override fun gameHJGameTimeReportCallback() {
        GameReportManager.getInstance().actGameTimeReport(mActContext, gameId, this)
    }

    /**
     * Same teardown as `exitGame`, except that it broadcasts a game-over event with `overCode`
     * instead of an exit event and does not report game time. Codes used in this class are 1 for
     * time running out and 2 for a user or parameter-driven end.
     */
    fun gameOver(overCode: Int, sendOver: Boolean = true) {
        closeReportTime()
        GameNativeParamsUtils.putGameModuleExitStatus(true)
        if (sendOver) GameEvents.sendGameOverEventMsg(overCode)
        Thread {
            mJNIGameUtils.stopGame()
            mIsSurfaceLoad = false
            ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "GAME_VIDEO_START_STATUS_KEY", false)
            videoDecode.destroyVideoDecode()
            if (mGameDialog != "") {
                mGameDialog = ""
            }
            mJZJNIMsgFromCUtils.releaseMsgFromC()
            audioTrackPlayer.actionAudioRelease()
        }.start()
    }

    override fun gameReportStopCallback() {
        closeReportTime()
    }

    /**
     * The no-operation timer ends the session. Unlike most exit paths, this finishes only this
     * activity whatever the app config is.
     */
    override fun gameTImeNoOpsAutoExitCallback() {
        eventTrackingUpload(
            this, gameId, vmime,
            GAME_EXIT_WENSOCKET_MESSAGE
        )
        exitGame()
        ComAppAFManager.getInstance().finishActivity(this@GameActivity)
        (mActContext as Activity).finish()
    }

    override fun gameTImeNoOpsFinishCallback() {
        ComLoggerUtils.getInstance().IShort("GameTimeNoOpsInter", "gameTImeNoOpsFinishCallback")
        eventTrackingUpload(
            this, gameId, vmime,
            GAME_EXIT_WENSOCKET_MESSAGE
        )
        exitGame()
        ComAppAFManager.getInstance().finishActivity(this@GameActivity)
        (mActContext as Activity).finish()
    }

    /**
     * Sends key code 144 with argument 0 to native when the no-operation timer calls the keep
     * callback.
     */
    override fun gameTimeNoOpsKeepCallback() {
        mJNIGameUtils.onKeyEvent(144, 0)
    }

    /**
     * Forwards report data to `showGameTimeInfoByMenu`, which does nothing unless a subclass
     * overrides it.
     */
    override fun gameTimeReportCallback(gameReportModel: GameReportDataModel) {
        showGameTimeInfoByMenu(gameReportModel)
    }

    /**
     * Runs on the posting thread with priority 100, so it sees heartbeat and HTTP messages before
     * lower-priority subscribers and cancels delivery of the ones it handles. Its UI work goes
     * through `runOnUiThread` because the posting thread may not be the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    fun gameWebSocketEventMessage(eventMessage: ComEventBusMessage<Any>?) {
        if (null == eventMessage) return
        val eventType = eventMessage.strEventType
        if ("HEARBEAT" == eventType) {
            if ("FROM_HEARTBEAT_TO_GAME_AND_MAIN" == eventMessage.strEventIndex) {
                val strTag = eventMessage.strEventTag
                if (null != strTag) {
                    when (strTag) {
                        "WEBSOCKET_USER_REGISTER_FAILS_TAG" -> { //在线用户注册失败 //
                            // Registration failure and a remote logout are handled alike: the
                            // heartbeat service stops, the stored token is cleared, and an alert
                            // leads back to login.
                            ComEventBusUtils.newInstance().cancleEvent(eventMessage)
                            ComArouteHBUtils.stopArouteModuleHBService()
                            ComSPHelper.saveSPComToken("")
                            (mActContext as GameActivity).runOnUiThread {
                                initAlertErrorExit(getString(R.string.token_err))
                            }
                        }
                        "WEBSOCKET_USER_EXITE_TAG" -> {
                            ComEventBusUtils.newInstance().cancleEvent(eventMessage)
                            ComArouteHBUtils.stopArouteModuleHBService()
                            ComSPHelper.saveSPComToken("")
                            (mActContext as GameActivity).runOnUiThread {
                                initAlertErrorExit(getString(R.string.account_log_err))
                            }
                        }
                        "MAINTENANCE_MSG" -> { //维护提示 //
                            // The maintenance payload is stripped of blanks and parsed as a
                            // `ComBaseResponse`, and its `msg` is shown in an alert with no
                            // further action.
                            val buff = ComStringUtils.replaceBlank(eventMessage.msg.toString())
                            val response = ComGsonUtils.GsonToBean(
                                buff,
                                ComBaseResponse::class.java
                            ) as ComBaseResponse
                            AlertDialogView(
                                null, response.msg, null, arrayOf(getString(R.string.ok)),
                                null, this, AlertDialogView.Style.Alert
                            ) { _, _ -> }.show()
                        }
                        else -> {

                        }
                    }
                }
            }
        } else if ("HTTP_EVENT_TYPE" == eventType) {
            // token过期 //
            if ("FROM_HTTP_TO_MAIN_EVENT_INDEXS" == eventMessage.strEventIndex) {
                // An expired HTTP token takes the same route as a failed user registration.
                if ("HTTP_TOKEN_TIMEOUT_TAG" == eventMessage.strEventTag) {
                    ComEventBusUtils.newInstance().cancleEvent(eventMessage)
                    ComArouteHBUtils.stopArouteModuleHBService()
                    ComSPHelper.saveSPComToken("")
                    (mActContext as GameActivity).runOnUiThread {
                        initAlertErrorExit(getString(R.string.token_err))
                    }
                }
            }
        }
    }

    /**
     * Layout that `initBaseView` binds through `R.id.game_view`.
     */
    override fun getLayoutResId(): Int {
        return R.layout.game_activity_game
    }

    /**
     * Main-thread subscriber for input. Each hand event resets the no-operation timer to 0 and
     * refreshes the touch scale, offsets and surface size before it is forwarded, so pointer
     * mapping follows the latest layout. "FROM_JNI_TO_GAME" also reaches `gameEventMessage`, and
     * both subscribers receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerEventMessage(eventMessage: ComEventBusMessage<Any>?) {
        if (null == eventMessage) return
        when (eventMessage.strEventIndex) {
            "FROM_HAND_TO_GAME" -> {
                GameTimerManager.getInstance().setmGameNoOpsTime(0)
                mGameHandlerByKeyMouseManager.setGameTouchParams(
                    mTouchScaleX,
                    mTouchScaleY,
                    mOffsetPX,
                    mOffsetPY,
                    mSurfaceViewWidth,
                    mSurfaceViewHeight
                )
                mGameHandlerByKeyMouseManager.acceptHandEventMessage(eventMessage)
            }
            "FROM_GAME_TO_GAME_EVENT_INDEXS" -> {
                if (GameEventTag.GAME_HAND_SENSORY_EVENT_TAG == eventMessage.strEventTag) {
                    // The sensor toggle payload must be a Boolean.
                    val status = eventMessage.msg as Boolean
                    ComLoggerUtils.getInstance().EShort("tag_sensory_status", "------status-----:$status")
                    if (status) {
                        gameSensorManager.actStartGameSensor()
                    } else {
                        gameSensorManager.actStopGameSensor()
                    }
                } else {
                    mGameHandlerByKeyMouseManager.acceptGameEventMessageByHand(eventMessage)
                }
            }
            "FROM_JNI_TO_GAME" -> {
                mGameHandlerByKeyMouseManager.acceptJNIEventMessage(eventMessage)
            }
        }
    }

    /**
     * Calls `View.setPointerIcon(null)` through reflection on the given view; any failure is
     * printed and ignored.
     */
    open fun hideMousePointer(view: View) {
        try {
            val m = View::class.java.getDeclaredMethod("setPointerIcon", PointerIcon::class.java)
            m.isAccessible = true
            m.invoke(view, null as Any?)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies immersive full-screen flags that hide both the status and navigation bars. The
     * listener set in `initBaseView` calls this again whenever the full-screen bit is cleared.
     */
    open fun hideSystemUI() {
        // 隐藏导航栏和状态栏 //
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /**
     * Sets up the whole screen. It binds views, hides the system bars, registers for EventBus and
     * native messages, and reads the stored game info. When the info is missing it shows an error
     * dialog and returns early, so no connection is made and the guide and sensor managers stay
     * uninitialized. Otherwise it fetches pad data, shows loading, starts the connection and wires
     * the surface, input fields and sensor.
     */
    override fun initBaseView() {
        ComLoggerUtils.getInstance().EShort("##########", "${javaClass.simpleName}:initBaseView")
        binding = GameActivityGameBinding.bind(findViewById(R.id.game_view))
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        mImmersionBar.init()
        val view = findViewById<View>(android.R.id.content)
        hideMousePointer(view)
        ComBaseUtils.setGameActivity(this)
        // Re-hides the bars whenever the system reports that the full-screen bit is cleared, for
        // example after a swipe from the edge.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            val flag = View.SYSTEM_UI_FLAG_FULLSCREEN
            if ((visibility and flag) == 0) {
                hideSystemUI()
            }
        }
        hideSystemUI()
        GameNativeParamsUtils.putGameModuleExitStatus(false)
        GameNativeParamsUtils.putGameStartStatus(false)
        mGameExit = if (ComSPHelper.getAppReviewStatus()) {
            mActContext.resources.getString(R.string.game_exit_computer)
        } else {
            mActContext.resources.getString(R.string.game_exit_game)
        }
        audiomanager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding.appVersionName.text = "A ${ComDeviceUtils.getVersionName(this)}"
        ComNavigationBarUtil.hideNavigationBar(window)//隐藏虚拟按键(导航栏) //
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Registration comes before the native bridge is set up, so that progress events sent by
        // native are not missed.
        ComEventBusUtils.newInstance().register(this@GameActivity)
        //创建全局句柄 //
        handlerUtils = GameUIWeakHandlerUtils(this, getApplicationContext())
        mJZJNIMsgFromCUtils.initMsgFromC(handlerUtils?.uiWeakHandler, null, ComBaseUtils.getAppContext(), true)
        audioTrackPlayer.initAudioPlayer()
        GameNativeParamsUtils.putGamaPadStatus("")
        mGameHandlerByKeyMouseManager = GameHandlerByKeyMouseManager(mActContext, binding.handlerView)
        val data = GameNativeParamsUtils.getGamaInfo()
        // Missing game info: `gameId` and `vmime` are set to empty strings so later reads do not
        // throw, and the user chooses between exiting and requeueing.
        if (TextUtils.isEmpty(data)) {
            gameId = ""
            vmime = ""
            var dialogOSError: AlertDialogView? = null
            val osErrorString = getString(R.string.init_game_error)
            // Position 0 is the only button (requeue): it records a parameter error, ends with
            // code 2 without an over event, and sends requeue events. Position -1 is the exit
            // choice: it exits without an event and clears the queue with -1.
            dialogOSError = AlertDialogView(
                null, osErrorString, mGameExit, arrayOf(ComBaseUtils.getString(R.string.game_requeue)),
                null, this, AlertDialogView.Style.Alert
            ) { _, position ->
                when (position) {
                    -1 -> {
                        exitGame(false)
                        dialogOSError?.dismissImmediately()
                        (mActContext as Activity).finish()
                        GameLoadingAnewLineUtils.sendClearGameQueueEvent(-1)
                        ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    }
                    0 -> {
                        eventTrackingUpload(
                            this@GameActivity, gameId, vmime,
                            GAME_EXIT_GAME_PARAMS_ERROR
                        )
                        GameEvents.sendGameLoadingFailedEventMsg(GAME_EXIT_GAME_PARAMS_ERROR)
                        gameOver(2, false)
                        dialogOSError?.dismissImmediately()
                        (mActContext as Activity).finish()
                        GameLoadingAnewLineUtils.sendAgainGameQueueEvent()
                        GameEvents.sendGameReQueueEventMsg()
                        ComAppAFManager.getInstance().finishActivity(this@GameActivity)
                    }
                }
            }
            dialogOSError.show()
            return
        } else {
            ComLoggerUtils.getInstance().EShort("##########", "gameInfoData=$data")
            gameDetail = ComGsonUtils.GsonToBean(data, GameDetailsModel::class.java)
            gameId = gameDetail?.id.toString()
            ComSPHelper.saveSPComGameId(gameId)
            // `control_type` is required; the `!!` throws when it is absent.
            gameControllerType = gameDetail?.control_type!!
        }
        mGameHandlerByKeyMouseManager.actSetGameInfoParams(mGameScreenAttr, gameDetail!!)
        // The default stick and mouse values are required as well; the guide is told the ad stage
        // is done so it can show after start.
        gameGuideManager = GameGuideManager(
            mActContext, gameId, gameControllerType,
            gameDetail?.default_stick!!, gameDetail?.default_mouse!!
        )
        // 加载页广告(isloadGameAD)未请求, 广告阶段即已结束: 游戏启动后即可显示引导
        gameGuideManager.setGameAdStatus()
        //获取手柄自定义数据 //
        GameApikeyLoader.getGamePadInfoByCustom(gameId, gameControllerType, this)
        //获取手柄默认数据 //
        GameApikeyLoader.getGamePadInfoByDefault(gameId, gameControllerType, this)
        //手柄基本数据 //
        GameApikeyLoader.getGamePadInfoByBasic(gameId, gameControllerType, this)

        // The loading dialog is shown before `onInitGameInfo` starts the connection, so the screen
        // is covered while allocation and native start run.
        showGameLoadingInfo()
        onInitGameInfo()
        //获取反馈列表 //
        GameApikeyLoader.getFeedbackLabel(this)

        // When `surfaceView` is already laid out its size is read now; otherwise a one-shot
        // listener reads it after the first layout and removes itself. Until then both dimensions
        // stay 0.
        if (!binding.surfaceView.isLayoutRequested && ViewCompat.isLaidOut(binding.surfaceView)) {
            mSurfaceViewWidth = binding.surfaceView.width
            mSurfaceViewHeight = binding.surfaceView.height
        } else {
            binding.surfaceView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    mSurfaceViewWidth = binding.surfaceView.width
                    mSurfaceViewHeight = binding.surfaceView.height
                }
            })
        }
        binding.surfaceView.setSurfaceTextureListener(this)
        binding.surfaceView.setOnHoverListener(this)
        // The settings dialog gets `true` for every controller type except "1". The not-focusable
        // flag is set around `show()` and then cleared.
        binding.gameSetting?.setOnClickListener {
            val dialogView = GameDialogView(this, gameControllerType != "1")
            dialogView.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialogView.setClickListener(GameActivityDialogListener(this))
            ComNavigationBarUtil.focusNotAle(dialogView.window)
            dialogView.show()
            ComNavigationBarUtil.clearFocusNotAle(dialogView.window)
        }

        if ("0" == ComSPHelper.getComAPPConfig()) {
            //获取控件高度 //
            if (!binding.gameView.isLayoutRequested && ViewCompat.isLaidOut(binding.gameView)) {
                val setH = binding.gameView.height
                val setW = binding.gameView.width
            } else {
                binding.gameView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        val setH = binding.gameView.height
                        val setW = binding.gameView.width
                    }
                })
            }
        }
        //获取游戏一小时课时数
        GameApiArchivesLoader.actionGameOneHuor(this)

        // Each non-empty change is appended to the on-screen echo, sent to native with a weighted
        // length, and cleared from the field. The `setText("")` triggers this callback again with
        // empty text, which the emptiness check skips.
        binding.keycodeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val charString: String = binding.keycodeInput?.text?.toString() ?: ""
                if (charString.isNotEmpty()) {
                    var strLen = 0
                    for(c in charString){
                        // Characters in the CJK ideograph range count 4 and all others count 1.
                        // For example, "ab中" gives 1 + 1 + 4 = 6.
                        strLen += if(c in '\u4e00' until '\u9fa5') 4 else 1
                    }
                    binding.inputKeyboardTextTv.text = binding.inputKeyboardTextTv.text.toString() + charString
                    mJNIGameUtils.onStringEvent(charString, strLen)
                    binding.keycodeInput?.setText("")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //原生键盘输入
        val config = ComSPHelper.getConfigNSInput()
        if (config!!.isNotEmpty()) {
            val split = config.split(";")
            val limit = split[0]
            if (limit.isNotEmpty()) {
                binding.edNsInput.filters = arrayOf(InputFilter.LengthFilter(limit.toInt()))
            }
            val hint = split[1]
            if (hint.isNotEmpty()) {
                binding.tvNsInputTip.text = hint
            }
        }
        // The done button is enabled only while the field holds text.
        binding.edNsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val content = binding.edNsInput.text.toString()
                binding.tvNsInputDone.isEnabled = content.isNotEmpty()
            }

        })
        // Sends the field text to native with the same CJK weighting, then clears and hides the
        // panel and the soft keyboard.
        binding.tvNsInputDone.setOnClickListener {
            val content = binding.edNsInput.text.toString()
            var strLen = 0
            for (c in content) {
                strLen += if (c in '\u4e00' until '\u9fa5') 4 else 1
            }
            mJNIGameUtils.onStringEvent(content, strLen)
            binding.edNsInput.setText("")
            binding.rlNsInput.visibility = View.GONE
            binding.tvNsInputTip.visibility = View.GONE
            hideInput()
        }

        // The gyroscope sensitivity from `gameDetail` is applied when the sensor manager is
        // created.
        gameSensorManager = GameSensorManager(mActContext)
        gameSensorManager.initGameSensor(gameDetail!!.gyroscope_sensitivity)

        // `control_options` is a comma-separated list, and an exact "4" entry turns the sensor on
        // and makes it visible. For example, "1,4" enables it and "14" does not.
        val split = gameDetail!!.control_options.split(",")
        if (split.indexOf("4") > -1) {
            ComSPHelper.putGameSensorShowStatus(true)
            ComSPHelper.putGameSensorStatus(true)
            gameSensorManager.actStartGameSensor()
        } else {
            ComSPHelper.putGameSensorStatus(false)
            ComSPHelper.putGameSensorShowStatus(false)
        }
    }

    /**
     * When the install-permission request returns, the download starts once permission is granted;
     * otherwise a toast explains why it cannot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == YINLIU_INSTALL_PERMISS_CODE) {
            if (ComSystemUtils.checkInstallPermission(mActContext)) {
                downLoadYinLiuUrl = GameNativeParamsUtils.getGameLoadingUrl()
                downLoadYinliu()
            } else {
                ComToastUtils.makeText(ComBaseUtils.getString(R.string.game_permission_download)).show()
            }
        }
    }

    /**
     * Unbinds the heartbeat, stops timers and the decoder, and runs `exitGame(false)` inside a try
     * so a teardown failure cannot stop `onDestroy`. When the app config is not "2" and a session
     * had started, it also stops the heartbeat service, kills the package's background processes
     * and calls the system exit helper. Afterwards it tells the main module to show an ad.
     */
    override fun onDestroy() {
        ComArouteHBUtils.unBindGameArouteModuleHBService()
        GameNativeParamsUtils.putGameModuleExitStatus(true)
        GameTimerManager.getInstance().actStopGameTimer()
        videoDecode.destroyVideoDecode()

        try {
            exitGame(false)
        } catch (e: Exception) {
            ComLoggerUtils.getInstance().EShort("GameActivity", "onDestroy exitGame error: ${e.message}")
        }

        if ("2" != ComSPHelper.getComAPPConfig()) {
            if (isGameStart) {
                ComArouteHBUtils.stopArouteModuleHBService()
                val am = mActContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.killBackgroundProcesses(mActContext.packageName)
                ComSystemExit.systemExite(0)
            }
        }
        isGameStart = false
        var message = ComEventBusMessage<Any>()
        message.setStrEventIndex("FROM_GAME_TO_MAIN_EVENT_INDEXS")
        message.setStrEventType("EXIT_GAME_EVENT_TYPE")
        message.setStrEventTag("SHOW_AD_TAG")
        ComEventBusUtils.newInstance().sendEvent(message)

        // The sensor manager is only created on the game-info path, so the guard avoids an
        // `UninitializedPropertyAccessException` after the early return.
        if (::gameSensorManager.isInitialized) gameSensorManager.actStopGameSensor()

        super.onDestroy()
    }

    /**
     * When the time-end toast is dismissed, an ad is marked as shown and a gamepad event is sent
     * whose second argument comes from the report manager.
     */
    override fun onDismiss(
        toast: ComToast<out ComToast<*>>?,
        toastType: GameCustomeToast.ToastType?
    ) {
        when (toastType) {
            GameCustomeToast.ToastType.TIMEEND -> {
                GameReportManager.getInstance().setCurrentShowAd(true)
                mJNIGameUtils.onGamePadEvent(
                    0,
                    GameReportManager.getInstance().getiReportAdCallGp(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0
                )
            }
            else -> {}
        }
    }

    /**
     * Failure handling per request type: allocation failures show the server message, one-hour
     * points reset to 0, the stored custom pad is cleared, extra-time failures show a dialog
     * chosen by `gameExtraTimeType`, and anything else shows a toast with the error or a generic
     * message.
     */
    override fun onFail(requestType: String, err: String?) {
        when (requestType) {
            //客户端分配gp客户端 //
            "client_allocgp_type" -> {
                AlertDialogView(
                    null,
                    err,
                    null,
                    arrayOf(getString(R.string.ok)),
                    null,
                    this,
                    AlertDialogView.Style.Alert
                ) { _, _ -> }.show()
            }
            //获取一小时游戏课时数
            "CLIENT_ONE_HOUR" -> {
                gameOneHourPoints = 0
            }
            "GAME_PAD_CLIENT_CUSTOM" -> {
                ComSPHelper.putCustomGamaPad("")
            }
            //游戏延时处理
            "CLIENT_EXTRA_TIME" -> {
                when (gameExtraTimeType) {
                    1 -> {
                        GameExtendUtil.showExchangeFailsDialog(mActContext)
                    }
                    2 -> {
                        GameExtendUtil.showUseGameCardFailsDialog(mActContext, gameOneHourPoints.toString(), "1", this)
                    }
                }
            }
            else -> {
                ComToastUtils.makeText(err ?: getString(R.string.request_error)).show()
            }
        }
    }

    /**
     * Lets the handler view claim joystick and mouse motion. A result of 1 is consumed; -1 and 0
     * return false without calling the base class; any other value falls back to the base class.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (binding.handlerView == null) {
            return super.onGenericMotionEvent(event);
        }
        val handGC = binding.handlerView!!.onGamePadMotionEvent(event)
        return when (handGC) {
            1 -> {
                true
            }
            -1, 0 -> {
                false
            }
            else -> {
                super.onGenericMotionEvent(event)
            }
        }
    }

    /**
     * Hover listener for `surfaceView`, set in `initBaseView`. The first two arguments are values
     * stored in `HandlerNativeParamsUtils`.
     */
    override fun onHover(view: View?, p1: MotionEvent?): Boolean {
        if (gameControllerType == "1") return true
        if (p1 == null) return false
        // The pointer position is scaled and then offset. With scale 1.5 and offset -80, a hover
        // at x = 200 is sent as 200 / 1.5 - 80 = 53. When gameControllerType is "1", the hover is
        // consumed and no move is sent.
        mJNIGameUtils.onMouseMove(
            HandlerNativeParamsUtils.getHandGameMosePointerVX()
                .toInt(), HandlerNativeParamsUtils.getHandGameMosePointerVY().toInt(),
            (p1.x / mTouchScaleX + mOffsetPX).toInt(),
            (p1.y / mTouchScaleY + mOffsetPY).toInt()
        )
        return false
    }

    /**
     * Handles a key press. Delete trims the local text echo by one character; the key code is
     * corrected through `HandlerUtility` before it is dispatched.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.e("onKeyDown", "onKeyDown: ${event.keyCode}")
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val outputtext = binding.inputKeyboardTextTv.text.toString()
            if (outputtext.isNotEmpty()) {
                binding.inputKeyboardTextTv.text = outputtext.substring(0, outputtext.length - 1)
            }
        }

        val keyCodeEvent = HandlerUtility.getCorrectKeyCode(event)
        when (keyCodeEvent) {
            // Volume keys are always consumed here and never reach the system. The level is
            // clamped to 0 to `maxVolume`, and the new percentage is shown through UI request type
            // 0 with duration 0.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                curVolume = audiomanager?.getStreamVolume(AudioManager.STREAM_MUSIC)!!
                if (audiomanager != null) {
                    curVolume++
                    if (curVolume > maxVolume) {
                        curVolume = maxVolume
                    }
                    adjustVolume(curVolume)
                }
                jniGlobalInfo.sound_volume = min(curVolume, maxVolume)
                // The percentage uses jniGlobalInfo.sound_volume, which holds the level after
                // this press. For example, a reading of 7 of 15 is set to 8 and shows
                // (8 / 15 * 100) = 53%.
                val volume = (jniGlobalInfo.sound_volume.toFloat() / maxVolume * 100).toInt()
                handleUIRequest(getString(R.string.volume) + "${volume}%", 0, 0)
                return true
            }
            // At the low end the level is clamped at 0. For example, 1 of 15 goes to 0 and shows
            // 0%.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                curVolume = audiomanager?.getStreamVolume(AudioManager.STREAM_MUSIC)!!
                if (audiomanager != null) {
                    curVolume--
                    if (curVolume < 0) {
                        curVolume = 0
                    }
                    adjustVolume(curVolume)
                }
                jniGlobalInfo.sound_volume = max(curVolume, 0)
                val volume = (jniGlobalInfo.sound_volume.toFloat() / maxVolume * 100).toInt()
                handleUIRequest(getString(R.string.volume) + "${volume}%", 0, 0)
                return true
            }
            else -> {
                // While the surface is ready every other key is consumed, whether or not
                // `handlerView` exists. Before that, the handler view decides, and unhandled keys
                // go to the base class with the corrected key code.
                if (mIsSurfaceLoad) {
                    binding.handlerView?.handleKey(event)
                    return true
                } else {
                    if (binding.handlerView == null || !(binding.handlerView?.handleKey(
                            event
                        ) ?: false)
                    ) {
                        return super.onKeyDown(keyCodeEvent, event)
                    } else {
                        return true
                    }
                }
            }
        }
    }

    /**
     * Uses the same routing as `onKeyDown`, but the base class receives the original key code.
     */
    @SuppressLint("DefaultLocale")
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (mIsSurfaceLoad) {
            binding.handlerView?.handleKey(event)
            return true
        } else {
            if (binding.handlerView != null && !binding.handlerView?.handleKey(event)!!) {
                return super.onKeyUp(keyCode, event)
            } else if (binding.handlerView == null) {
                return super.onKeyUp(keyCode, event)
            } else {
                return true
            }
        }
    }

    /**
     * Pausing stops key routing to the handler and pauses the WebRTC manager.
     */
    override fun onPause() {
        super.onPause()
        mIsSurfaceLoad = false
        WebRtcManager.getInstance().pause()
    }

    /**
     * Resuming sets the ready flag whether or not the surface texture has been prepared.
     */
    override fun onResume() {
        super.onResume()
        mIsSurfaceLoad = true
        WebRtcManager.getInstance().resume()
    }

    override fun onShow(toast: ComToast<out ComToast<*>>?, toastType: GameCustomeToast.ToastType?) {
        when (toastType) {
            GameCustomeToast.ToastType.NORMAL -> {

            }
            else -> {}
        }
    }

    override fun onSingleClick(v: View?) {

    }

    /**
     * Reports the accumulated game time every time the activity stops, including when it only goes
     * to the background.
     */
    override fun onStop() {
        super.onStop()
        callBackGameTime()
    }

    /**
     * Success handling per request type: allocation, custom pad layout and one-hour points.
     */
    override fun onSuccess(requestType: String, result: Any) {
        when (requestType) {
            //客户端分配gp客户端 //
            "client_allocgp_type" -> {
                var errD = ""
                val response = result as GameAllocgpResponse
                ComLoggerUtils.getInstance()
                    .EShort("########", "game_mode" + response.data?.game_mode?.toString())
                // Any missing allocation field throws on `!!` and is caught; the caught error
                // turns into an update-required message instead of starting the native session.
                try {
                    jniGlobalInfo.gsm_id = response.data?.gsm_id!!
                    jniGlobalInfo.gs_id = response.data?.gs_id!!
                    jniGlobalInfo.gs_ip = response.data?.gp_ip
                    jniGlobalInfo.gs_tcp_port = response.data?.tcp_port!!
                    jniGlobalInfo.gs_udp_port = response.data?.udp_port!!
                    jniGlobalInfo.gsm_token = response.data?.token
                    jniGlobalInfo.is_leftover = 0
                    jniGlobalInfo.game_mode = response.data?.game_mode!!
                    jniGlobalInfo.game_id = response.data?.game_extra_id!!
                    var gameFps = gameDetail?.memory_load
                    if (gameFps == null || gameFps <= 0) {
                        gameFps = 30
                    }
                    jniGlobalInfo.game_fps = gameFps
                } catch (e: Exception) {
                    errD = getString(R.string.not_qesr_please_update)
                }
                //判断结果 //
                if (errD.isEmpty()) {
                    startGameByJNI()
                } else {
                    // Cursor -1 marks the loading dialog as failed before the alert shows;
                    // confirming the alert records a connection error and broadcasts the failure.
                    dialogLoading.setCousorIndex(-1)
                    var dialogOSError: AlertDialogView? = null
                    dialogOSError = AlertDialogView(
                        null, errD, null, arrayOf(ComBaseUtils.getString(R.string.game_confirm)),
                        null, this@GameActivity, AlertDialogView.Style.Alert
                    ) { _, position ->
                        if (position == 0) {
                            eventTrackingUpload(
                                this@GameActivity, gameId, vmime,
                                GAME_EXIT_CONNECT_GS_ERROR
                            )
                            GameEvents.sendGameLoadingFailedEventMsg(GAME_EXIT_CONNECT_GS_ERROR)
                            dialogOSError?.dismissImmediately()
                        }
                    }
                    dialogOSError.show()
                }
            }
            "GAME_PAD_CLIENT_CUSTOM" -> {
                // Only the last layout in the list is kept, stored as JSON; an empty list stores
                // an empty string. When the session has already started the layout is applied at
                // once; otherwise the start-up block reads it from preferences.
                var data = (result as GameCustomHandlerPadListModel).data
                var buff = ""
                if (data.size > 0) {
                    buff = ComGsonUtils.GsonString(data.last())
                }
                ComSPHelper.putCustomGamaPad(buff)
                if (isGameStart) {
                    binding.handlerView?.putGamePadView(mGameScreenAttr, buff)
                    binding.handlerView?.visibility = View.VISIBLE
                }
            }
            "CLIENT_ONE_HOUR" -> {
                gameOneHourPoints = (result as GameOneHourResponse).data!!.point
            }
        }
    }

    /**
     * The surface is taken from the view rather than built from the `SurfaceTexture` argument.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceCreated(binding.surfaceView.surface)
    }

    /**
     * Returning false tells `TextureView` not to release the `SurfaceTexture` itself; under that
     * contract the owner must release it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceDestroyed()
        return false
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        surfaceChanged()
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * SupDefinition doubles the current bitrate, Fluent halves it and BluRay leaves it unchanged.
     * The result is pushed to native. Changes build on each other, so 4000 becomes 8000 and then
     * 4000 again after Fluent.
     */
    open fun resetVideoBitrate(definition: SettingSwitchButton.Definition) {
        when (definition) {
            SettingSwitchButton.Definition.SupDefinition -> {
                jniGlobalInfo.video_bitrate *= 2
            }
            SettingSwitchButton.Definition.Fluent -> jniGlobalInfo.video_bitrate /= 2
            SettingSwitchButton.Definition.BluRay -> {}

        }
        ComLoggerUtils.getInstance().EShort("######", "重置码率 ${jniGlobalInfo.video_bitrate}")
        mJNIGameUtils.resetVideoBitrate(jniGlobalInfo.video_bitrate)
    }

    /**
     * Keeps the measured height and derives the width from the video aspect ratio. For example, a
     * 1080 px height with 1280x720 video gives a width of 1920. The result is 0 until the surface
     * has been measured.
     */
    open fun setFixedScreen() {
        screenType = 1
        binding.surfaceView.setMeasure(
            mSurfaceViewHeight.toFloat() / jniGlobalInfo.video_height.toFloat() * jniGlobalInfo.video_width.toFloat(),
            mSurfaceViewHeight.toFloat()
        )
    }

    /**
     * Stretches the video to the full measured surface size, ignoring the aspect ratio.
     */
    open fun setFullScreen() {
        screenType = 0
        binding.surfaceView.setMeasure(mSurfaceViewWidth.toFloat(), mSurfaceViewHeight.toFloat())
    }

    /**
     * Passes the stored voice status as the second argument of `switchAVC`; the other two
     * arguments are fixed at true.
     */
    open fun setVoiceStatus(status: Boolean) {
        ComLoggerUtils.getInstance().EShort("######", "重置声音开关 $status")
        mJNIGameUtils.switchAVC(true, status, true)
    }

    /**
     * Base-class hook; full screen is always requested.
     */
    override fun showFullScreen(): Boolean {
        return true
    }

    /**
     * Hook for showing report data; it is empty here, so report results are dropped unless a
     * subclass overrides it.
     */
    open fun showGameTimeInfoByMenu(gameReportModel: GameReportDataModel) {

    }

    /**
     * Base-class hook; the screen is always kept on.
     */
    override fun showScreenKeepOn(): Boolean {
        return true
    }

    /**
     * Both add-time toast types check the balance again. A non-VIP user with a balance below 1
     * ends the session with code 1 and no over event, and the UI handler gets type 22. For
     * example, balance 0 with VIP false ends it, while a VIP user is never stopped here.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun timeEnd(
        toast: ComToast<out ComToast<*>>?,
        toastType: GameCustomeToast.ToastType?
    ) {
        when (toastType) {
            GameCustomeToast.ToastType.ADDTIMESUB -> {
                //再次判断游戏余额时间 //
                val isVip = ComSPHelper.getUserVipType()
                if (GameReportManager.getInstance().getiBalance() < 1 && !isVip) {
                    gameOver(1, false)
                    handleUIRequest("exit_game", 22)
                }
            }
            GameCustomeToast.ToastType.ADDTIME -> {
                //再次判断游戏余额时间 //
                val isVip = ComSPHelper.getUserVipType()
                if (GameReportManager.getInstance().getiBalance() < 1 && !isVip) {
                    gameOver(1, false)
                    handleUIRequest("exit_game", 22)
                }
            }
            else -> {}
        }
    }
}
