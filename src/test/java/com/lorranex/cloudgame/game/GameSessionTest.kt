package com.lorranex.cloudgame.game

import CG.PROTO.GSCLIENT
import android.widget.SeekBar
import android.widget.TextView
import com.lorranex.cloudgame.JZCloudGame
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.game.GameSessionHarness.await
import com.lorranex.cloudgame.game.GameSessionHarness.callbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandIn
import standin.StandInGameServer

/** S3: a game entered from the app runs its session with the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HevcDeviceCodec::class])
class GameSessionTest {
    private val server = StandIn.gameServer

    @Before
    fun setUp() {
        GameSessionHarness.setUpSdk()
    }

    @After
    fun tearDown() {
        server.stepMs = StandInGameServer.STEP_MS
        GameSessionHarness.tearDownSdk()
    }

    @Test
    fun enteredGameLoadsThroughTheStepsAndExitReachesTheApp() {
        GameSessionHarness.queueSucceeded(GameSessionHarness.game(7), direction = "1")
        val start = server.received.size
        server.stepMs = 500
        val activity = GameSessionHarness.enterGame(GameLandscapeActivity::class.java).get()

        // the loading overlay is over the game and advances with the host's online steps
        val title = activity.findViewById<TextView>(R.id.contentTitle)!!
        val bar = activity.findViewById<SeekBar>(R.id.gameLoading)!!
        await("connecting stage") { title.text == activity.getString(R.string.loading_cloud_connect) && bar.progress >= 30 }
        await("game started") { "loaded" in callbacks }
        val login = GSCLIENT.ClientOnline.parseFrom(server.received.drop(start).first { it.major == 0 && it.minor == 1 }.body)
        assertEquals(7, login.gameId)
        assertNull(activity.findViewById<SeekBar>(R.id.gameLoading))
        assertTrue(server.onlineSessions().isNotEmpty())
        // the started stream asks for video, audio and the cursor, and the server shows the cursor
        await("stream switched on") { server.received.drop(start).any { it.major == 0 && it.minor == 11 } }
        await("pings answered") { server.received.drop(start).count { it.major == 0 && it.minor == 5 } >= 1 }

        JZCloudGame.getInstance().exitGame()
        await("exit") { "exit" in callbacks && activity.isFinishing }
        await("offline") { server.received.drop(start).any { it.major == 0 && it.minor == 3 } }
        assertTrue(!JZCloudGame.getInstance().isInGame())
        // the finished game leaves the event bus, so later tests' games get their events alone
        ComEventBusUtils.newInstance().unregister(activity)
    }
}
