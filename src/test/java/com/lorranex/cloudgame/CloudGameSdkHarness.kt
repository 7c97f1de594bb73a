package com.lorranex.cloudgame

import android.Manifest
import android.app.Activity
import android.app.ActivityManager.RunningServiceInfo
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager
import com.lorranex.cloudgame.heartbeat.service.HeartBeatService
import com.lorranex.cloudgame.heartbeat.websocket.HeartBeatWebSocketClientUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import standin.StandIn
import standin.app
import standin.cloudGame

/**
 * What a test of the SDK needs around it: the stand-in cloud service, the SDK started the way an
 * app starts it (JZCloudGameInitializer + JZCloudGame.init, pointed at the stand-in), a host
 * activity, and the parts of Android that Robolectric leaves to the test: the services the SDK
 * starts are run (one instance per class, as the system does), RxJava's timers run on a virtual
 * clock, and the main looper is idled while the stand-in answers on its own threads.
 */
class CloudGameSdkHarness {
    val app: Application = ApplicationProvider.getApplicationContext()
    val backend = StandIn.backend
    val cloud = backend.cloudGame
    val clock = TestScheduler()

    /** What the SDK told the app (queue and login callbacks), in order. */
    val calls = CopyOnWriteArrayList<String>()

    /** Tags of the event bus messages seen. */
    val events = CopyOnWriteArrayList<String>()
    private val eventListener = object {
        @Subscribe
        fun onEvent(message: ComEventBusMessage<Any>) {
            events += message.strEventTag.orEmpty()
        }
    }

    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    private val running = ArrayList<RunningServiceInfo>()
    private var startId = 0

    val sdk: JZCloudGame get() = JZCloudGame.getInstance()

    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        cloud.tickMillis = 0
        // FOREGROUND_SERVICE is an install-time permission of the manifest.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        // The SDK's singletons outlive Robolectric's per-test application: start them afresh.
        ActivityManager.cleanup()
        JZCloudGameInitializer.initializeConfig(
            app, "test-secret", false, true,
            JZCloudGameConfig.builder().setBaseUrl(backend.baseUrl).setSocketUrl(backend.socketUrl)
                .setAppId("cloudpc-test").setChannelId("test").setVersionCode("1").build(),
        )
        JZCloudGame.init(app).apply {
            setGameQueueCallback(object : JzCloudGameQueueCallback {
                override fun onQueueSuccess(waitDuration: Long) { calls += "success:$waitDuration" }
                override fun onQueuePositionUpdate(currentPosition: Int) { calls += "position:$currentPosition" }
                override fun onQueueCancelled() { calls += "cancelled" }
                override fun onGetPremiumClick() { calls += "premium" }
                override fun onQueueFailed(errorCode: Int, errorMsg: String) { calls += "failed:$errorCode:$errorMsg" }
                override fun onReQueue() { calls += "requeue" }
                override fun enterGame() { calls += "enterGame" }
            })
        }
        ComEventBusUtils.newInstance().register(eventListener)
    }

    private val users = ArrayList<Long>()

    fun tearDown() {
        users.forEach(cloud::release)
        ComEventBusUtils.newInstance().unregister(eventListener)
        GameQueueManager.getInstance().resetState("test end")
        HeartBeatWebSocketClientUtils.getInstance().releaseMainWebSocketClient()
        HeartBeatService.servieflg = 2
        services.values.forEach { runCatching { it.destroy() } }
        RxJavaPlugins.reset()
    }

    /** A new user of the stand-in backend, logged into the SDK by token, with the play time asked for. */
    fun login(playMinutes: Double = 60.0): Long {
        val (user, token) = backend.app.signIn("sdk-test:${UUID.randomUUID()}")
        val userId = user.id
        users += userId
        user.playMinutes = playMinutes
        sdk.login(token, userId, object : JzCloudGameLoginCallback {
            override fun onLoginSuccess() { calls += "login" }
            override fun onLoginFailed(errorCode: Int, errorMsg: String) { calls += "loginFailed:$errorCode" }
        })
        return userId
    }

    /** Another user of the stand-in who waits in the game's queue already. */
    fun someoneAhead(gameId: String) {
        val (user, _) = backend.app.signIn("sdk-test:${UUID.randomUUID()}")
        users += user.id
        cloud.join(user, gameId.toLong(), 0)
    }

    /** Starts the heartbeat the login asked for and waits until the stand-in registered it. */
    fun connectHeartbeat(userId: Long) {
        advance(200)
        runServices()
        waitUntil("the heartbeat's CONNECT") { cloud.socketMessages.contains(userId to "CONNECT") }
        advance(100)
    }

    fun hostActivity(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /** Moves RxJava's clock a second at a time until the condition holds (timers that start late). */
    fun advanceUntil(what: String, condition: () -> Boolean) = waitUntil(what) { advance(1000); condition() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Moves RxJava's clock (timers, polling, countdowns) and runs what became due. */
    fun advance(millis: Long) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        idle()
    }

    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            runServices()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; calls=$calls events=$events")
    }

    /** Runs the start commands the SDK sent to its services, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            val controller = services.getOrPut(cls) {
                running += RunningServiceInfo().apply { service = ComponentName(app, cls) }
                shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).setServices(running)
                Robolectric.buildService(cls, intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
            if (shadowOf(controller.get()).isStoppedBySelf) {
                controller.destroy()
                services.remove(cls)
                running.removeAll { it.service.className == cls.name }
            }
        }
    }

    fun <T : Service> service(cls: Class<T>): T? = cls.cast(services[cls]?.get())

    companion object {
        fun views(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

        /** The shown view with this text, in the activity's content (where the SDK's alerts go). */
        fun textView(activity: Activity, text: String): TextView? =
            views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text && it.isShown }
    }
}
