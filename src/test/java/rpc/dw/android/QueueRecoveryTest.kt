package rpc.dw.android

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ActivityScenario
import com.lorranex.cloudgame.CloudGameQueueTest
import com.lorranex.cloudgame.CloudGameSdkHarness
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.gamequeue.manager.GameQueueNetManager
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rpc.dw.android.data.PrivacyConsent
import rpc.dw.android.data.app
import rpc.dw.android.data.awaitUntil
import rpc.dw.android.data.backend
import rpc.dw.android.data.queueSheetPosition
import rpc.dw.android.data.signInBySms
import standin.app
import standin.cloudGame

/** A queue the server still holds shows again when the app starts with the session restored, and follows the WebSocket. */
@RunWith(RobolectricTestRunner::class)
class QueueRecoveryTest {
    private val backend = backend()

    @Test
    fun aQueueHeldByTheServerShowsAgainAtStartAndFollowsItsUpdates() {
        ActivityManager.cleanup()
        // runs the services the SDK starts (heartbeat, queue notification); RxJava's timers wait on its clock
        val sdk = CloudGameSdkHarness()
        RxJavaPlugins.setComputationSchedulerHandler { sdk.clock }
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        val ticks = backend.cloudGame.tickMillis
        backend.cloudGame.tickMillis = 0
        val ahead = backend.app.signIn("queue-recovery:ahead").first
        PrivacyConsent.accept(app)
        val session = signInBySms("13800000016")
        val user = backend.app.users.getValue(session.userId)
        try {
            // game 103 has no free machine: the user waits behind the one who joined first
            backend.cloudGame.join(ahead, 103, 0)
            backend.cloudGame.join(user, 103, 0)
            // the app's process starts with consent from an earlier run, whose SDK login and queue
            // left the user's token and the game's details
            (app as HamsterApplication).onCreate()
            JZCloudGame.getInstance().login(session.token, session.userId, null)
            GameQueueNetManager.actionGameQueueGameDetail("103", null)
            awaitUntil(message = "the game's details") { GameQueueSPHelper.getGameInfo().isNotEmpty() }
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                awaitUntil(message = "the recovered queue's sheet") { queueSheetPosition() != null }
                val position = queueSheetPosition()!!.toInt()
                sdk.connectHeartbeat(user.id)
                // the queue's moves come over the heartbeat's WebSocket, before any poll
                backend.cloudGame.advance()
                val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                sdk.waitUntil("the notification's next position") {
                    notifications.getNotification(CloudGameQueueTest.QUEUE_NOTIFICATION)?.extras?.getCharSequence("android.text")?.toString() == "当前排队位置: ${position - 1}"
                }
                while (backend.cloudGame.allocationOf(user.id) == null) backend.cloudGame.advance()
                scenario.onActivity { activity ->
                    sdk.waitUntil("the entry alert") { CloudGameSdkHarness.textView(activity, "进入游戏") != null }
                }
            }
        } finally {
            sdk.tearDown()
            backend.cloudGame.tickMillis = ticks
            backend.cloudGame.release(ahead.id)
            backend.cloudGame.release(user.id)
        }
    }
}
