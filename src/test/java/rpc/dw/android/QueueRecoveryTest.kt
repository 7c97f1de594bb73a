package rpc.dw.android

import androidx.test.core.app.ActivityScenario
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager
import com.lorranex.cloudgame.gamequeue.manager.GameQueueNetManager
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rpc.dw.android.data.PrivacyConsent
import rpc.dw.android.data.app
import rpc.dw.android.data.awaitUntil
import rpc.dw.android.data.backend
import rpc.dw.android.data.queueSheetPosition
import rpc.dw.android.data.signInBySms
import standin.app
import standin.cloudGame

/** S2: a queue the server still holds shows again when the app starts with the session restored. */
@RunWith(RobolectricTestRunner::class)
class QueueRecoveryTest {
    private val backend = backend()

    @Test
    fun aQueueHeldByTheServerShowsAgainAtStartAndFollowsItsUpdates() {
        ActivityManager.cleanup()
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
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
            ActivityScenario.launch(MainActivity::class.java).use {
                awaitUntil(message = "the recovered queue's sheet") { queueSheetPosition() != null }
                val position = queueSheetPosition()!!.toInt()
                backend.cloudGame.advance()
                clock.advanceTimeBy(15, TimeUnit.SECONDS)
                awaitUntil(message = "the next position") { queueSheetPosition() == "${position - 1}" }
            }
        } finally {
            GameQueueManager.getInstance().resetState("test end")
            RxJavaPlugins.reset()
            backend.cloudGame.tickMillis = ticks
            backend.cloudGame.release(ahead.id)
            backend.cloudGame.release(user.id)
        }
    }
}
