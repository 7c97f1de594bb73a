/*
 * Opens the layout editor dialog under Robolectric over a custom layout stored before each test.
 * It edits the layout with synthetic touches and clicks, then reads the result from the editor's
 * views, its model and the save message. storeLayouts writes the layout to shared preferences and
 * registers GamePadTest's HandMessages collector, which savedButtons reads. Tests call open after
 * any further stores. The screen is 667 x 375 dp at mdpi, so one pixel is one unit of the stored
 * layout and pixel moves map straight onto saved positions.
 */
package com.lorranex.cloudgame.handler

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.handler.GamePadTest.Companion.button
import com.lorranex.cloudgame.handler.GamePadTest.Companion.children
import com.lorranex.cloudgame.handler.GamePadTest.Companion.layout
import com.lorranex.cloudgame.handler.event.HandlerEventTag
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsDialog
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The layout editor (HandlerModifyButtonsDialog over HandlerModifyButtonsView): it shows the stored
 * custom layout, moves, resizes, deletes and adds controls, and hands the edited layout to the game
 * on save.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w667dp-h375dp-mdpi")
class LayoutEditorTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sent = GamePadTest.HandMessages()
    /**
     * Set by open; every helper that reads the editor needs open to have run first.
     */
    private lateinit var dialog: HandlerModifyButtonsDialog

    @Before
    fun storeLayouts() {
        ComBaseUtils.init(activity)
        // The stored layout uses padType 2 and holds a key control, SPACE, beside two pad buttons.
        ComSPHelper.putCustomGamaPad(ComGsonUtils.GsonString(layout(7,
            button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 550f, y = 320f, size = 64f),
            button("GAMEPAD_BUTTON_B", 1, value = 0x2000, x = 610f, y = 260f, size = 64f),
            button("OP_KEY_VK_SPACE", 5, code = 32, x = 300f, y = 300f, size = 50f), padType = 2)))
        EventBus.getDefault().register(sent)
    }

    @After
    fun stop() = EventBus.getDefault().unregister(sent)

    @Test
    fun aMovedAndResizedButtonIsSavedInTheLayoutsOwnUnits() {
        open()
        val a = control("GAMEPAD_BUTTON_A")
        // The left and top edges of A within its parent before the drag.
        val start = listOf(a.left, a.top)
        // Drags by -100, -50 pixels; at one pixel per layout unit, A's centre of 550, 320 should
        // be saved as 450, 270.
        drag(a, -100f, -50f)
        // A short tap at (5, 5) selects A so the size bar shows its size; the next assertion shows
        // the tap doesn't move it.
        select(a)
        assertEquals(listOf(start[0] - 100, start[1] - 50), listOf(a.left, a.top))
        // A freshly selected button shows its stored size as 50 % on the size bar.
        assertEquals("50 %", view<TextView>(R.id.seekBarSizeValue).text)

        // Sliding to 80 % of the track grows A beyond 1.5 times its 64 pixels.
        slide(view(R.id.seekBarSize), 0.8f)
        assertEquals(true, a.width > 64 * 1.5)

        // Save closes the dialog and posts the edited layout on the bus once.
        click(R.id.save)
        assertFalse(dialog.isShowing)
        val saved = savedButtons()
        assertEquals(450f, saved.getValue("GAMEPAD_BUTTON_A")["position_x"].asFloat, 1f)
        assertEquals(270f, saved.getValue("GAMEPAD_BUTTON_A")["position_y"].asFloat, 1f)
        assertTrue(saved.getValue("GAMEPAD_BUTTON_A")["width"].asFloat > 96f)
        // The untouched key control is still saved as visible.
        assertEquals(1, saved.getValue("OP_KEY_VK_SPACE")["visible"].asInt)
    }

    @Test
    fun keysAreAddedFromTheBasicListOperationTypesSetAndResetRestoresTheDefaultLayout() {
        // The basic list offers Q and SPACE, and SPACE is already on the stored layout.
        ComSPHelper.putBasicGamePad(ComGsonUtils.GsonString(listOf(button("Q", 5, code = 81, x = 0f, y = 0f, size = 48f),
            button("OP_KEY_VK_SPACE", 5, code = 32, x = 0f, y = 0f, size = 50f))))
        // The default layout, id 3, puts A at 100, 100 in the same 667 x 375 space; reset should
        // bring it back.
        ComSPHelper.putDefaultGamePad(ComGsonUtils.GsonString(layout(3,
            button("GAMEPAD_BUTTON_A", 1, value = 0x1000, x = 100f, y = 100f, size = 64f), padType = 2).apply {
            screen_width = 667; screen_height = 375
        }))
        open()

        // the add panel offers the basic keys; the one already on the layout is greyed
        click(R.id.userDefine)
        // Lets posts delayed by up to a second run before the add panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, view<View>(R.id.addDefineKeycodeLayout).visibility)
        // The SPACE entry is disabled because a SPACE control is already on the layout.
        assertFalse(view<View>(R.id.tvKeyboardSpace).isEnabled)
        click(R.id.tvKeyboardQ)
        assertEquals(View.VISIBLE, control("Q").visibility)

        select(control("GAMEPAD_BUTTON_A"))
        // Press lock on the selected A sets its operation to 3 in the editor's model, the value
        // GamePadTest uses for a lock button.
        click(R.id.pressLock)
        assertEquals(3, dialog.modifyView!!.viewModel!!.buttons.single { it.name == "GAMEPAD_BUTTON_A" }.operation)

        // Reset drops Q and SPACE along with the custom positions. A's centre returns to 100, 100
        // pixels, which at mdpi are the default layout's units.
        click(R.id.reset)
        assertEquals(listOf("GAMEPAD_BUTTON_A"), panel().children().map { it.tag })
        assertEquals(listOf(100, 100), control("GAMEPAD_BUTTON_A").let { listOf(it.left + it.width / 2, it.top + it.height / 2) })
    }

    private fun open() {
        dialog = HandlerModifyButtonsDialog(activity)
        dialog.show()
        idle()
        // Focus is given by hand and followed by another idle, so anything the focus change posts
        // runs.
        dialog.onWindowFocusChanged(true)
        idle()
    }

    /**
     * The container holding one view per control, each tagged with its button name.
     */
    private fun panel() = dialog.modifyView!!.findViewById<android.view.ViewGroup>(R.id.buttonPanel)!!

    /**
     * Fails with a null-pointer error when no control carries that tag.
     */
    private fun control(name: String): View = panel().findViewWithTag<View>(name)!!

    private fun <T : View> view(id: Int): T = dialog.modifyView!!.findViewById<T>(id)!!

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun drag(view: View, dx: Float, dy: Float) {
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(view, MotionEvent.ACTION_MOVE, 10f + dx, 10f + dy)
        touch(view, MotionEvent.ACTION_UP, 10f + dx, 10f + dy)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun select(view: View) {
        touch(view, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(view, MotionEvent.ACTION_UP, 5f, 5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Touches the point at fraction `to` of the track between the paddings; for example, 0.8 is 80
     * % along the track from its left end.
     */
    private fun slide(seekBar: SeekBar, to: Float) {
        val x = seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * to
        touch(seekBar, MotionEvent.ACTION_DOWN, x, seekBar.height / 2f)
        touch(seekBar, MotionEvent.ACTION_UP, x, seekBar.height / 2f)
    }

    /**
     * Dispatches straight to the view in its own coordinates and idles the looper after each
     * event.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }

    private fun savedButtons(): Map<String, JsonObject> {
        // single() fails unless exactly one save message was sent, and its msg is read as JSON
        // text.
        val layout = sent.tagged(HandlerEventTag.HANDLER_DIALOG_SAVE_BUTTONS_DATA_PARAMETER).single().msg.toString()
        // Maps the saved buttons by name; if two had the same name, only the last would remain.
        return JsonParser.parseString(layout).asJsonObject.getAsJsonArray("buttons").map { it.asJsonObject }.associateBy { it["name"].asString }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
