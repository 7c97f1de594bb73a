/*
 * Robolectric tests of the CloudGame SDK's init and third-party login, the stored account id, and
 * the heartbeat WebSocket. Each test uses a fresh CloudGameSdkHarness, set up and torn down around
 * it, whose backend and cloud record requests and socket messages. The tests wait on conditions
 * through the harness, and they fire the heartbeat by triggering its scheduled alarm rather than
 * waiting for real time to pass.
 */
package com.lorranex.cloudgame

import android.app.AlarmManager
import com.google.gson.JsonObject
import android.content.Context
import com.lorranex.cloudgame.common.preferences.ComSPUtils
import com.lorranex.cloudgame.common.sp.ComSPHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.app

/** The SDK's init and login, and the heartbeat WebSocket that login starts. */
@RunWith(RobolectricTestRunner::class)
class CloudGameLoginTest {
    private val h = CloudGameSdkHarness()

    @Before
    fun setUp() = h.setUp()

    @After
    fun tearDown() = h.tearDown()

    /**
     * Sends the PendingIntent of the next alarm in Robolectric's shadow AlarmManager, so a
     * heartbeat runs at once. The !! makes the test fail when no alarm is scheduled.
     */
    private fun fireHeartbeatAlarm() {
        val alarms = shadowOf(h.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
    }

    @Test
    fun thirdPartyLoginSignsInAndTheHeartbeatConnectsAndPings() {
        // Empty means no callback yet. Either callback sets a non-empty value, which ends the wait
        // below.
        var result = ""
        h.sdk.login("partner-open-id", object : JzCloudGameLoginCallback {
            override fun onLoginSuccess() { result = "ok" }
            override fun onLoginFailed(errorCode: Int, errorMsg: String) { result = "failed:$errorMsg" }
        })
        h.waitUntil("the login result") { result.isNotEmpty() }

        assertEquals("ok", result)
        // The last request to the login path must carry the open id that was passed in and the app
        // id used by setUp.
        val login = h.backend.received.last { it.path == "/api/v1/client/login/thirdparty" }.body
        assertEquals("partner-open-id", login.get("openid").asString)
        assertEquals("cloudpc-test", login.get("app_id").asString)
        // The backend maps the stored token to a user, and the SDK must store that same user as
        // the account id.
        val userId = h.backend.app.tokens.getValue(ComSPHelper.getSPComToken())
        assertEquals(userId, ComSPHelper.getSpComUserAccountId())

        h.connectHeartbeat(userId)
        fireHeartbeatAlarm()
        h.waitUntil("a PING") { h.cloud.socketMessages.contains(userId to "PING") }
    }

    @Test
    fun aReleaseSetUpWithoutASocketAddressTakesTheEncryptedSocket() {
        // Release mode with no socket address given. The URL is also the assertion message, so a
        // failure shows which address was chosen.
        JZCloudGameInitializer.initializeConfig(h.app, "test-secret", true, true,
            JZCloudGameConfig.builder().setBaseUrl(h.backend.baseUrl).build())
        assertTrue(ComSPHelper.getSPComWebSocketUrl(), ComSPHelper.getSPComWebSocketUrl().startsWith("wss://"))
    }

    @Test
    fun aLegacyStringAccountIdIsKeptAfterItsFirstRead() {
        // An earlier version of the app stored the account id as a string under another key.
        ComSPUtils.putString(h.app, "COM_USER_ACCOUNT_ID", "12345")
        // Read twice. The second read must still return the value, now from the key the first read
        // moved it to.
        assertEquals(12345L, ComSPHelper.getSpComUserAccountId())
        assertEquals("the id moved to the current key", 12345L, ComSPHelper.getSpComUserAccountId())
    }

    @Test
    fun aLoginElsewhereKicksTheHeartbeatOut() {
        val userId = h.login()
        h.connectHeartbeat(userId)
        // The same account connects from another device.
        val other = OkHttpClient().newWebSocket(Request.Builder().url(h.backend.socketUrl).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                val body = JsonObject().apply { addProperty("token", ComSPHelper.getSPComToken()) }
                webSocket.send(JsonObject().apply {
                    addProperty("module", "CONNMANAGER")
                    addProperty("method", "CONNECT")
                    addProperty("body", body.toString())
                }.toString())
            }
        })
        h.waitUntil("the kick") { "WEBSOCKET_USER_EXITE_TAG" in h.events }
        // Pings counted before the alarm fires. An equal count afterwards shows the kicked
        // heartbeat sent no further PING.
        val pings = h.cloud.socketMessages.count { it == userId to "PING" }
        fireHeartbeatAlarm()
        h.runServices()
        h.idle()
        assertEquals(pings, h.cloud.socketMessages.count { it == userId to "PING" })
        other.close(1000, null)
    }

    @Test
    fun anUnknownTokenIsRefusedBySocketAndApi() {
        // A token the backend does not know. Time is advanced and services are run so the socket
        // registration can be attempted and refused.
        h.sdk.login("expired-token", 42L, null)
        h.advance(200)
        h.runServices()
        h.waitUntil("the refused registration") { "WEBSOCKET_USER_REGISTER_FAILS_TAG" in h.events }

        // The same token on the HTTP side must give the token timeout event and a failure with
        // code 0.
        h.sdk.startQueue("999", 0)
        h.waitUntil("the failed queue") { h.calls.any { it.startsWith("failed:") } }
        assertTrue("HTTP_TOKEN_TIMEOUT_TAG" in h.events)
        assertEquals("failed:0:获取游戏详情失败", h.calls.last())
    }
}
