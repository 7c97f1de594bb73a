package com.lorranex.cloudgame.game

import CG.PROTO.GSCLIENT
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.game.GameSessionHarness.await
import com.lorranex.cloudgame.game.GameSessionHarness.callbacks
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.game.menu.setting.GameMenuSettingDialogView
import com.lorranex.cloudgame.game.menu.setting.control.GameControlModel
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandIn
import standin.app
import standin.gameFeedbacks
import standin.timeReports

/** The in-game menu, timers and guides of a game entered from the app, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HevcDeviceCodec::class])
class GameMenuSessionTest {
    private val server = StandIn.gameServer
    private var start = 0
    /**
     * Stays null until play runs; tearDown uses it to decide whether to exit the game and wait for
     * the offline message.
     */
    private var game: GameLandscapeActivity? = null
    private lateinit var controller: ActivityController<GameLandscapeActivity>

    @Before
    fun setUp() {
        quiet()
        GameSessionHarness.setUpSdk()
        // Taken after setUpSdk, so anything the server got during earlier tests or the SDK setup
        // is left out of sent.
        start = server.received.size
    }

    @After
    fun tearDown() {
        // every session ends, so the stand-in's hosts and the SDK's timers are free for the next test
        if (game?.isFinishing == false) JZCloudGame.getInstance().exitGame()
        // This wait runs whenever a game was played, including one the test already exited itself.
        if (game != null) await("offline") { sent(0, 3).isNotEmpty() }
        GameSessionHarness.tearDownSdk()
        quiet()
    }

    /**
     * Waits for the game screens' teardown threads (exit and destroy run one each): they release the
     * SDK's message handlers, and a game started before they end would lose its own.
     */
    private fun quiet() = await("teardown") {
        val screen = GameActivity::class.java.name
        // A frame counts only if its class is GameActivity itself or one of its nested or
        // anonymous classes, the names starting with "GameActivity$"; the wait ends when no thread
        // has such a frame.
        Thread.getAllStackTraces().values.none { stack -> stack.any { it.className == screen || it.className.startsWith("$screen$") } }
    }

    private fun play(id: Int, controlType: String = "3", gameJson: String = GameSessionHarness.game(id, controlType)): GameLandscapeActivity {
        // direction "1" goes into the stored queue entry; the harness then asserts that enterGame
        // starts the landscape screen.
        GameSessionHarness.queueSucceeded(gameJson, direction = "1")
        // The controller is kept in a field so a test can send window focus to the screen later.
        controller = GameSessionHarness.enterGame(GameLandscapeActivity::class.java)
        return controller.get().also {
            game = it
            // "loaded" is recorded by the harness's onGameLoadingSuccess callback.
            await("game started") { "loaded" in callbacks }
        }
    }

    /**
     * Filters by message type: (0, 6) carries SetVideoBitrate, (0, 11) AVCSwitch and (0, 3) the
     * offline message, all counted from start.
     */
    private fun sent(major: Int, minor: Int) = server.received.drop(start).filter { it.major == major && it.minor == minor }

    /**
     * Lazy depth-first walk that yields the receiver first, then every descendant in child order.
     */
    private fun View.views(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

    /**
     * Exact text match; the first match in tree order wins, and null means no TextView in the tree
     * has this text.
     */
    private fun View.text(text: String): TextView? = views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    /** A tap as the user makes it: pressed while it clicks (the settings switches only take pressed changes). */
    private fun View.tap() {
        // Pressed is set before the click and cleared after it, then the main looper is idled so
        // work the click posted has run before the next check.
        isPressed = true
        performClick()
        isPressed = false
        ShadowLooper.idleMainLooper()
    }

    private fun openSettings(activity: GameLandscapeActivity): Dialog {
        activity.findViewById<View>(R.id.menu_settings).tap()
        val dialog = ShadowDialog.getLatestDialog()
        // The newest dialog must be the settings dialog and be showing; any other dialog fails
        // here.
        assertTrue(dialog is GameMenuSettingDialogView && dialog.isShowing)
        return dialog
    }

    /**
     * Tabs are found by their label text, so the !! fails if the label is not in the dialog's
     * window.
     */
    private fun Dialog.tab(name: Int) = window!!.decorView.text(context.getString(name))!!.tap()

    @Test
    fun statusBarButtonsHideThePadOpenTheKeyboardAndSettingsAndExit() {
        val activity = play(21)
        val pad = activity.findViewById<View>(R.id.handler_view)
        val padState = activity.findViewById<TextView>(R.id.game_pad_state_value)
        activity.findViewById<View>(R.id.hint_buttons).tap()
        // The same button toggles: the first tap hides the pad and the label offers to show it,
        // the second tap reverses both.
        assertEquals(View.GONE, pad.visibility)
        assertEquals(activity.getString(R.string.game_show_buttons), padState.text.toString())
        activity.findViewById<View>(R.id.hint_buttons).tap()
        assertEquals(View.VISIBLE, pad.visibility)
        assertEquals(activity.getString(R.string.game_hide_buttons), padState.text.toString())

        activity.findViewById<View>(R.id.input_keyboard).tap()
        assertTrue(activity.findViewById<EditText>(R.id.keycode_input).hasFocus())
        assertTrue(shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isSoftInputVisible)

        openSettings(activity).findViewById<View>(R.id.setting_close).tap()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // the fold handle slides the bar out until only the handle shows, and back
        val bar = activity.findViewById<View>(R.id.status_menu_view)
        fun fold() {
            // Each tap is followed by a second of main-looper time, so delayed work from one tap
            // finishes before the next.
            activity.findViewById<View>(R.id.shrink_all_view).tap()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        fold()
        fold()
        // Two taps leave the bar shifted to the right; the third brings translationX back to
        // exactly 0.
        assertTrue(bar.translationX > 0)
        fold()
        assertEquals(0f, bar.translationX)

        // exit asks first; confirming ends the session with the server and tells the app
        activity.findViewById<View>(R.id.exit_game).tap()
        val content = activity.findViewById<View>(android.R.id.content)
        // The confirmation is looked up in the activity's content view, not in a Dialog window.
        assertNotNull(content.text(activity.getString(R.string.dialog_title_tip)))
        content.text(activity.getString(R.string.common_confirm))!!.tap()
        // All three must hold together: the app got "exit", the screen is finishing and the server
        // received the offline message.
        await("exit") { "exit" in callbacks && activity.isFinishing && sent(0, 3).isNotEmpty() }
    }

    @Test
    fun settingsChangePictureQualityAndScreenModeAndSwitchTheAudio() {
        val activity = play(22)
        val dialog = openSettings(activity)
        dialog.tab(R.string.menu_graphics)
        val page = dialog.window!!.decorView
        page.findViewById<View>(R.id.fluent).findViewById<View>(R.id.game_switch).tap()
        await("lower bitrate") { sent(0, 6).isNotEmpty() }
        page.findViewById<View>(R.id.supDefinition).findViewById<View>(R.id.game_switch).tap()
        await("higher bitrate") { sent(0, 6).size == 2 }
        // The await above makes exactly two bitrate messages, so the destructuring takes the
        // fluent one and then the superior one.
        val (fluent, superior) = sent(0, 6).map { GSCLIENT.SetVideoBitrate.parseFrom(it.body).bitRate }
        // The superior rate is twice the fluent one; a fluent rate of 2000 would need 4000.
        assertEquals(fluent * 2, superior)
        // After the second choice the saved definition is 1.
        assertEquals(1, ComSPHelper.getDefinition())
        // the picture keeps the video's proportions at full height
        page.findViewById<View>(R.id.screen_type_resizeaspect).findViewById<View>(R.id.check_out_screen_style).tap()
        // The aspect-keeping mode is 1 both on the activity and in the saved display mode.
        assertEquals(1, activity.screenType)
        assertEquals(1, ComSPHelper.getDisPlayMode())

        dialog.tab(R.string.menu_audio)
        // Read before the tap so the test holds whether audio started on or off.
        val audioOn = ComSPHelper.getVoiceStatus()
        val before = sent(0, 11).size
        dialog.window!!.decorView.findViewById<View>(R.id.voice_btn).findViewById<View>(R.id.game_switch).tap()
        await("audio switched") { sent(0, 11).size > before }
        val avc = GSCLIENT.AVCSwitch.parseFrom(sent(0, 11).last().body)
        // Audio that was on must send PAUSE, audio that was off RESUME, and the saved status flips
        // to match.
        assertEquals(if (audioOn) GSCLIENT.AVCSwitch.SwitchType.PAUSE else GSCLIENT.AVCSwitch.SwitchType.RESUME, avc.audioSwitch)
        assertEquals(!audioOn, ComSPHelper.getVoiceStatus())
    }

    @Test
    fun bluRayIsRefusedWithItsToastAndTheGameGoesOn() {
        val activity = play(30)
        val dialog = openSettings(activity)
        dialog.tab(R.string.menu_graphics)
        // Taken as a CompoundButton so the test can check that the tap left it unchecked.
        val bluRay = dialog.window!!.decorView.findViewById<View>(R.id.bluRay).findViewById<CompoundButton>(R.id.game_switch)
        bluRay.tap()
        // The SDK's toast is a popup window, so it is read from the application's latest popup.
        val toast = shadowOf(activity.application).latestPopupWindow
        assertTrue(toast.isShowing)
        assertEquals(activity.getString(R.string.setting_bluray_not_enabled), toast.contentView.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(bluRay.isChecked)
        // Nothing else changes: the dialog stays open, the activity runs, the server still has an
        // online session and no bitrate message was sent.
        assertTrue(dialog.isShowing && !activity.isFinishing && server.onlineSessions().isNotEmpty() && sent(0, 6).isEmpty())
    }

    @Test
    fun controlSettingsAreTheOnesThePadReads() {
        // a key-mouse game that offers the touch and drag mouse modes
        val game = GameSessionHarness.game(28, "2", "2").replace("\"max_player\"", "\"mouse_mode\":\"1,2\",\"max_player\"")
        val dialog = openSettings(play(28, gameJson = game))
        val page = dialog.window!!.decorView
        val drag = page.findViewById<View>(R.id.tv_menu_control_drag)
        // Enabled for a game whose mouse_mode list is "1,2".
        assertTrue(drag.isEnabled)
        drag.tap()
        assertTrue(drag.isSelected)
        // the pad's mouse pointer follows the mode at once; the pad's mouse input reads the saved mode
        assertEquals(2, HandlerNativeParamsUtils.getHandGameMoseModel())
        page.findViewById<View>(R.id.setting_close).tap()
        // The control config is read back from its stored JSON after the dialog closes.
        val saved = ComGsonUtils.GsonToBean(GameNativeParamsUtils.getGameControlConfigParams(), GameControlModel::class.java)
        assertEquals(2, saved.game_default_mouse)
        assertEquals("2", saved.game_default_control)
    }

    @Test
    fun feedbackWithTheBackendsLabelsReachesTheBackend() {
        val activity = play(23)
        val dialog = openSettings(activity)
        dialog.tab(R.string.menu_audio)
        val page = dialog.window!!.decorView
        // the labels the game fetched at start; the first is ticked
        (page.text("声音异常")!!.parent as View).tap()
        page.findViewById<EditText>(R.id.et_des).setText("画面偶尔卡住")
        page.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        val before = gameFeedbacks.size
        page.findViewById<View>(R.id.tv_commit).tap()
        // The dialog also has to close after the commit, not just the backend receive the
        // feedback.
        await("feedback stored") { gameFeedbacks.size > before && !dialog.isShowing }
        val stored = gameFeedbacks.last()
        assertEquals("1,2", stored.get("feedback_type").asString)
        assertEquals("画面偶尔卡住", stored.get("feedback").asString)
        assertEquals(23, stored.get("game_id").asInt)
    }

    @Test
    fun idleDetectionCountsDownAndEndsTheSession() {
        // Saved before play so the new session reads this no-operation time when it starts.
        ComSPHelper.saveGameNoOperateTime(2)
        val activity = play(24)
        val content = activity.findViewById<View>(android.R.id.content)
        val title = activity.getString(R.string.game_timer_no_operation)
        await("idle prompt", 6000) { content.text("$title (30s)") != null }
        // The prompt counts down on main-looper time: ten idled seconds take it from 30s to 20s,
        // and twenty more reach the end, where the session exits.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertNotNull(content.text("$title (20s)"))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        await("auto exit") { "exit" in callbacks && activity.isFinishing && sent(0, 3).isNotEmpty() }
    }

    @Test
    fun timeReportReachesTheBackendAtTheStart() {
        // A separate user logged in after setUpSdk, so the play-time report should carry this
        // user's id.
        val (user, token) = StandIn.backend.app.signIn("menu-test")
        JZCloudGame.getInstance().login(token, user.id, null)
        val before = timeReports.size
        play(25)
        await("time report") { timeReports.size > before }
        assertEquals(25, timeReports.last().get("game_id").asInt)
        assertEquals(user.id, timeReports.last().get("user").asLong)
    }

    @Test
    fun pingAndSpeedOverlayShowsTheSessionsDelay() {
        val activity = play(29)
        val delay = activity.findViewById<TextView>(R.id.connection_state)
        val speed = activity.findViewById<TextView>(R.id.app_version_down)
        // the overlay starts 2 s after the game and shows the delay the server's ping answers give
        await("overlay") { Regex("\\d+ ms").matches(delay.text) && speed.text.contains("下行速度") }
    }

    @Test
    fun gameTimeAndTimeTipFromTheAppShowInTheGame() {
        val activity = play(26)
        // 25 * 60 + 30 = 1530 s; the shown text is formatted with 25 minutes, so the 30 seconds do
        // not appear.
        JZCloudGame.getInstance().updateGameTime(25 * 60 + 30)
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.game_time_min_format, 25), activity.findViewById<TextView>(R.id.tv_gametime_content).text.toString())

        JZCloudGame.getInstance().gameTimeTip(90)
        ShadowLooper.idleMainLooper()
        val toast = shadowOf(activity.application).latestPopupWindow
        assertTrue(toast.isShowing)
        assertEquals(activity.getString(R.string.game_report_time_running_out), toast.contentView.findViewById<TextView>(android.R.id.message).text.toString())
        val left = toast.contentView.findViewById<TextView>(R.id.toast_surplus_time)
        // 90 s is 1 min 30 s, so the label reads "01:" plus seconds once the countdown has
        // started.
        await("countdown") { left.text.startsWith("01:") }
        // asking for more time opens the app's shop
        toast.contentView.findViewById<View>(R.id.toast_add_time).tap()
        // "shop" is recorded by the harness's onShowShop callback.
        assertTrue("shop" in callbacks)
    }

    @Test
    fun guidesShowOnceAfterTheGameHasLoaded() {
        // a key-mouse game: the mouse guide over the game, the first settings tip on the menu bar
        val activity = play(27, controlType = "2")
        // Focus is given as the system gives it once the screen shows; the guide and tip checks
        // come after it.
        controller.windowFocusChanged(true)
        val content = activity.findViewById<View>(android.R.id.content)
        assertNotNull(content.findViewById(R.id.iv_gameguide_icon))
        val tip = shadowOf(activity.application).latestPopupWindow
        // The first session shows the first settings tip on the menu bar.
        assertEquals(activity.getString(R.string.game_guide_step1), (tip.contentView as TextView).text.toString())
        tip.dismiss()
        content.findViewById<View>(R.id.btn_gameguide_closed).tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(content.findViewById(R.id.iv_gameguide_icon))
        JZCloudGame.getInstance().exitGame()
        await("offline") { sent(0, 3).isNotEmpty() }
        // quiet waits for this session's teardown threads, so the second play keeps its own
        // message handlers.
        quiet()

        // the same game again: no guide, no tip
        start = server.received.size
        val again = play(27, controlType = "2")
        controller.windowFocusChanged(true)
        assertNull(again.findViewById<View>(android.R.id.content).findViewById(R.id.iv_gameguide_icon))
        val next = shadowOf(again.application).latestPopupWindow
        // The second session shows the second tip, so the tip steps carry on across sessions
        // instead of starting again.
        assertEquals(again.getString(R.string.game_guide_step2), (next.contentView as TextView).text.toString())
    }
}
