package rpc.dw.android.data

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.JZCloudGameConfig
import com.lorranex.cloudgame.JZCloudGameInitializer
import com.lorranex.cloudgame.JzCloudGameCallback
import com.lorranex.cloudgame.JzCloudGameLoginCallback
import com.lorranex.cloudgame.JzCloudGameQueueCallback
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import rpc.dw.android.model.CloudPlayState

/**
 * 云游戏 SDK 的应用侧入口：初始化、登录、排队，并把 SDK 的排队与游戏回调汇成 [state]。
 */
object CloudPlaySdk {
    private val mutableState = MutableStateFlow<CloudPlayState>(CloudPlayState.Idle)
    val state: StateFlow<CloudPlayState> = mutableState.asStateFlow()

    private val premiumClickEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val premiumClicks: Flow<Unit> = premiumClickEvents.asSharedFlow()

    private val main = Handler(Looper.getMainLooper())
    private val launchGate = QueueLaunchGate()
    private val queueGate = QueueNetworkCallbackGate(::post)
    private var configuredFor: Application? = null
    private val initialized: Boolean get() = configuredFor != null
    private var host: WeakReference<Activity>? = null
    private var loggedIn: CloudUserSession? = null
    private var activeGameId: String? = null

    private val sdk: JZCloudGame get() = JZCloudGame.getInstance()

    /**
     * Configures the SDK with the app's backend and socket URLs once per application. Returns true
     * when it configured the SDK now: the SDK learns the current activity from activity lifecycle
     * callbacks, so a host already running (consent given in this run) must be recreated to be seen.
     * The SDK's singletons hold the application and the callbacks they were last given: a host that
     * makes another Application in the same process (Robolectric makes one per test) gets them
     * configured afresh, with this object's callbacks, no SDK login and no queue of its own.
     */
    fun initialize(application: Application): Boolean {
        if (configuredFor === application) return false
        loggedIn = null
        activeGameId = null
        mutableState.value = CloudPlayState.Idle
        val config = JZCloudGameConfig.builder()
            .setBaseUrl(CloudBackendConfig.API_BASE_URL)
            .setSocketUrl(CloudBackendConfig.SOCKET_URL)
            .setAppId(CloudBackendConfig.CLIENT_APP_ID)
            .setChannelId(CloudBackendConfig.CHANNEL)
            .setVersionCode(CloudBackendConfig.VERSION_CODE)
            .build()
        JZCloudGameInitializer.initializeConfig(application, CloudBackendConfig.CLIENT_APP_ID, true, false, config)
        JZCloudGame.init(application).apply {
            setGameQueueCallback(queueCallback)
            setGameCallback(gameCallback)
        }
        configuredFor = application
        return true
    }

    /** A queue that became ready while no activity was attached enters its game now. */
    fun attachActivity(activity: Activity) {
        host = WeakReference(activity)
        launchGate.pending()?.let { generation -> if (launchGate.consume(generation)) enter(activity) }
    }

    fun detachActivity(activity: Activity) {
        if (host?.get() === activity) host = null
    }

    /** Logs the SDK in as [session]; a session already logged in is kept unless [force]. */
    suspend fun ensureLoggedIn(context: Context, session: CloudUserSession, force: Boolean = false) {
        initialize(context.applicationContext as Application)
        val current = loggedIn
        if (!force && current != null && current.userId == session.userId && current.token == session.token) return
        suspendCancellableCoroutine { continuation ->
            sdk.setVIP(session.isVip)
            sdk.login(session.token, session.userId, object : JzCloudGameLoginCallback {
                override fun onLoginSuccess() {
                    loggedIn = session
                    post(::recoverQueue)
                    if (continuation.isActive) continuation.resume(Unit)
                }

                override fun onLoginFailed(errorCode: Int, errorMsg: String) {
                    val authFailure = isAuthenticationFailureResponse(0, errorCode, errorMsg)
                    if (continuation.isActive) {
                        continuation.resumeWithException(CloudSdkException(errorMsg.ifBlank { "云游戏登录失败" }, errorCode, authFailure))
                    }
                }
            })
        }
    }

    /** A queue the server still holds for the user (from an earlier run) shows again and reaches [state]. */
    private fun recoverQueue() {
        val manager = GameQueueManager.getInstance()
        queueGate.install(manager, activeGameId)
        queueGate.checkExistingQueue(manager)
    }

    fun startQueue(gameId: String, mode: CloudQueueMode) {
        launchGate.beginQueue()
        activeGameId = gameId
        queueGate.install(GameQueueManager.getInstance(), gameId)
        mutableState.value = CloudPlayState.Queueing()
        sdk.startQueue(gameId, mode.sdkQueueType)
    }

    fun isCurrentGameQueueing(gameId: String): Boolean =
        initialized && sdk.getIsQueueing() && sdk.getCurrentGameId() == gameId

    fun currentGameId(): String? = if (initialized) sdk.getCurrentGameId().ifBlank { null } else null

    /** Ends any queue or game, forgets the SDK login and returns to Idle. */
    fun logoutAndRelease(context: Context) {
        launchGate.invalidate()
        queueGate.invalidate()
        if (initialized) {
            if (sdk.getIsQueueing()) sdk.cancelQueue()
            if (sdk.isInGame()) sdk.exitGame()
        }
        loggedIn = null
        activeGameId = null
        mutableState.value = CloudPlayState.Idle
    }

    private fun enter(activity: Activity) {
        mutableState.value = CloudPlayState.Launching
        sdk.enterGame(activity)
    }

    private fun post(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else main.post(action)
    }

    private val queueCallback = object : JzCloudGameQueueCallback {
        override fun onQueueSuccess(waitDuration: Long) = post {
            mutableState.value = CloudPlayState.QueueReady(waitDuration)
        }

        override fun onQueuePositionUpdate(currentPosition: Int) = post {
            val current = mutableState.value
            // Progress for a game other than the one this app queued is ignored.
            if (current is CloudPlayState.Queueing && (current.position == null || acceptsQueueProgress(current, activeGameId, sdk.getCurrentGameId()))) {
                mutableState.value = CloudPlayState.Queueing(currentPosition)
            } else if (current !is CloudPlayState.Queueing && activeGameId == null && sdk.getIsQueueing()) {
                // A recovered queue (this app started none) is followed as the app's own.
                activeGameId = sdk.getCurrentGameId()
                launchGate.beginQueue()
                mutableState.value = CloudPlayState.Queueing(currentPosition)
            }
        }

        override fun onQueueCancelled() = post {
            if (acceptsQueueCancellation(mutableState.value, activeGameId, sdk.getCurrentGameId())) {
                launchGate.invalidate()
                activeGameId = null
                mutableState.value = CloudPlayState.Cancelled
            }
        }

        override fun onGetPremiumClick() {
            premiumClickEvents.tryEmit(Unit)
        }

        override fun onQueueFailed(errorCode: Int, errorMsg: String) = post {
            launchGate.invalidate()
            mutableState.value = CloudPlayState.Failed(errorMsg.ifBlank { "排队失败，请稍后重试" }, errorCode)
        }

        override fun onReQueue() = post {
            launchGate.beginQueue()
            mutableState.value = CloudPlayState.Queueing()
        }

        override fun enterGame() = post {
            val generation = launchGate.markReady()
            val activity = host?.get() ?: return@post
            if (launchGate.consume(generation)) enter(activity)
        }
    }

    private val gameCallback = object : JzCloudGameCallback {
        override fun onGameTimeBack(seconds: Int) = Unit

        override fun onGameOver(overCode: Int) = post { mutableState.value = CloudPlayState.Ended(overCode) }

        override fun onGameExit() = post { mutableState.value = CloudPlayState.Ended() }

        override fun onGameLoadingSuccess() = post { mutableState.value = CloudPlayState.Playing }

        override fun onShowShop(gameActivity: Activity) {
            premiumClickEvents.tryEmit(Unit)
        }

        override fun onGameLoadingFailed(errorMsg: String) = post {
            mutableState.value = CloudPlayState.Failed(errorMsg.ifBlank { "游戏加载失败" })
        }
    }
}
