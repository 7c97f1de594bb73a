/*
 * Provides one process-wide instance that the host app initializes with its Application; it then
 * forwards queue commands to a GameQueueManager and passes that manager's callbacks on to a host
 * queue callback. Login has two paths. One exchanges an openId through a third-party login call,
 * and the other stores a token and user id that are already known. Both paths end by restarting
 * the heartbeat service. Game status arrives as EventBus messages, which are handled on the main
 * thread, update the manager's in-game and queue-success flags, and notify the host game callback.
 * Exit and time commands go out as EventBus messages. Until init runs, the manager is null, so
 * queue calls do nothing and enterGame reports a failure.
 */
package com.lorranex.cloudgame

import android.app.Activity
import android.app.Application
import android.content.Context

import com.lorranex.cloudgame.common.aroute.ComArouteHBUtils
import com.lorranex.cloudgame.common.contentprovider.ComContentProviderUtils
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.common.utils.ComSystemUtils
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.gamequeue.aroute.GQArouteUtils
import com.lorranex.cloudgame.login.LianYunLoginThird
import com.lorranex.cloudgame.login.LianYunLoginUtils
import com.lorranex.cloudgame.login.model.LianYunUserLoginModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * JZ Cloud Game 云游戏SDK
 *
 * 提供云游戏的排队服务和游戏控制功能
 */
class JZCloudGame private constructor() {

    companion object {
        private const val TAG = "JZCloudGame"

        /**
         * Volatile, so that a thread taking the unlocked fast path in getInstance sees an instance
         * that has been fully constructed.
         */
        @Volatile
        private var instance: JZCloudGame? = null
        private var mAppContext: Application? = null
        /**
         * Passed unchanged to actLianYunLoginByThird by login(openId, ...), and used nowhere else.
         */
        private var D3Type = "233sdk"

        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(): JZCloudGame {
            // Double-checked locking: the first check skips the lock once an instance exists, and
            // the second check inside the lock stops two racing threads from each creating one.
            return instance ?: synchronized(JZCloudGame::class.java) {
                instance ?: JZCloudGame().also { instance = it }
            }
        }

        /**
         * 初始化SDK
         * @param application Application实例
         * @return JZCloudGame实例
         */
        @JvmStatic
        fun init(application: Application): JZCloudGame {
            mAppContext = application
            // initializeSDK runs on every init call, not only the first, so a second call
            // registers for EventBus again and installs the manager callback again on the same
            // instance.
            val jzCloudGame = getInstance()

            // 初始化SDK
            jzCloudGame.initializeSDK(application)
            ComLoggerUtils.getInstance().DShort(TAG, "JZCloudGame SDK初始化完成")

            return jzCloudGame
        }
    }

    /**
     * Stays null until initializeSDK runs; every queue operation and every state query goes
     * through it with a safe call.
     */
    private var gameQueueManager: com.lorranex.cloudgame.gamequeue.manager.GameQueueManager? = null

    /**
     * Read at the moment each manager callback fires, so the host can set or replace it after
     * init; while it is null, queue events are only logged.
     */
    private var jzCloudGameQueueCallback: JzCloudGameQueueCallback? = null
    private var jzCloudGameCallback: JzCloudGameCallback? = null

    /**
     * 用户登录
     *
     * @param openId 用户openId
     * @param jzCloudLoginCallback 登录结果监听器（可选）
     */
    fun login(openId: String, jzCloudLoginCallback: JzCloudGameLoginCallback?) {
        // Channel and client app id are read from stored preferences each time login runs, not at
        // init.
        val spComChannel = ComSPHelper.getChannel()
        val spComClientAppId = ComSPHelper.getSpComClientAppId()

        // 使用第三方登录API
        LianYunLoginUtils.getInstance()
            .actLianYunLoginByThird(spComChannel,spComClientAppId,
                openId, "1234567890", D3Type,
                object : LianYunLoginThird {
                    // A successful third-party login passes its token and id to the token-based
                    // overload, which stores them, restarts the heartbeat and reports success from
                    // there.
                    override fun lianYunLoginResultThird(lianYunUserLoginModel: LianYunUserLoginModel) {
                        val userId = lianYunUserLoginModel.id
                        val tokenL = lianYunUserLoginModel.token
                        // 调用登录过程
                        this@JZCloudGame.login(tokenL!!,userId!!, jzCloudLoginCallback)
                    }

                    // A null message becomes an empty string, because onLoginFailed takes a
                    // non-null String.
                    override fun lianYunLoginFail(code: Int, msg: String?) {
                        jzCloudLoginCallback?.onLoginFailed(code,msg ?: "")
                    }
                })

    }

    /**
     * 重新排队
     */
    fun reQueue(){
        ComLoggerUtils.getInstance().DShort(TAG, "重新排队")
        gameQueueManager?.reQueue()
    }

    /**
     * 重新排队
     *
     * 支持指定gameId和queueType的重新排队
     * @param gameId 游戏ID
     * @param queueType 队列类型
     */
    fun reQueue(gameId: String, queueType: Int) {
        ComLoggerUtils.getInstance().DShort(TAG, "重新排队: gameId=$gameId, queueType=$queueType")
        gameQueueManager?.reQueue(gameId, queueType)
    }


    /**
     * 用户登录
     *
     * @param token 用户token
     * @param userId 用户ID
     * @param jzCloudLoginCallback 登录结果监听器（可选）
     */
    fun login(token: String, userId: Long, jzCloudLoginCallback: JzCloudGameLoginCallback?) {
        // 保存token信息
        ComSPHelper.saveSPComToken(token)
        ComSPHelper.saveSpComUserAccountId(userId)

        // 保存token到ContentProvider
        ComContentProviderUtils.saveUserToken(token)

        // 启动心跳服务
        if (ComSystemUtils.isRunService(ComBaseUtils.getAppContext(), "com.lorranex.cloudgame.heartbeat.service.HeartBeatService")) {
            // A heartbeat service that is already running is stopped first, so each login ends
            // with one fresh start and never a second start on a running service.
            ComArouteHBUtils.stopArouteModuleHBService()
        }
        ComArouteHBUtils.startArouteModuleHBService(200)

        // Success is reported as soon as the service start has been requested; nothing here waits
        // for the service or checks the stored token.
        jzCloudLoginCallback?.onLoginSuccess()
    }

    /**
     * Registering this instance for EventBus is what delivers game messages to
     * handleGameStatusEvents; the manager is then initialized before its callback is attached.
     */
    private fun initializeSDK(application: Context) {
        // 注册EventBus
        ComEventBusUtils.newInstance().register(this);

        // 初始化 GameQueueManager
        gameQueueManager = com.lorranex.cloudgame.gamequeue.manager.GameQueueManager.getInstance()
        gameQueueManager?.init(application)
        // Each override logs and forwards to whatever queue callback is set at that moment.
        gameQueueManager?.setCallback(object : com.lorranex.cloudgame.gamequeue.manager.GameQueueManager.GameQueueManagerCallback {
            override fun onQueueSuccess(matchTime: Long) {
                ComLoggerUtils.getInstance().DShort(TAG, "排队成功: $matchTime")
                jzCloudGameQueueCallback?.onQueueSuccess(matchTime)
            }

            override fun onQueueFailed(code: Int, msg: String) {
                ComLoggerUtils.getInstance().DShort(TAG, "排队失败: $code, $msg")
                jzCloudGameQueueCallback?.onQueueFailed(code, msg)
            }

            override fun onQueuePositionUpdate(position: Int) {
                ComLoggerUtils.getInstance().DShort(TAG, "排队位置更新: $position")
                jzCloudGameQueueCallback?.onQueuePositionUpdate(position)
            }

            override fun onReQueue() {
                ComLoggerUtils.getInstance().DShort(TAG, "重新排队")
                jzCloudGameQueueCallback?.onReQueue()
            }

            override fun onGetPremiumClick() {
                ComLoggerUtils.getInstance().DShort(TAG, "点击获取高级会员")
                jzCloudGameQueueCallback?.onGetPremiumClick()
            }

            override fun onQueueCancelled() {
                ComLoggerUtils.getInstance().DShort(TAG, "排队取消")
                jzCloudGameQueueCallback?.onQueueCancelled()
            }

            // Forwarded without a log entry; it only notifies the host, and the game activity
            // starts only when enterGame(activity) is called.
            override fun enterGame() {
                jzCloudGameQueueCallback?.enterGame()
            }
        })

    }

    /**
     * 检查用户游戏排队状态
     */
    fun actionCheckUserGameQueue() {
        gameQueueManager?.actionCheckUserGameQueue()
    }

    /**
     * 取消排队
     *
     * 取消当前排队
     */
    fun cancelQueue(){
        ComLoggerUtils.getInstance().DShort(TAG, "取消排队")
        gameQueueManager?.cancelQueue()
    }

    /**
     * 切换游戏排队
     *
     * @param gameId 游戏ID
     * @param queueType 队列类型
     * @param gameName 游戏名称
     */
    fun changeGameQueue(gameId: String, queueType: Int, gameName: String) {
        ComLoggerUtils.getInstance().DShort(TAG, "切换游戏排队: gameId=$gameId, queueType=$queueType, gameName=$gameName")
        gameQueueManager?.changeGameQueue(gameId, queueType, gameName)
    }

    /**
     * 进入游戏
     *
     * 手动进入游戏的操作，会停止排队服务并启动游戏
     */
    fun enterGame(activity: Activity) {
        ComLoggerUtils.getInstance().DShort(TAG, "进入游戏")
        // A repeated call while the game is running returns here without notifying either
        // callback.
        if(gameQueueManager?.mIsInGame == true) {
            ComLoggerUtils.getInstance().DShort(TAG, "已经进入游戏")
            return
        }
        // The game starts only after a successful queue. The flags are then set to mIsInGame=true
        // and mQueueSuccess=false, so a second call stops at the check above.
        if(gameQueueManager?.mQueueSuccess == true) {
            ComLoggerUtils.getInstance().DShort(TAG, "进入游戏，停止排队服务")
            gameQueueManager?.stopQueueService()
            // 获取游戏方向
            val gameDirection = gameQueueManager?.gameDirection
            // 启动ModuleGameActivity
            GQArouteUtils.startModuleGameActivity(activity, gameDirection ?: "")
            gameQueueManager?.mIsInGame = true
            gameQueueManager?.mQueueSuccess = false
            ComLoggerUtils.getInstance().DShort(TAG, "游戏启动完成")
        } else {
            ComLoggerUtils.getInstance().DShort(TAG, "排队未成功，无法进入游戏")
            // Failure goes to the game callback, not the queue callback, even though the cause
            // lies in the queue.
            jzCloudGameCallback?.onGameLoadingFailed("排队未成功，无法进入游戏")
        }
    }

    /**
     * 游戏退出
     *
     * 触发游戏退出流程
     */
    fun exitGame(){
        ComLoggerUtils.getInstance().DShort(TAG, "退出游戏")
        // Type, index and tag are literal strings here, while the time messages below take their
        // tag from GameEventTag.
        val eventBusMessage = ComEventBusMessage<Any>()
        eventBusMessage.setStrEventType("EXIT_GAME_EVENT_TYPE")
        eventBusMessage.setStrEventIndex("FROM_GAME_TO_MAIN_EVENT_INDEXS")
        eventBusMessage.setStrEventTag("GAME_EXIT_DIALOG_USER_TAG")
        eventBusMessage.setMsg("退出游戏")
        ComEventBusUtils.newInstance().sendEvent(eventBusMessage)
    }

    /**
     * 游戏时长提示
     *
     * @param seconds 游戏时长（秒）
     */
    fun gameTimeTip(seconds: Int){
        ComLoggerUtils.getInstance().DShort(TAG, "游戏时长提示: $seconds")
        val eventBusMessage = ComEventBusMessage<Any>()
        eventBusMessage.setStrEventType("GAME_STATUS_EVENT_TYPE")
        eventBusMessage.setStrEventIndex("FROM_SDK_TO_GAME_EVENT_INDEXS")
        eventBusMessage.setStrEventTag(GameEventTag.GAME_TIME_OUT_TAG)
        // The payload is the seconds value as an Int, boxed into the message.
        eventBusMessage.setMsg(seconds)
        ComEventBusUtils.newInstance().sendEvent(eventBusMessage)
    }

    /**
     * 获取当前游戏ID
     */
    fun getCurrentGameId(): String {
        // Returns an empty string before init or when the manager has no current game.
        return gameQueueManager?.getCurrentGameId() ?: ""
    }

    /**
     * 检查是否在排队中
     */
    fun getIsQueueing(): Boolean {
        return gameQueueManager?.isQueueing() ?: false
    }

    /**
     * 处理EventBus游戏状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGameStatusEvents(eventBusMessage: ComEventBusMessage<Any>) {
        // Tags are compared one by one, and a message whose tag matches no branch is ignored.
        val strEventTag = eventBusMessage.getStrEventTag()

        if(strEventTag == GameEventTag.GAME_LOADING_SUCCESS_TAG){
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_LOADING_SUCCESS")
            jzCloudGameCallback?.onGameLoadingSuccess()
            // The manager state is reset once loading succeeds, after the host has been notified.
            gameQueueManager?.resetState("游戏开始")
        } else if(strEventTag == GameEventTag.GAME_LOADING_FAILED_TAG) {
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_LOADING_FAILED")
            jzCloudGameCallback?.onGameLoadingFailed(eventBusMessage.getMsg().toString())
        } else if(strEventTag == GameEventTag.GAME_OVER_TAG) {
            // The payload must be an Int; any other type makes this cast throw.
            val overCode = eventBusMessage.getMsg() as Int
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_OVER overCode:$overCode")
            jzCloudGameCallback?.onGameOver(overCode)
            // Clearing both flags lets a new queue and a new enterGame call go through.
            gameQueueManager?.mIsInGame = false
            gameQueueManager?.mQueueSuccess = false
        } else if(strEventTag == GameEventTag.GAME_EXIT_TAG) {
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_EXIT")
            jzCloudGameCallback?.onGameExit()
            gameQueueManager?.mIsInGame = false
            gameQueueManager?.mQueueSuccess = false
        } else if(strEventTag == GameEventTag.GAME_SHOW_SHOP_TAG) {
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_SHOW_SHOP")
            val activity = ComBaseUtils.getGameActivity()
            // The shop callback receives the game activity that ComBaseUtils holds.
            jzCloudGameCallback?.onShowShop(activity!!)
        } else if(strEventTag == GameEventTag.GAME_TIME_BACK_TAG) {
            val timeBack = eventBusMessage.getMsg() as Int
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_TIME_BACK $timeBack")
            jzCloudGameCallback?.onGameTimeBack(timeBack)
        } else if(strEventTag == GameEventTag.GAME_REQUEUE_TAG) {
            ComLoggerUtils.getInstance().DShort(TAG, "GAME_REQUEUE")
            // The host is notified first, and the manager then queues again using its stored
            // state.
            jzCloudGameQueueCallback?.onReQueue()
            gameQueueManager?.reQueue()
        }
    }

    /**
     * 检查是否在游戏中
     */
    fun isInGame(): Boolean {
        // Returns false before init.
        return gameQueueManager?.mIsInGame ?: false
    }

    /**
     * 检查排队是否成功
     */
    fun isQueueSuccess(): Boolean {
        return gameQueueManager?.mQueueSuccess ?: false
    }

    /**
     * Replaces any earlier callback, and passing null detaches it.
     */
    fun setGameCallback(jzCloudGameCallback: JzCloudGameCallback?) {
        this.jzCloudGameCallback = jzCloudGameCallback
    }

    fun setGameQueueCallback(jzCloudGameQueueCallback: JzCloudGameQueueCallback?) {
        this.jzCloudGameQueueCallback = jzCloudGameQueueCallback
    }

    /**
     * 设置VIP
     * @param isVip 是否VIP
     */
    fun setVIP(isVip: Boolean) {
        // Only written to preferences; the queue manager is not called from here.
        ComSPHelper.putUserVipType(isVip)
    }

    /**
     * 开始排队
     *
     * @param gameId 游戏ID
     * @param queueType 排队类型
     */
    fun startQueue(gameId: String, queueType: Int = 0) {
        // queueType defaults to 0, and the call does nothing before init.
        gameQueueManager?.startQueue(gameId, queueType)
    }

    /**
     * 更新游戏时长
     *
     * @param seconds 游戏时长（秒）
     */
    fun updateGameTime(seconds: Int){
        ComLoggerUtils.getInstance().DShort(TAG, "更新游戏时长: $seconds")
        // Same message shape as gameTimeTip, but tagged GAME_TIME_TAG.
        val message = ComEventBusMessage<Any>()
        message.setStrEventType("GAME_STATUS_EVENT_TYPE")
        message.setStrEventIndex("FROM_SDK_TO_GAME_EVENT_INDEXS")
        message.setStrEventTag(GameEventTag.GAME_TIME_TAG)
        message.setMsg(seconds)
        ComEventBusUtils.newInstance().sendEvent(message)
    }
}
