/*
 * Drives the on-screen game pad view under Robolectric and checks what it sends. Each test builds
 * a layout with the companion's layout and button helpers. It hands the layout to the view as JSON
 * through show, which also draws the pad once and clears earlier messages. It then dispatches
 * synthetic touches straight to the controls, found by their name tags. HandMessages is registered
 * on the default event bus before each test and unregistered after it. It collects the messages
 * indexed FROM_HAND_TO_GAME, and the assertions read pad states, key codes and touch reports from
 * it.
 */
package com.lorranex.cloudgame.handler

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.handler.event.HandlerEventTag
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.model.HandlerTouchParams
import com.lorranex.cloudgame.handler.utils.HandlerGameKeycodeInfo
import com.lorranex.cloudgame.handler.utils.HandlerGamePadInfo
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The on-screen pad over the game (HandlerShowButtonsView): a layout is drawn scaled to the pad, and
 * touching its controls sends the messages that the game session turns into input (index
 * FROM_HAND_TO_GAME on the event bus).
 */
@RunWith(RobolectricTestRunner::class)
class GamePadTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and view; the
     * view is attached to the activity only in showPad.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val pad = HandlerShowButtonsView(activity)
    private val sent = HandMessages()

    @Before
    fun showPad() {
        // Initialises the shared utilities with the activity before the view is given any layout
        // or content.
        ComBaseUtils.init(activity)
        // The pad gets a fixed W x H of 1334 x 750. That is exactly twice the 667 x 375 that
        // layout() declares, so every scaled value in the tests is the layout value times 2.
        activity.setContentView(pad, FrameLayout.LayoutParams(W, H))
        // Runs the posted layout work so the view has its size before any layout is put on it.
        idle()
        // The collector is registered after the pad is laid out, so messages from setup are not
        // counted; show clears the list again anyway.
        EventBus.getDefault().register(sent)
    }

    @After
    fun stop() = EventBus.getDefault().unregister(sent)

    @Test
    fun aCustomLayoutIsDrawnScaledToThePadAndTheDefaultOneFromItsDefaults() {
        show(layout(7, button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 550f, y = 320f, size = 64f),
            button("GAMEPAD_BUTTON_B", 1, value = 0x2000, x = 610f, y = 260f, size = 64f, visible = 2),
            button("GAMEPAD_LEFT_STICK", 3, x = 110f, y = 240f, size = 140f),
            button("GAMEPAD_CROSS_DIRECTION", 2, x = 250f, y = 310f, size = 100f)))

        // the pad is twice the layout's 667 x 375: centres scale per axis, sizes by the smaller ratio
        val a = control("GAMEPAD_BUTTON_A")
        // Worked numbers: A's centre is 550 x 2 = 1100 and 320 x 2 = 640, and its size is 64 x 2 =
        // 128. Its margins are therefore 1100 - 64 = 1036 and 640 - 64 = 576.
        assertEquals(listOf(128, 128, 1036, 576), a.frame())
        // B was given visible = 2, which the pad turns into GONE.
        assertEquals(View.GONE, control("GAMEPAD_BUTTON_B").visibility)
        // The stick is 140 x 2 = 280 wide, with margins 220 - 140 = 80 and 480 - 140 = 340.
        assertEquals(listOf(280, 280, 80, 340), control("GAMEPAD_LEFT_STICK").frame())
        // The cross is not tagged with its name, so it is picked by class: 200 wide at 500 - 100 =
        // 400 and 620 - 100 = 520.
        assertEquals(listOf(200, 200, 400, 520), content().children().single { it.javaClass.simpleName == "HandlerShiZiViewHandler" }.frame())

        // layout 0 has not been edited: its controls stand where their default_* fields say
        val default = button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 0f, y = 0f, size = 0f).apply {
            default_position_x = 100f; default_position_y = 100f; default_width = 50f; default_height = 50f
        }
        show(layout(0, default))
        // Only the default fields are non-zero, so these are what get drawn: width 50 x 2 = 100,
        // and the centre 100 x 2 = 200 less half of 100 gives margins of 150.
        assertEquals(listOf(100, 100, 150, 150), control("GAMEPAD_BUTTON_A").frame())
    }

    @Test
    fun padButtonsSetTheirBitTriggersTheirAxisAndKeysSendTheirCode() {
        show(layout(7, button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 550f, y = 320f),
            button("GAMEPAD_BUTTON_X", 1, value = 0x4000, x = 495f, y = 250f),
            button("GAMEPAD_LEFT_TRIGGER", 4, x = 60f, y = 60f),
            button("OP_KEY_VK_SPACE", 5, code = 32, x = 520f, y = 335f)))

        // Holding A and X together ORs their bits, 0x1000 | 0x4000 = 0x5000; releasing A clears
        // only its own bit.
        touch(control("GAMEPAD_BUTTON_A"), MotionEvent.ACTION_DOWN)
        touch(control("GAMEPAD_BUTTON_X"), MotionEvent.ACTION_DOWN)
        assertEquals(0x5000, sent.pads().last().wButtons)
        touch(control("GAMEPAD_BUTTON_A"), MotionEvent.ACTION_UP)
        assertEquals(0x4000, sent.pads().last().wButtons)
        // A held trigger reports full travel, 255, on L2 and leaves the held X bit in wButtons
        // untouched.
        touch(control("GAMEPAD_LEFT_TRIGGER"), MotionEvent.ACTION_DOWN)
        assertEquals(listOf(255, 0x4000), sent.pads().last().let { listOf(it.L2, it.wButtons) })
        touch(control("GAMEPAD_LEFT_TRIGGER"), MotionEvent.ACTION_UP)
        assertEquals(0, sent.pads().last().L2)

        // A key control (key_type 5) sends its code with action 1 on press and 0 on release, as
        // key messages apart from the pad state.
        touch(control("OP_KEY_VK_SPACE"), MotionEvent.ACTION_DOWN)
        touch(control("OP_KEY_VK_SPACE"), MotionEvent.ACTION_UP)
        assertEquals(listOf(32 to 1, 32 to 0), sent.keys())
    }

    @Test
    fun aLongPressLocksALockButtonDownUntilTheNextTouch() {
        // operation = 3 makes a lock button; its marker views are tagged with the button's id,
        // hence id = 42.
        show(layout(7, button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 550f, y = 320f, operation = 3).apply { id = 42 }))
        assertNotNull(content().findViewWithTag<View>("gamepad_unlock_42"))
        val a = control("GAMEPAD_BUTTON_A")

        touch(a, MotionEvent.ACTION_DOWN)
        // Advancing the main looper past the long-press timeout fires the long press while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50L))
        touch(a, MotionEvent.ACTION_UP)
        // After the long press and lift the A bit stays set, and the marker tagged gamepad_lock_42
        // takes the place of the unlocked one.
        assertEquals(0x1000, sent.pads().last().wButtons)
        assertNotNull(content().findViewWithTag<View>("gamepad_lock_42"))
        assertNull(content().findViewWithTag<View>("gamepad_unlock_42"))

        // The next plain tap releases the lock: over the whole test exactly two pad messages are
        // sent, the press and a final 0.
        touch(a, MotionEvent.ACTION_DOWN)
        touch(a, MotionEvent.ACTION_UP)
        assertEquals(listOf(0x1000, 0), sent.pads().map { it.wButtons })
        assertNotNull(content().findViewWithTag<View>("gamepad_unlock_42"))
    }

    @Test
    fun theRightStickMovesItsOwnAxesAndTheCrossReleasesADirectionItLeaves() {
        show(layout(7, button("GAMEPAD_LEFT_STICK", 3, x = 110f, y = 240f, size = 140f),
            button("GAMEPAD_RIGHT_STICK", 3, x = 400f, y = 320f, size = 100f),
            button("GAMEPAD_CROSS_DIRECTION", 2, x = 250f, y = 150f, size = 100f)))

        val right = control("GAMEPAD_RIGHT_STICK")
        touch(right, MotionEvent.ACTION_DOWN)
        // Moving to the top centre pushes the stick fully up, which the right stick reports as RY
        // = 32767, the top of the signed 16-bit range.
        touch(right, MotionEvent.ACTION_MOVE, x = right.width / 2f, y = 0f)
        // Stick messages are polled for rather than read at once, as they may arrive only after
        // further looper work.
        waitFor { sent.pads().lastOrNull()?.RY == 32767 }
        // Neither the right stick's X axis nor the left stick's X axis moves.
        assertEquals(listOf(0, 0), sent.pads().last().let { listOf(it.RX, it.LX) })
        touch(right, MotionEvent.ACTION_UP, x = right.width / 2f, y = 0f)

        // Drops the stick's messages so the cross's sequence is checked on its own.
        sent.list.clear()
        val cross = content().children().single { it.javaClass.simpleName == "HandlerShiZiViewHandler" }
        // Down near the top edge gives 1. Sliding to the right edge sends 8 in a single message,
        // with the 1 already dropped, and the lift sends 0.
        touch(cross, MotionEvent.ACTION_DOWN, x = cross.width / 2f, y = 5f)
        touch(cross, MotionEvent.ACTION_MOVE, x = cross.width - 5f, y = cross.height / 2f)
        touch(cross, MotionEvent.ACTION_UP, x = cross.width - 5f, y = cross.height / 2f)
        assertEquals(listOf(1, 8, 0), sent.pads().map { it.wButtons })
    }

    @Test
    fun aTouchPadReportsEveryFingersMoveAndACancelLiftsThemAll() {
        // The touch surface is put on the pad without a layout and is read back as the content's
        // first child.
        pad.putGamePadTouchView()
        idle()
        sent.list.clear()
        val surface = content().getChildAt(0)
        // Builds one multi-pointer event: `at` holds x, y pairs, and pointer i gets id i, so
        // pointer ids equal their indices.
        fun fingers(action: Int, vararg at: Float) {
            val ids = Array(at.size / 2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(at.size / 2) { i -> MotionEvent.PointerCoords().apply { x = at[2 * i]; y = at[2 * i + 1]; pressure = 1f } }
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, ids.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            surface.dispatchTouchEvent(event)
            event.recycle()
        }

        fingers(MotionEvent.ACTION_DOWN, 100f, 100f)
        // The pointer-down action carries the new pointer's index, 1, in its index bits.
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 300f, 300f)
        fingers(MotionEvent.ACTION_MOVE, 110f, 110f, 320f, 320f)
        // A cancel arrives while both fingers are still down.
        fingers(MotionEvent.ACTION_CANCEL, 110f, 110f, 320f, 320f)
        val touches = sent.tagged(HandlerEventTag.HANDLER_TOUCH_SCREEN_CODE_TAG)
            .map { ComGsonUtils.GsonToBean(it.msg as String, HandlerTouchParams::class.java) }
        // (pointer, x) of each message of one kind
        fun of(action: Int) = touches.filter { it.action == action }.map { it.pointer_id to it.touch_posx }
        // Only two downs are reported, one per finger, so finger 1's pointer-down doesn't report
        // finger 0 again; both carry the ACTION_DOWN code.
        assertEquals("downs", listOf(0 to 100, 1 to 300), of(MotionEvent.ACTION_DOWN))
        assertEquals("moves", listOf(0 to 110, 1 to 320), of(MotionEvent.ACTION_MOVE))
        // The cancel is reported as one ACTION_UP per finger, at that finger's last position.
        assertEquals("lifts after a cancel", listOf(0 to 110, 1 to 320), of(MotionEvent.ACTION_UP))
    }

    @Test
    fun theKeyboardCrossPressesAndReleasesItsArrowKey() {
        // padType = 2 with key_type 12 gives a keyboard cross, which is a different view class
        // from the pad cross.
        show(layout(7, button("KEYBOARD_DIRECTION_DPAD", 12, x = 400f, y = 240f, size = 100f), padType = 2))

        val cross = content().children().single { it.javaClass.simpleName == "HandlerShiZiKeyBoardView" }
        // A touch at the left edge, half way down, presses code 37; the key messages are polled
        // for before each next step.
        touch(cross, MotionEvent.ACTION_DOWN, x = 5f, y = cross.height / 2f)
        waitFor { sent.keys().isNotEmpty() }
        touch(cross, MotionEvent.ACTION_UP, x = 5f, y = cross.height / 2f)
        waitFor { sent.keys().size >= 2 }
        assertEquals(listOf(37 to 1, 37 to 0), sent.keys())
    }

    /**
     * Polls the condition for up to 3 seconds of wall time, sleeping 20 ms and running the main
     * looper between checks. A condition that is already true returns at once, and the deadline
     * assertion fails the test with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 3000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Sends the layout as JSON under the screen name "GameLandscape" and lets the looper build the
     * controls.
     */
    private fun show(model: HandlerDataModel) {
        pad.putGamePadView("GameLandscape", ComGsonUtils.GsonString(model))
        idle()
        // a pad is drawn before it can be touched; the sticks and crosses find their centre then
        pad.draw(Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)))
        // Clears whatever showing the layout produced, so each test sees only its own touches.
        sent.list.clear()
    }

    /**
     * Throws if no layout or touch surface has been put on the pad yet.
     */
    private fun content() = pad.gamePadContent!!

    private fun control(name: String): View = content().findViewWithTag(name)

    /**
     * Makes a single-pointer event at the view's centre by default, in the view's own coordinates.
     * It is dispatched straight to the view, so the parent's hit testing is skipped.
     */
    private fun touch(view: View, action: Int, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * Runs everything already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the pad sends to the game, as the game session receives it. */
    class HandMessages {
        // A CopyOnWriteArrayList lets messages be added while a test iterates over a snapshot;
        // with EventBus's default thread mode, the subscriber runs on whichever thread posts.
        val list = CopyOnWriteArrayList<ComEventBusMessage<*>>()

        @Subscribe
        fun onHandMessage(message: ComEventBusMessage<*>) {
            // Keeps only the messages indexed FROM_HAND_TO_GAME, the ones the game session
            // consumes.
            if (message.strEventIndex == "FROM_HAND_TO_GAME") list += message
        }

        fun tagged(tag: String) = list.filter { it.strEventTag == tag }

        // Each pad message carries all held bits and axes, as the A-plus-X and trigger checks
        // show, so the last one is the current state.
        fun pads() = tagged(HandlerEventTag.HANDLER_GAME_PAD_BUTTON_EVENT_ACTION).map { it.msg as HandlerGamePadInfo }

        // Pairs each key message as its code (held in wButtons) to its action, 1 for down and 0
        // for up.
        fun keys() = tagged(HandlerEventTag.HANDLER_KEYCODE_EVENT_ACTION).map { (it.msg as HandlerGameKeycodeInfo).let { k -> k.wButtons to k.action } }
    }

    companion object {
        const val W = 1334
        const val H = 750

        /**
         * Positions are in a 667 x 375 space. Layouts with a non-zero id are drawn from the
         * position fields, while layout 0 is drawn from the default_ fields, as the first test
         * shows.
         */
        fun layout(id: Int, vararg buttons: HandlerButtonParams, padType: Int = 1) = HandlerDataModel().apply {
            this.id = id
            pad_type = padType
            default_screen_width = 667
            default_screen_height = 375
            this.buttons = buttons.toMutableList()
        }

        /**
         * display_name is the part after the last underscore, so GAMEPAD_BUTTON_A shows A.
         * Position and default fields get the same values, so a layout draws alike whichever set
         * it reads.
         */
        fun button(name: String, keyType: Int, style: Int = 1, value: Int = 0, code: Int = 0, x: Float, y: Float,
                   size: Float = 60f, visible: Int = 1, operation: Int = 1) = HandlerButtonParams().apply {
            this.name = name
            display_name = name.substringAfterLast('_')
            display_text = display_name
            key_type = keyType
            this.style = style
            this.value = value
            this.code = code
            position_x = x; position_y = y; width = size; height = size
            default_position_x = x; default_position_y = y; default_width = size; default_height = size
            this.visible = visible
            this.operation = operation
        }

        /**
         * Reads back width, height, left margin and top margin; the casts throw if the control's
         * params have no margins.
         */
        fun View.frame() = listOf(layoutParams.width, layoutParams.height, (layoutParams as android.view.ViewGroup.MarginLayoutParams).leftMargin,
            (layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin)

        fun android.view.ViewGroup.children() = (0 until childCount).map { getChildAt(it) }
    }
}
