package com.lorranex.cloudgame.game

import android.app.Activity
import android.app.Application
import android.media.MediaCodec
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.JZCloudGameConfig
import com.lorranex.cloudgame.JZCloudGameInitializer
import com.lorranex.cloudgame.JzCloudGameCallback
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper
import com.lorranex.cloudgame.game.report.GameReportManager
import com.lorranex.cloudgame.heartbeat.service.HeartBeatService
import com.lorranex.cloudgame.heartbeat.websocket.HeartBeatWebSocketClientUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import standin.StandIn
import standin.app

/**
 * Starts a game as the app does: the SDK set up and logged in against the stand-in backend, a
 * queue that has succeeded (its game stored, as the queue stores it), then JZCloudGame.enterGame
 * from the app's activity, and the game screen the SDK asks for. Records the SDK's game callbacks.
 */
object GameSessionHarness {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val callbacks = CopyOnWriteArrayList<String>()
    private val screens = ArrayList<ActivityController<*>>()

    fun game(id: Int, controlType: String = "3", options: String = "") = """
        {"id":"$id","name":"测试游戏","profile_type":"2","control_type":"$controlType","control_options":"$options",
         "default_stick":1,"default_mouse":1,"gpu_load":"100","memory_load":30,"video_width":"1280","video_height":"720",
         "video_bitrate":"4000","max_player":"1","gyroscope_sensitivity":1.0}
    """

    /** The SDK initialised once per test (every test gets a fresh application), pointed at the stand-in. */
    fun setUpSdk() {
        releaseEventBusMainPoster()
        val backend = StandIn.backend
        StandIn.gameServer
        JZCloudGameInitializer.initializeConfig(app, "secret", false, false,
            JZCloudGameConfig.builder().setBaseUrl(backend.baseUrl).setSocketUrl(backend.socketUrl).build())
        JZCloudGame.init(app)
        callbacks.clear()
        JZCloudGame.getInstance().setGameCallback(object : JzCloudGameCallback {
            override fun onGameTimeBack(seconds: Int) { callbacks += "timeBack" }
            override fun onGameOver(overCode: Int) { callbacks += "over:$overCode" }
            override fun onGameExit() { callbacks += "exit" }
            override fun onGameLoadingSuccess() { callbacks += "loaded" }
            override fun onShowShop(gameActivity: Activity) { callbacks += "shop" }
            override fun onGameLoadingFailed(errorMsg: String) { callbacks += "failed:$errorMsg" }
        })
        // a token the stand-in knows: the game's play-time report answers an unknown one with 401 (login expired)
        val (user, token) = backend.app.signIn("game-session")
        JZCloudGame.getInstance().login(token, user.id, null)
    }

    /**
     * The event bus hands events posted off the main thread to it through one message, and sends no
     * other while that one is pending. Robolectric empties the main looper at each test's end, so a
     * message pending then is lost and the bus would hold back every later event of a background
     * thread (a key of the WASD stick, a game over). A new app's bus has none pending: the stale
     * events are dropped and the bus posts again.
     */
    fun releaseEventBusMainPoster() {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
        val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(EventBus.getDefault()) ?: return
        synchronized(poster) {
            val queue = poster.field("queue").get(poster)
            val poll = queue.javaClass.getDeclaredMethod("poll").apply { isAccessible = true }
            while (poll.invoke(queue) != null) continue
            poster.field("handlerActive").setBoolean(poster, false)
        }
    }

    /** The SDK's singletons outlive the test's application: leave them as a new app finds them. */
    fun tearDownSdk() {
        // a finished screen is destroyed by the system; until then it keeps its event subscriptions
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
        awaitSessionStopped()
        GameQueueManager.getInstance().resetState("test end")
        // the play-time report's session (sid) belongs to this test's user: a next user's report would be refused
        GameReportManager::class.java.getDeclaredField("strGameSid").apply { isAccessible = true }.set(GameReportManager.getInstance(), "")
        HeartBeatWebSocketClientUtils.getInstance().releaseMainWebSocketClient()
        HeartBeatService.servieflg = 2
    }

    /**
     * The screen stops its session on threads of its own (logout, a pause, then the sockets closed and
     * the queues cleared) and the sensor on its executor: a next game started before they end would
     * have its login cleared and its network stopped. Waits for them and for the server to see the client go.
     */
    private fun awaitSessionStopped() {
        fun busy() = Thread.getAllStackTraces().filterKeys { it !== Thread.currentThread() }.values.any { stack ->
            stack.any { it.className.startsWith("com.lorranex.cloudgame.game.GameActivity") ||
                it.className == "com.lorranex.cloudgame.game.core.GameController" && it.methodName == "stopGame" ||
                it.className.startsWith("com.lorranex.cloudgame.game.sensor.GameSensorService") }
        }
        // the stop threads start one after another: the session counts as ended once none ran for 300 ms
        val end = System.currentTimeMillis() + 5000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 300) {
            if (busy() || StandIn.gameServer.onlineSessions().isNotEmpty()) quietSince = System.currentTimeMillis()
            assertTrue("the game session still runs after its screen was destroyed", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** What the queue leaves when the player reaches the head: the game's details and its entry. */
    fun queueSucceeded(gameJson: String, direction: String) {
        GameQueueSPHelper.putGameInfo(gameJson)
        GameQueueSPHelper.putCurrentQueueEntry(GameQueueEntry("1001", "7", "测试游戏", "", 0, "", direction, "0", 0, 0, "0"))
        GameQueueManager.getInstance().mQueueSuccess = true
    }

    /** enterGame from the app's screen; returns the game screen it starts, created and resumed. */
    fun <T : GameActivity> enterGame(expected: Class<T>): ActivityController<T> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        JZCloudGame.getInstance().enterGame(host)
        val intent = shadowOf(host).nextStartedActivity
        assertTrue("enterGame started ${intent?.component}", intent?.component?.className == expected.name)
        return Robolectric.buildActivity(expected, intent).setup().also { screens += it }
    }

    /** Runs the main looper until the condition holds (the session's threads post to it). */
    fun await(what: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what; backend got ${StandIn.backend.received.map { it.path }}, " +
            "game server got ${StandIn.gameServer.received.map { "${it.major}/${it.minor}" }.distinct()}, callbacks $callbacks", condition())
    }
}

/** The test device's video decoder: an HEVC one (its codecs have no names in Robolectric). */
@Implements(MediaCodec::class)
class HevcDeviceCodec : ShadowMediaCodec() {
    @Implementation
    protected fun getCanonicalName(): String = "c2.test.hevc.decoder"
}
