package com.lorranex.cloudgame.handler

import CG.PROTO.GSCLIENT
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.game.GameLandscapeActivity
import com.lorranex.cloudgame.game.GameSessionHarness
import com.lorranex.cloudgame.game.GameSessionHarness.await
import com.lorranex.cloudgame.game.HevcDeviceCodec
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.handler.GamePadTest.Companion.children
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandIn

/**
 * The on-screen gamepad in a running game session: the pad the stand-in backend serves is drawn
 * over the game, its controls reach the stand-in game server as the session's input messages, and
 * the editor's saved layout is uploaded to the backend and drawn again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HevcDeviceCodec::class], qualifiers = "w667dp-h375dp-mdpi")
class GamePadSessionTest {
    private val server = StandIn.gameServer
    private var start = 0
    private lateinit var pad: HandlerShowButtonsView
    private var game: GameLandscapeActivity? = null

    @Before
    fun setUp() = GameSessionHarness.setUpSdk()

    @After
    fun exit() {
        val activity = game ?: return
        JZCloudGame.getInstance().exitGame()
        await("exit") { "exit" in GameSessionHarness.callbacks && activity.isFinishing && server.onlineSessions().isEmpty() }
        // the finished game leaves the event bus (the app's process ends there)
        ComEventBusUtils.newInstance().unregister(activity)
    }

    /** Enters game [id] with the pad of [controlType] (1 gamepad, 2 keyboard and mouse) and waits for it over the game. */
    private fun play(id: Int, controlType: String) {
        // a tap on the touchpad is a left click
        val details = GameSessionHarness.game(id, controlType).replace("\"default_mouse\":1", "\"default_mouse\":1,\"click\":1")
        GameSessionHarness.queueSucceeded(details, direction = "1")
        val activity = GameSessionHarness.enterGame(GameLandscapeActivity::class.java).get()
        game = activity
        pad = activity.findViewById(R.id.handler_view)
        await("pad over the game", timeoutMs = 20_000) { "loaded" in GameSessionHarness.callbacks && pad.gamePadContent!!.childCount > 0 }
        drawPad()
        start = server.received.size
    }

    private fun drawPad() {
        idle()
        // a pad is drawn before it can be touched; the sticks and crosses find their centre then
        pad.draw(Canvas(Bitmap.createBitmap(maxOf(pad.width, 1), maxOf(pad.height, 1), Bitmap.Config.ARGB_8888)))
    }

    private fun control(name: String): View = pad.gamePadContent!!.findViewWithTag<View>(name)

    private fun child(type: String): View = pad.gamePadContent!!.children().single { it.javaClass.simpleName == type }

    private fun frames(minor: Int) = server.received.drop(start).filter { it.major == 1 && it.minor == minor }

    private fun pads() = frames(2).map { GSCLIENT.GamePadInputOPData.parseFrom(it.body).getOpList(0) }

    /** Pad buttons as the server got them, a repeat of the same state once (a game left by an earlier test may forward it too). */
    private fun buttons() = pads().map { it.wButtons }.squeezed()

    private fun inputs() = frames(0).flatMap { GSCLIENT.InputOPData.parseFrom(it.body).opListList }

    private fun clicks() = inputs().filter { it.inputOp != 516 }.map { it.inputOp to it.inputState.number }.squeezed()

    private fun keys() = clicks().filter { it.first < 512 }

    private fun <T> List<T>.squeezed() = filterIndexed { i, v -> i == 0 || this[i - 1] != v }

    /*
     * One game session for all the pad's jobs: a game left by an earlier test class can keep a
     * later entry from loading, while the first entry of a class always loads. The pad is the
     * gamepad first, then the keyboard-and-mouse pad the in-game settings switch to.
     */
    @Test
    fun thePadOverARunningGameReachesTheServerAndItsEditedLayoutIsSavedAndDrawnAgain() {
        play(21, "1")
        layoutFromTheBackendIsDrawnScaledToThePad()
        step { buttonSendsItsBit() }
        step { stickSendsItsAxis() }
        step { dPadSendsItsDirectionBits() }
        step { editorsSavedLayoutIsUploadedAndDrawnAgain() }

        ComEventBusUtils.newInstance().sendEvent(settings(GameEventTag.GAME_HAND_CONTROL_PATTERN_EVENT_TAG).apply { msg = "2" })
        await("keyboard and mouse pad") { pad.gamePadContent!!.findViewWithTag<View>("OP_KEY_VK_STICK") != null }
        drawPad()
        step { wasdStickPressesAndReleasesItsKey() }
        step { mouseButtonsAndTheWheelClickAndScroll() }
        step { touchpadMovesAndClicks() }
        step { aRelativeMouseHoverMovesTheDrawnAndTheSentPointerAlike() }
    }

    private fun step(job: () -> Unit) {
        start = server.received.size
        job()
    }

    private fun layoutFromTheBackendIsDrawnScaledToThePad() {
        // the user saved none: the backend's default layout comes as custom layout 0 (667 x 375)
        val content = pad.gamePadContent!!
        val a = control("GAMEPAD_BUTTON_A").layoutParams as android.view.ViewGroup.MarginLayoutParams
        val ratio = minOf(content.width / 667.0, content.height / 375.0)
        assertTrue(ratio > 0)
        assertEquals(64 * ratio, a.width.toDouble(), 1.0)
        assertEquals(content.width * 550.0 / 667, a.leftMargin + a.width / 2.0, 2.0)
        assertEquals(View.VISIBLE, pad.visibility)
        for (name in listOf("LEFT_TRIGGER", "RIGHT_TRIGGER", "RIGHT_BUMPER", "BUTTON_BACK", "BUTTON_START", "BUTTON_Y", "BUTTON_X",
                "BUTTON_B", "LEFT_STICK", "RIGHT_STICK")) assertEquals(name, View.VISIBLE, control("GAMEPAD_$name").visibility)
        child("HandlerShiZiViewHandler")
    }

    private fun buttonSendsItsBit() {
        touch(control("GAMEPAD_BUTTON_B"), MotionEvent.ACTION_DOWN)
        touch(control("GAMEPAD_BUTTON_B"), MotionEvent.ACTION_UP)
        await("B down and up") { buttons() == listOf(0x2000, 0) }
    }

    private fun stickSendsItsAxis() {
        val stick = control("GAMEPAD_LEFT_STICK")
        touch(stick, MotionEvent.ACTION_DOWN)
        touch(stick, MotionEvent.ACTION_MOVE, x = stick.width.toFloat(), y = stick.height / 2f)
        await("stick right") { pads().lastOrNull()?.sThumbLX == 32767 }
        touch(stick, MotionEvent.ACTION_UP, x = stick.width.toFloat(), y = stick.height / 2f)
        await("stick back") { pads().last().sThumbLX == 0 }
    }

    private fun dPadSendsItsDirectionBits() {
        val cross = child("HandlerShiZiViewHandler")
        touch(cross, MotionEvent.ACTION_DOWN, x = cross.width / 2f, y = 5f)
        touch(cross, MotionEvent.ACTION_UP, x = cross.width / 2f, y = 5f)
        await("up pressed and released") { buttons() == listOf(1, 0) }
    }

    private fun wasdStickPressesAndReleasesItsKey() {
        val stick = control("OP_KEY_VK_STICK")
        touch(stick, MotionEvent.ACTION_DOWN, x = stick.width / 2f, y = 0f)
        await("W down") { keys().isNotEmpty() }
        touch(stick, MotionEvent.ACTION_UP, x = stick.width / 2f, y = 0f)
        await("W down and up") { keys() == listOf(87 to 1, 87 to 2) }
    }

    private fun mouseButtonsAndTheWheelClickAndScroll() {
        val content = pad.gamePadContent!!.children()
        // the seed's left button and down wheel
        for (view in listOf(content.first { it.javaClass.simpleName == "HandlerGameMouseView" },
                content.last { it.javaClass.simpleName == "HandlerGameMouseRollerView" })) {
            touch(view, MotionEvent.ACTION_DOWN)
            touch(view, MotionEvent.ACTION_UP)
        }
        await("click and scroll") { clicks() == listOf(512 to 1, 512 to 2, 515 to 3) }
        assertEquals(-1, inputs().last().value)
    }

    private fun touchpadMovesAndClicks() {
        val touchpad = child("HandlerMouseTouchView")
        touch(touchpad, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(touchpad, MotionEvent.ACTION_UP, 100f, 100f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50L))
        await("tap clicks") { clicks() == listOf(512 to 1, 512 to 2) }
        touch(touchpad, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(touchpad, MotionEvent.ACTION_MOVE, 160f, 140f)
        touch(touchpad, MotionEvent.ACTION_UP, 160f, 140f)
        await("drag moves") { inputs().any { it.inputOp == 516 } }
    }

    private fun aRelativeMouseHoverMovesTheDrawnAndTheSentPointerAlike() {
        // model 2 at sensitivity 2: a mouse 10 to the right moves the pointer 20 from where it was
        HandlerNativeParamsUtils.putHandGameMoseModel(2)
        HandlerNativeParamsUtils.putHandlerMouseSensitivity(2f)
        pad.setHandlerMousePointerStatus()
        val touchpad = child("HandlerMouseTouchView")
        val pointer = child("HandlerMousePointerView")
        fun hover(x: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, x, 100f, 0)
            .also { touchpad.dispatchGenericMotionEvent(it); it.recycle() }
        hover(100f)
        val start = HandlerNativeParamsUtils.getHandGameMosePointerPX()
        Thread.sleep(60) // past the 50 ms between two sends
        hover(110f)
        assertEquals(start + 20, HandlerNativeParamsUtils.getHandGameMosePointerPX(), 0.01f)
        assertEquals(start + 20, pointer.translationX + pointer.width / 2f, 0.01f)
    }

    private fun editorsSavedLayoutIsUploadedAndDrawnAgain() {
        // the in-game settings open the editor over the game
        ComEventBusUtils.newInstance().sendEvent(settings(GameEventTag.GAME_HAND_CONTROL_EDIT_EVENT_TAG))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as HandlerModifyButtonsDialog
        dialog.onWindowFocusChanged(true)
        idle()
        val editor = dialog.modifyView!!
        val panel = editor.findViewById<android.view.ViewGroup>(R.id.buttonPanel)
        val a = panel.findViewWithTag<View>("GAMEPAD_BUTTON_A")
        val b = panel.findViewWithTag<View>("GAMEPAD_BUTTON_B")
        val before = a.left
        touch(a, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(a, MotionEvent.ACTION_MOVE, -45f, 5f)
        touch(a, MotionEvent.ACTION_UP, -45f, 5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before - 50, a.left)
        touch(b, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(b, MotionEvent.ACTION_UP, 5f, 5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<View>(R.id.delete).performClick()
        editor.findViewById<View>(R.id.save).performClick()
        idle()

        await("layout uploaded") { StandIn.backend.received.any { it.method == "POST" && it.path == "/api/v1/client/gamepad" } }
        val saved = StandIn.backend.data.getAsJsonObject("gamepad").getAsJsonArray("custom").map { it.asJsonObject }
            .last { it["game_id"].asInt == 21 }.getAsJsonObject("layout")
        val buttons = saved.getAsJsonArray("buttons").map { it.asJsonObject }.associateBy { it["name"].asString }
        assertEquals(2, buttons.getValue("GAMEPAD_BUTTON_B")["visible"].asInt)
        // the game fetches the saved layout back, and the settings' refresh draws it over the game
        await("saved layout fetched") { ComSPHelper.getCustomGamaPad().contains("\"id\":${saved["id"].asInt},") }
        ComEventBusUtils.newInstance().sendEvent(settings(GameEventTag.GAME_HAND_CONTROL_REFRESH_EVENT_TAG))
        idle()
        assertEquals(View.VISIBLE, pad.visibility)
        assertEquals(View.GONE, control("GAMEPAD_BUTTON_B").visibility)
        val content = pad.gamePadContent!!
        val x = buttons.getValue("GAMEPAD_BUTTON_A")["position_x"].asFloat
        assertTrue(x < 550f)
        (control("GAMEPAD_BUTTON_A").layoutParams as android.view.ViewGroup.MarginLayoutParams)
            .let { assertEquals(content.width * x / 667, it.leftMargin + it.width / 2f, 2f) }
    }

    /** What the in-game settings send for their pad items (GameSettingEventUtils). */
    private fun settings(tag: String) = ComEventBusMessage<Any>().apply {
        strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
        strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
        strEventTag = tag
    }

    private fun touch(view: View, action: Int, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
