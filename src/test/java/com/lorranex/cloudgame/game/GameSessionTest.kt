/*
 * Runs a cloud game session end to end under Robolectric, with HEVC decoding shadowed by
 * HevcDeviceCodec and the session talking to the server object StandIn.gameServer. Each test
 * queues a successful queue result for game 7 through GameSessionHarness, enters
 * GameLandscapeActivity and waits until the harness callbacks hold "loaded". It then drives the
 * session through SDK calls, key and motion events, dialog buttons or activity callbacks. Results
 * are checked as frames in server.received, picked out by major and minor id, and as entries in
 * callbacks. The server object outlives each test, so each test reads only the frames past the
 * size it noted at its start.
 */
package com.lorranex.cloudgame.game

import CG.PROTO.GSCLIENT
import android.content.Intent
import android.media.AudioManager
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.lorranex.cloudgame.CloudGameSdkHarness
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.game.GameSessionHarness.await
import com.lorranex.cloudgame.game.GameSessionHarness.callbacks
import com.lorranex.cloudgame.game.view.surface.GameGLSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandIn
import standin.StandInGameServer

/** A game entered from the app runs its session with the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HevcDeviceCodec::class])
class GameSessionTest {
    /**
     * One server object serves every test, so its received list still holds earlier tests' frames;
     * that is why tests slice it from a start index.
     */
    private val server = StandIn.gameServer

    @Before
    fun setUp() {
        // SDK setup runs before each test; tearDown undoes it, so every test enters its game on a
        // fresh SDK.
        GameSessionHarness.setUpSdk()
    }

    @After
    fun tearDown() {
        // The first test slows the server's steps, so the default pace is restored here before the
        // SDK is torn down; otherwise later tests would load at 500 ms per step.
        server.stepMs = StandInGameServer.STEP_MS
        GameSessionHarness.tearDownSdk()
    }

    @Test
    fun enteredGameLoadsThroughTheStepsAndExitReachesTheApp() {
        GameSessionHarness.queueSucceeded(GameSessionHarness.game(7), direction = "1")
        // Only frames received after this index count for this test.
        val start = server.received.size
        // At 500 ms per online step the overlay stays on its intermediate stages long enough for
        // the await below to see the connecting title with the bar at 30 or more.
        server.stepMs = 500
        val activity = GameSessionHarness.enterGame(GameLandscapeActivity::class.java).get()

        // the loading overlay is over the game and advances with the host's online steps
        val title = activity.findViewById<TextView>(R.id.contentTitle)!!
        val bar = activity.findViewById<SeekBar>(R.id.gameLoading)!!
        await("connecting stage") { title.text == activity.getString(R.string.loading_cloud_connect) && bar.progress >= 30 }
        await("game started") { "loaded" in callbacks }
        // The first 0/1 frame of this session is parsed as ClientOnline; its game id must be the 7
        // queued above.
        val login = GSCLIENT.ClientOnline.parseFrom(server.received.drop(start).first { it.major == 0 && it.minor == 1 }.body)
        assertEquals(7, login.gameId)
        // Once the game is loaded, the loading bar is gone from the view tree, so the lookup
        // returns null.
        assertNull(activity.findViewById<SeekBar>(R.id.gameLoading))
        assertTrue(server.onlineSessions().isNotEmpty())
        // the started stream asks for video, audio and the cursor, and the server shows the cursor
        await("stream switched on") { server.received.drop(start).any { it.major == 0 && it.minor == 11 } }
        await("pings answered") { server.received.drop(start).count { it.major == 0 && it.minor == 5 } >= 1 }

        // The exit goes through the SDK singleton, not the activity, and must both finish the
        // activity and add "exit" to the callbacks.
        JZCloudGame.getInstance().exitGame()
        await("exit") { "exit" in callbacks && activity.isFinishing }
        // After exit, the client still sends the 0/3 frame, waited for here as "offline".
        await("offline") { server.received.drop(start).any { it.major == 0 && it.minor == 3 } }
        assertTrue(!JZCloudGame.getInstance().isInGame())
        // the finished game leaves the event bus, so later tests' games get their events alone
        ComEventBusUtils.newInstance().unregister(activity)
    }

    @Test
    fun aKickFromTheServerEndsTheSessionWithItsDialog() {
        val activity = startedGame()
        // The server kicks the online session with code 2, and the client shows a dialog carrying
        // the game_proc_exit text.
        server.kick(2)
        val reason = activity.getString(R.string.game_proc_exit)
        await("the kick dialog") { CloudGameSdkHarness.textView(activity, reason) != null }
        // The server has already dropped the session before the user confirms the dialog.
        assertTrue(server.onlineSessions().isEmpty())
        // Confirming finishes the game; the kick is reported as "failed:" plus the dialog's text,
        // in addition to "exit".
        CloudGameSdkHarness.textView(activity, activity.getString(R.string.common_confirm))!!.performClick()
        await("exit") { "exit" in callbacks && activity.isFinishing }
        assertTrue("failed:$reason" in callbacks)
    }

    @Test
    fun playTimeRunningOutEndsTheGameWithGameOver() {
        val activity = startedGame()
        // Zero remaining time brings up the time-expired dialog and takes the session offline
        // before any button is pressed.
        JZCloudGame.getInstance().updateGameTime(0)
        await("the time-expired dialog") { CloudGameSdkHarness.textView(activity, activity.getString(R.string.dialog_game_time_expired)) != null }
        await("offline") { server.onlineSessions().isEmpty() }
        CloudGameSdkHarness.textView(activity, activity.getString(R.string.common_confirm))!!.performClick()
        // The confirm ends this path with "over:1" instead of an exit, and the next line checks
        // that no "exit" was reported.
        await("game over") { "over:1" in callbacks && activity.isFinishing }
        assertTrue("exit" !in callbacks)
    }

    @Test
    fun keyboardTextAndMotionSensorReachTheServer() {
        // Game details with options "1,4" are the setup under which this test expects both text
        // frames (1/1) and sensor frames (1/6).
        val activity = startedGame(options = "1,4")
        val start = server.received.size
        // Mixed ASCII and CJK text must arrive unchanged as the UTF-8 inputBuf of an
        // InputMethodChData frame.
        activity.findViewById<EditText>(R.id.keycode_input).setText("ab中")
        await("the text") { server.frames(1, 1).isNotEmpty() }
        assertEquals("ab中", GSCLIENT.InputMethodChData.parseFrom(server.frames(1, 1).last().body).inputBuf.toStringUtf8())
        // the sensor samples stream on their own cycle
        await("sensor samples") { server.received.drop(start).count { it.major == 1 && it.minor == 6 } >= 2 }
        val sample = GSCLIENT.GameSensor.parseFrom(server.frames(1, 6).last().body)
        assertTrue(sample.timestampUs > 0)
        // The game exits and the test waits until the server has no online session, so the next
        // test starts with no session left over.
        JZCloudGame.getInstance().exitGame()
        await("offline") { server.onlineSessions().isEmpty() }
    }

    @Test
    fun aHardwareKeyboardsKeyDownsAndUpsReachTheServerAndTheSoftKeyboardsTextStillDoes() {
        val activity = startedGame()
        val start = server.received.size
        for (code in listOf(KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_ENTER)) for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            // Arguments: down and event time 0, then action, key code, repeat 0, meta 0, device 1,
            // scan code 0, flags 0 and a keyboard source, so the events count as a hardware
            // keyboard's.
            activity.dispatchKeyEvent(KeyEvent(0, 0, action, code, 0, 0, 1, 0, 0, InputDevice.SOURCE_KEYBOARD))
        // the game's start places the mouse at its default point, a move that may come after "loaded"
        fun keys() = server.received.drop(start).filter { it.major == 1 && it.minor == 0 }
            .flatMap { GSCLIENT.InputOPData.parseFrom(it.body).opListList }.filter { it.inputOp != StandInGameServer.VK_MOUSE_MOVE }
            .map { it.inputOp to it.inputState }
        val (down, up) = GSCLIENT.OneInputOPData.InputState.OP_STATE_DOWN to GSCLIENT.OneInputOPData.InputState.OP_STATE_UP
        await("the keys") { keys().size >= 4 }
        // Android key codes are sent as they are, and every down precedes its up, in exactly the
        // order they were dispatched.
        assertEquals(listOf(KeyEvent.KEYCODE_G to down, KeyEvent.KEYCODE_G to up, KeyEvent.KEYCODE_ENTER to down, KeyEvent.KEYCODE_ENTER to up), keys())
        // Hardware key presses produce no text frame (1/1); only the soft keyboard path below
        // does.
        assertTrue(server.received.drop(start).none { it.major == 1 && it.minor == 1 })
        // the keyboard button hands the soft keyboard's text to the field
        activity.findViewById<View>(R.id.input_keyboard).performClick()
        // Committing through the field's input connection is how the soft keyboard delivers "ab"
        // to the field.
        activity.findViewById<EditText>(R.id.keycode_input).onCreateInputConnection(EditorInfo())!!.commitText("ab", 1)
        await("the text") { server.received.drop(start).any { it.major == 1 && it.minor == 1 } }
        assertEquals("ab", GSCLIENT.InputMethodChData.parseFrom(server.frames(1, 1).last().body).inputBuf.toStringUtf8())
    }

    @Test
    fun aMouseMoveOverTheGameReachesTheServerAsCursorPosition() {
        val activity = startedGame()
        val start = server.received.size
        // A hover move at window point (200, 100) with a mouse source, as a connected mouse sends
        // it.
        val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 200f, 100f, 0).apply { source = InputDevice.SOURCE_MOUSE }
        // as a connected mouse's moves come: to the game screen's window, over the pad of a touch game
        activity.window.decorView.dispatchGenericMotionEvent(move)
        fun moves() = server.received.drop(start).filter { it.major == 1 && it.minor == 0 }
            .flatMap { GSCLIENT.InputOPData.parseFrom(it.body).opListList }.filter { it.inputOp == StandInGameServer.VK_MOUSE_MOVE }
        // the surface (wider than the screen, centred) takes it at its own coordinates; the game's start
        // also places the mouse at its default point, a move that may come after "loaded"
        val surface = IntArray(2).also { activity.findViewById<GameGLSurfaceView>(R.id.surface_view).surfaceView.getLocationInWindow(it) }
        await("the mouse move") {
            moves().any {
                // The expected cursor is (window x − surface left) / mTouchScaleX + mOffsetPX,
                // truncated to an integer. For example, with the surface left at −100, a scale of
                // 2 and an offset of 0, (200 + 100) / 2 gives x 150; y is found the same way.
                it.cursorPos.x == ((200 - surface[0]) / activity.mTouchScaleX + activity.mOffsetPX).toInt() &&
                    it.cursorPos.y == ((100 - surface[1]) / activity.mTouchScaleY + activity.mOffsetPY).toInt()
            }
        }
    }

    @Test
    fun volumeUpRaisesTheMusicStreamOneStepAndShowsTheNewLevel() {
        val activity = startedGame()
        val audio = activity.getSystemService(AudioManager::class.java)
        // Music starts at level 7 of a maximum of 15, so a single step lands at 8.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            // A down and an up make one key press, raising the volume exactly one step.
            activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // the level is shown in the game's toast: 8 of 15
        fun shown() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()
        await("the volume toast") { shown()?.startsWith(activity.getString(R.string.volume)) == true }
        // 8 of 15 is 53.33 %, which rounding and truncation both show as "53%".
        assertEquals(activity.getString(R.string.volume) + "53%", shown())
    }

    @Test
    fun theAppDownloadOfTheTrialDialogDownloadsTheApkAndOffersItsInstall() {
        val activity = startedGame()
        // Allowing package installs lets the activity start the install intent after the download.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // the trial-ended dialog's first button: download the app
        activity.gameDanGameTimeOutDialogCallback(0, StandIn.backend.baseUrl + "/download/yinliu.apk")
        await("the install offered") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(activity).nextStartedActivity
        // The started intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.type)
        // started from the app's context, the install needs a task of its own and read access to the apk
        assertEquals("install intent flags", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION,
            install.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        assertTrue(StandIn.backend.received.any { it.request.path == "/download/yinliu.apk" })
        // The APK is stored under upgradle_app in the external files dir, or in filesDir when that
        // is null, with its file name taken from the install URI's last path segment.
        val apk = java.io.File(activity.getExternalFilesDir(null) ?: activity.filesDir, "upgradle_app/${install.data!!.lastPathSegment}")
        // APKs are ZIP archives, so the downloaded file must begin with the ZIP signature "PK".
        assertTrue(apk.readText().startsWith("PK"))
    }

    /** A landscape game entered after a queue success, its stream started. */
    private fun startedGame(options: String = ""): GameLandscapeActivity {
        // This helper keeps the server's default step pace and waits only for "loaded"; each test
        // that uses it does its own exit handling.
        GameSessionHarness.queueSucceeded(GameSessionHarness.game(7, options = options), direction = "1")
        val activity = GameSessionHarness.enterGame(GameLandscapeActivity::class.java).get()
        await("game started") { "loaded" in callbacks }
        return activity
    }
}
