package com.lorranex.cloudgame

import android.app.AlarmManager
import android.content.Context
import com.lorranex.cloudgame.common.sp.ComSPHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** GUIDE S1: the SDK's init and login, and the heartbeat WebSocket that login starts. */
@RunWith(RobolectricTestRunner::class)
class CloudGameLoginTest {
    private val h = CloudGameSdkHarness()

    @Before
    fun setUp() = h.setUp()

    @After
    fun tearDown() = h.tearDown()

    private fun fireHeartbeatAlarm() {
        val alarms = shadowOf(h.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
    }

    @Test
    fun thirdPartyLoginSignsInAndTheHeartbeatConnectsAndPings() {
        var result = ""
        h.sdk.login("partner-open-id", object : JzCloudGameLoginCallback {
            override fun onLoginSuccess() { result = "ok" }
            override fun onLoginFailed(errorCode: Int, errorMsg: String) { result = "failed:$errorMsg" }
        })
        h.waitUntil("the login result") { result.isNotEmpty() }

        assertEquals("ok", result)
        val login = h.backend.received.last { it.path == "/api/v1/client/login/thirdparty" }.body
        assertEquals("partner-open-id", login.get("openid").asString)
        assertEquals("cloudpc-test", login.get("app_id").asString)
        val user = h.cloud.userOf(ComSPHelper.getSPComToken())!!
        assertEquals(user.id, ComSPHelper.getSpComUserAccountId())

        h.connectHeartbeat(user.id)
        fireHeartbeatAlarm()
        h.waitUntil("a PING") { h.cloud.socketMessages.contains(user.id to "PING") }
    }
}
