/*
 * Robolectric tests of the SDK's game queue inside a host activity. They cover the queue sheet,
 * positions pushed over the heartbeat or polled, refusals, cancelling and switching games, the
 * entry alert and its countdown, recovery of a server-held queue, and the notification and float
 * ball. The SDK reports through h.calls as strings such as "position:2", "failed:code:message" and
 * "success:duration", which the helpers parse. Backend requests are checked through
 * h.backend.received, and h.cloud advances or releases queue entries.
 */
package com.lorranex.cloudgame

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorranex.cloudgame.gamequeue.flow.other.service.GameQueueNotificationService
import com.lorranex.cloudgame.gamequeue.view.GameNormalQueueDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.app

/** The queue, from startQueue to the game's entry, against the stand-in's queue. */
@RunWith(RobolectricTestRunner::class)
class CloudGameQueueTest {
    private val h = CloudGameSdkHarness()
    /**
     * Controls the host activity's lifecycle, for example pause and resume to bring up the float
     * ball.
     */
    private lateinit var host: ActivityController<Activity>
    private val activity: Activity get() = host.get()

    @Before
    fun setUp() {
        h.setUp()
        host = h.hostActivity()
        // The sheet's layout is the app's (dialog_normal_queue), whose position view
        // rpc.dw.android.ui.cloudplay.QueuePositionTextView draws the app's own queue state
        // (CloudPlaySdk.state, not run here); these tests read what the SDK writes, so a plain
        // TextView stands in for it.
        LayoutInflater.from(activity).factory2 = object : LayoutInflater.Factory2 {
            // Returning null leaves every other tag to normal inflation.
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                if (name == "rpc.dw.android.ui.cloudplay.QueuePositionTextView") TextView(context, attrs) else null

            // The Factory overload delegates, so both inflation paths swap the view.
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = onCreateView(null, name, context, attrs)
        }
    }

    @After
    fun tearDown() = h.tearDown()

    /**
     * Null when the latest dialog is another one or is no longer showing, so assertNull also holds
     * after the sheet is replaced by an alert.
     */
    private fun sheet(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it is GameNormalQueueDialog && it.isShowing }

    private fun sheetPosition(): String = sheet()!!.requireViewById<TextView>(R.id.tv_queue_position).text.toString()

    /**
     * The number from the most recent "position:" call, for example "position:3" gives 3. Throws
     * when no position was reported.
     */
    private fun lastPosition(): Int = h.calls.last { it.startsWith("position:") }.substringAfter(':').toInt()

    private fun shown(text: String): TextView? = CloudGameSdkHarness.textView(activity, text)

    /**
     * The !! fails the test when no view shows this text. idle lets the click's effects run.
     */
    private fun click(text: String) {
        shown(text)!!.performClick()
        h.idle()
    }

    /** startQueue, until the SDK reports the queue's position or its failure. */
    private fun startQueue(gameId: String = LANDSCAPE_GAME, queueType: Int = 0) {
        // Only calls made after this start count, so a result from an earlier queue cannot end the
        // wait.
        val before = h.calls.size
        h.sdk.startQueue(gameId, queueType)
        h.waitUntil("the queue of $gameId") { h.calls.drop(before).any { it.startsWith("position:") || it.startsWith("failed:") } }
    }

    /**
     * Counts the queue applications for one game, to tell a single switch or requeue from repeated
     * applies.
     */
    private fun applies(gameId: String) =
        h.backend.received.count { it.path == "/api/v1/client/server/queue/v2" && it.method == "POST" && it.body.get("game_id").asString == gameId }

    private fun text(notification: android.app.Notification) = notification.extras.getCharSequence("android.text").toString()

    @Test
    fun startQueueShowsThePositionFollowsTheQueueAndEntersTheGame() {
        val userId = h.login()
        h.connectHeartbeat(userId)

        startQueue()
        val apply = h.backend.received.last { it.path == "/api/v1/client/server/queue/v2" }.body
        assertEquals(101, apply.get("game_id").asInt)
        // Queue type 0 is sent as fast_type 0, and the string game id is sent as a number.
        assertEquals(0, apply.getAsJsonObject("fast").get("fast_type").asInt)
        var position = lastPosition()
        assertEquals(position.toString(), sheetPosition())
        assertTrue(h.sdk.getIsQueueing())

        // Each tick of the queue is pushed over the WebSocket: the sheet counts down, then the
        // machine is allocated and the entry alert asks the player in.
        while (position > 1) {
            h.cloud.advance()
            h.waitUntil("position ${position - 1}") { lastPosition() == position - 1 }
            position--
            assertEquals(position.toString(), sheetPosition())
        }
        h.cloud.advance()
        h.waitUntil("the queue success") { "success:${h.cloud.allocGpDuration}" in h.calls }
        click("进入游戏")

        assertEquals("enterGame", h.calls.last())
        assertTrue(h.sdk.isQueueSuccess())
        assertNull(sheet())
    }

    @Test
    fun refusalsReachOnQueueFailed() {
        // With no play minutes the first start is refused. The user then gets 60 minutes so that
        // the second refusal comes only from the accelerated type 8.
        val userId = h.login(playMinutes = 0.0)
        // A new user has no play time, and the accelerated queue is for members only.
        startQueue()
        assertEquals("failed:0:您的游戏时长不足，请充值后再来", h.calls.last())
        h.backend.app.users.getValue(userId).playMinutes = 60.0
        startQueue(queueType = 8)
        assertEquals("failed:0:加速排队仅限会员使用", h.calls.last())
        assertNull(sheet())
        assertFalse(h.sdk.getIsQueueing())
        // Nothing was queued, so there is nothing to queue again.
        h.sdk.reQueue()
        // With nothing queued, reQueue reports code -1 instead of calling the backend.
        assertEquals("failed:-1:没有找到上次的排队信息", h.calls.last())
    }

    @Test
    fun pollingFollowsTheQueueAndAFailedPollEndsIt() {
        // No heartbeat is connected, so position changes come only from polling. someoneAhead
        // makes the start position 2.
        val userId = h.login()
        h.someoneAhead(EMPTY_GAME)
        startQueue(EMPTY_GAME)
        assertEquals(2, lastPosition())

        // Without the WebSocket the SDK polls the queue every 15 s.
        h.cloud.advance()
        // advanceUntil is used here and below because the poll only runs as time passes.
        h.advanceUntil("the polled position") { lastPosition() == 1 }
        assertEquals("1", sheetPosition())

        // The queue is gone on the server (e.g. after a restart): the next poll ends it here too.
        h.cloud.release(userId)
        h.advanceUntil("the failed poll") { h.calls.last().startsWith("failed:") }
        assertEquals("failed:0:排队已失效", h.calls.last())
        assertFalse(h.sdk.getIsQueueing())
        assertNull(sheet())
    }

    @Test
    fun theSheetCancelsTheQueueAfterAskingAndReachesPremium() {
        val userId = h.login()
        startQueue()
        val room = h.cloud.queueEntry(userId)!!.roomId

        // The first cancel tap closes the sheet for a confirmation, and continuing restores it.
        // Only the second confirmation cancels, and it sends the room id of the user's entry.
        sheet()!!.requireViewById<View>(R.id.iv_cancel_queue).performClick()
        h.idle()
        assertNull(sheet())
        click("继续排队")
        assertNotNull(sheet())
        sheet()!!.requireViewById<View>(R.id.iv_cancel_queue).performClick()
        h.idle()
        click("退出排队")
        h.waitUntil("the cancel") { "cancelled" in h.calls }
        assertEquals(room, h.backend.received.last { it.path == "/api/v1/client/server/cancelqueue" }.body.get("room_id").asString)
        assertNull(h.cloud.queueEntry(userId))
        assertFalse(h.sdk.getIsQueueing())

        startQueue()
        // The premium button closes the sheet and reports "premium" while the queue keeps running.
        sheet()!!.requireViewById<View>(R.id.tv_get_premium).performClick()
        h.idle()
        assertEquals("premium", h.calls.last())
        assertNull(sheet())
        assertTrue(h.sdk.getIsQueueing())
    }

    @Test
    fun changeGameAsksThenMovesTheQueue() {
        val userId = h.login()
        startQueue()
        val room = h.cloud.queueEntry(userId)!!.roomId

        // Switching asks first. After confirming, the old room is cancelled and exactly one apply
        // is sent for the new game, which becomes the current game.
        h.sdk.changeGameQueue(PORTRAIT_GAME, 0, "赤焰拳皇")
        h.idle()
        assertNotNull(shown("当前正在排队，确定切换到《赤焰拳皇》重新排队吗？"))
        val before = h.calls.size
        click("切换")
        h.waitUntil("the queue of the other game") { h.calls.drop(before).any { it.startsWith("position:") } }
        assertEquals(PORTRAIT_GAME.toLong(), h.cloud.queueEntry(userId)!!.gameId)

        assertEquals(room, h.backend.received.last { it.path == "/api/v1/client/server/cancelqueue" }.body.get("room_id").asString)
        assertEquals(1, applies(PORTRAIT_GAME))
        assertEquals(PORTRAIT_GAME, h.sdk.getCurrentGameId())
    }

    @Test
    fun aMachineLeftUnusedIsMissedAndQueuedAgain() {
        val userId = h.login()
        // Baseline count. Plus two means the first apply and the requeue after the missed
        // allocation.
        val applied = applies(EMPTY_GAME)
        startQueue(EMPTY_GAME)
        h.cloud.advance()
        h.advanceUntil("the entry alert") { "success:${h.cloud.allocGpDuration}" in h.calls }
        assertNotNull(shown("进入游戏"))
        // The entry alert counts the allocation down; at zero the machine is gone.
        h.advanceUntil("the missed alert") {
            CloudGameSdkHarness.views(activity.window.decorView).any { (it as? TextView)?.text?.contains("错过了进入游戏的时间") == true }
        }
        assertNull(shown("进入游戏"))
        click("重新排队")
        h.waitUntil("the new queue") { applies(EMPTY_GAME) == applied + 2 && "requeue" in h.calls && h.sdk.getIsQueueing() }
        // The requeued entry starts unallocated.
        assertFalse(h.cloud.queueEntry(userId)!!.allocated)
    }

    @Test
    fun changingGameDuringTheEntryCountdownKeepsTheChangeAlert() {
        h.login()
        startQueue(EMPTY_GAME)
        h.cloud.advance()
        h.advanceUntil("the entry alert") { "success:${h.cloud.allocGpDuration}" in h.calls }
        assertNotNull(shown("进入游戏"))

        // The player picks another game while the entry alert counts down.
        h.sdk.changeGameQueue(PORTRAIT_GAME, 0, "赤焰拳皇")
        h.idle()
        val change = "当前正在排队，确定切换到《赤焰拳皇》重新排队吗？"
        assertNotNull(shown(change))
        // The entry alert is gone, and so is its countdown: it neither rewrites nor closes the new alert.
        h.advance((h.cloud.allocGpDuration + 5) * 1000)
        assertNotNull("the change alert is still shown", shown(change))
        assertNotNull(shown("切换"))
        assertFalse("no missed alert", CloudGameSdkHarness.views(activity.window.decorView).any { (it as? TextView)?.text?.contains("错过了进入游戏的时间") == true })
    }

    @Test
    fun aQueueKeptByTheServerIsRecovered() {
        val userId = h.login()
        // A queue joined in an earlier run of the app is still held by the server.
        val entry = h.cloud.join(h.backend.app.users.getValue(userId), LANDSCAPE_GAME.toLong(), 0)
        h.sdk.actionCheckUserGameQueue()
        h.waitUntil("the recovered queue") { h.calls.any { it.startsWith("position:") } }
        assertTrue(h.sdk.getIsQueueing())
        assertEquals(LANDSCAPE_GAME, h.sdk.getCurrentGameId())
        h.sdk.cancelQueue()
        h.waitUntil("the cancel") { "cancelled" in h.calls }
        assertEquals(entry.roomId, h.backend.received.last { it.path == "/api/v1/client/server/cancelqueue" }.body.get("room_id").asString)
    }

    @Test
    fun theNotificationAndTheFloatBallFollowTheQueueAndReopenTheSheet() {
        val userId = h.login()
        h.connectHeartbeat(userId)
        h.someoneAhead(EMPTY_GAME)
        startQueue(EMPTY_GAME)
        val notifications = shadowOf(h.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification with QUEUE_NOTIFICATION's id carries the game's title and the current
        // position, and it changes with the queue.
        h.waitUntil("the queue notification") { notifications.getNotification(QUEUE_NOTIFICATION) != null }
        val shown = notifications.getNotification(QUEUE_NOTIFICATION)
        assertEquals("幽林迷踪 - 排队中", shown.extras.getCharSequence("android.title").toString())
        assertEquals("当前排队位置: 2", text(shown))

        h.cloud.advance()
        h.waitUntil("the updated notification") { text(notifications.getNotification(QUEUE_NOTIFICATION)) == "当前排队位置: 1" }

        // Hidden sheet: the float ball stands in for it when the app comes back.
        sheet()!!.cancel()
        // The sheet is cancelled and the activity is paused and resumed, which shows the float
        // ball with the last position.
        host.pause().resume()
        val ball = activity.requireViewById<View>(R.id.fl_gamequeue_parent_view)
        assertEquals(lastPosition().toString(), activity.requireViewById<TextView>(R.id.tv_gq_position).text.toString())
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart make a tap on the ball. It must reopen
        // the sheet and start an activity.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        h.idle()
        assertNotNull(sheet())
        assertNotNull(shadowOf(h.app).nextStartedActivity)

        // Tapping the notification opens the app and the sheet.
        sheet()!!.cancel()
        // Sending the notification's contentIntent reopens the sheet after the main looper runs
        // for a second.
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(sheet())

        h.sdk.cancelQueue()
        // Cancelling must stop GameQueueNotificationService and remove its notification.
        h.waitUntil("the stopped service") { h.service(GameQueueNotificationService::class.java) == null && "cancelled" in h.calls }
        assertNull(notifications.getNotification(QUEUE_NOTIFICATION))
    }

    companion object {
        /**
         * Ids are strings as the SDK takes them. The backend receives them as numbers, for example
         * 101.
         */
        const val LANDSCAPE_GAME = "101"
        const val PORTRAIT_GAME = "102"
        const val EMPTY_GAME = "103"
        const val QUEUE_NOTIFICATION = 32
    }
}
