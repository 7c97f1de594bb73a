/*
 * Checks two sets of in-game UI rules on a bare Robolectric activity: the add-time toast's
 * countdown and buttons, and the three settings tips plus the per-game guide. setUp routes
 * RxJava's computation scheduler to a TestScheduler and its io scheduler to trampoline, so nothing
 * timed moves until a test calls advance. Each advance step moves the virtual clock one second and
 * then idles the main looper, so UI updates posted by a tick land before the next assertion.
 * tearDown resets the RxJava plugins so the handlers do not reach into other tests.
 */
package com.lorranex.cloudgame.game

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.view.toast.ComToast
import com.lorranex.cloudgame.game.gameguide.GameGuideManager
import com.lorranex.cloudgame.game.menu.setting.GameSettingGuideUtil
import com.lorranex.cloudgame.game.view.GameCustomeToast
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules under the in-game toasts and guides, on a plain activity with RxJava on a virtual clock. */
@RunWith(RobolectricTestRunner::class)
class GameMenuRulesTest {
    /**
     * The only clock the toast and guide timers see; advance is the only code that moves it.
     */
    private val clock = TestScheduler()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Installed before the activity or any toast exists, so every computation-scheduler timer
        // created later is bound to the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // the timers subscribe on io: subscribing at once puts every tick on the virtual clock
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The SDK's utilities get the application context before any of its views are built.
        ComBaseUtils.init(ApplicationProvider.getApplicationContext())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun advance(seconds: Long) {
        // Steps one second at a time instead of advancing by the whole span, so the main-looper
        // work each tick posts runs before the next tick; advance(3) is three advance-then-idle
        // pairs.
        repeat(seconds.toInt()) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Depth-first search that returns the first view with this id, the receiver included, or null
     * when no view in the tree has it.
     */
    private fun View.find(id: Int): View? = if (this.id == id) this else (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(id) }
    }

    @Test
    fun addTimeToastCountsDownInMinutesAndSecondsAsksForTimeAndEndsAtZero() {
        // Listener callbacks in arrival order; the assertions compare the whole list, so an extra
        // or reordered callback fails the test.
        val seen = mutableListOf<String>()
        var toast: ComToast<*>? = null
        val listener = object : GameCustomeToast.GameToastListener {
            override fun timeEnd(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) { seen += "end:$type" }
            override fun doNext(toast: ComToast<*>?, type: GameCustomeToast.ToastType?) { seen += "add:$type" }
            override fun onDismiss(view: ComToast<*>?, type: GameCustomeToast.ToastType?) { seen += "dismiss:$type" }
            // The shown ComToast is captured here, and the lines after show() dereference it at
            // once, so onShow must fire during show().
            override fun onShow(view: ComToast<*>?, type: GameCustomeToast.ToastType?) { toast = view }
        }
        val custom = GameCustomeToast().onCreate(activity, GameCustomeToast.ToastType.ADDTIME, "时长不足")
            .setToastListener(listener).setDuration(62).show()
        val left = toast!!.findViewById<TextView>(R.id.toast_surplus_time)
        assertEquals("时长不足", toast!!.findViewById<TextView>(android.R.id.message).text.toString())
        advance(1)
        // After the first tick the label shows the full 62 s as minutes and seconds (1 min 2 s);
        // each later tick takes one second off, so after three ticks it reads 01:00.
        assertEquals("01:02", left.text.toString())
        advance(2)
        assertEquals("01:00", left.text.toString())
        // the add-time button asks for time and leaves the toast up
        toast!!.findViewById<View>(R.id.toast_add_time).performClick()
        assertEquals(listOf("add:ADDTIME"), seen)
        assertTrue(custom.isShow)
        // 1 + 2 + 59 = 62 ticks: the label stops at 00:01 while dismiss and then end are reported,
        // so the toast ends without ever showing 00:00.
        advance(59)
        assertEquals("00:01", left.text.toString())
        assertEquals(listOf("add:ADDTIME", "dismiss:ADDTIME", "end:ADDTIME"), seen)
        assertFalse(custom.isShow)
        // the timer stopped with the toast
        advance(3)
        // Three more virtual seconds add no callback, so seen still has exactly three entries.
        assertEquals(3, seen.size)
    }

    @Test
    fun settingsTipsShowTheirThreeStepsOnceAndTheGameGuideOncePerGameAfterLoadAndAd() {
        val anchor = activity.requireViewById<ViewGroup>(android.R.id.content)
        val tips = mutableListOf<String>()
        var dismissed = 0
        // One call more than there are steps: no fourth tip is collected, and across all four
        // calls the dismiss callback fires exactly once.
        repeat(4) {
            GameSettingGuideUtil.instance.guideStep(anchor, activity, object : GameSettingGuideUtil.TipDismissCallBack {
                override fun dismiss() { dismissed++ }
            })
            // The latest popup can be one an earlier call already dismissed, so only a showing one
            // counts as a new tip.
            val popup = shadowOf(activity.application).latestPopupWindow
            if (popup != null && popup.isShowing) {
                // Content that is not a TextView is recorded as an empty string, which fails the
                // comparison below.
                tips += ((popup.contentView as? TextView)?.text ?: "").toString()
                popup.dismiss()
            }
        }
        assertEquals(
            listOf(R.string.game_guide_step1, R.string.game_guide_step2, R.string.game_guide_step3).map(activity::getString),
            tips,
        )
        assertEquals(1, dismissed)

        val decor = activity.window.decorView
        // a mouse game: the guide waits for both the game and the ad, then closes itself after 8 s
        val mouseGame = GameGuideManager(activity, "42", "2", 1, 1)
        // The load status on its own shows no guide; the ad status is needed as well.
        mouseGame.setGameLoadStatus()
        assertNull(decor.find(R.id.iv_gameguide_icon))
        mouseGame.setGameAdStatus()
        val timer = decor.find(R.id.tv_gameguide_timer) as TextView
        // The countdown starts at 8 s; the label joins that number and the string with three
        // spaces.
        assertEquals("8s   " + activity.getString(R.string.game_gameguide_timer), timer.text.toString())
        advance(8)
        // idleFor also runs main-looper tasks scheduled up to a second ahead, which the per-tick
        // idle in advance leaves waiting.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertNull(decor.find(R.id.iv_gameguide_icon))
        // the same game again: no guide
        GameGuideManager(activity, "42", "2", 1, 1).apply { setGameLoadStatus(); setGameAdStatus() }
        // A new manager for the same id "42" shows nothing, so the earlier showing is remembered
        // across instances.
        assertNull(decor.find(R.id.iv_gameguide_icon))
        // a gamepad game without the drag stick has no guide, and is not marked as shown
        GameGuideManager(activity, "43", "1", 2, -1).apply { setGameLoadStatus(); setGameAdStatus() }
        assertNull(decor.find(R.id.iv_gameguide_icon))
        // Same id "43" with a different fourth argument shows the guide, which holds only if the
        // run just before did not mark 43 as shown.
        GameGuideManager(activity, "43", "1", 4, -1).apply { setGameLoadStatus(); setGameAdStatus() }
        assertNotNull(decor.find(R.id.iv_gameguide_icon))
    }
}
