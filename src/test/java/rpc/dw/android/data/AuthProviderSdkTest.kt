/*
 * Exercises AuthProviderSdk's three sign-in paths (QQ, WeChat and one-key login) by driving the
 * provider activities it starts and reading what it emits. Before each test a plain Activity is
 * attached as host, and it is detached afterwards. Every event from AuthProviderSdk.events is
 * collected into a list that the assertions read. Each path is checked for the token it hands over
 * and for the cases that must emit nothing or only a cancellation: repeated results, stale or
 * cancelled attempts, and pages closed by the app rather than the user.
 */
package rpc.dw.android.data

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.netease.nis.quicklogin.QuickLoginPageActivity
import com.tencent.tauth.AuthActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import rpc.dw.android.BuildConfig
import rpc.dw.android.R
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.wxapi.WXEntryActivity
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class AuthProviderSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A bare activity brought to the resumed state serves as the host; QQ's request is started
     * from it, so shadowOf(host) records that request.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Navigation captured for a detail route with a pending game start; each test checks that this
     * same value comes back inside the event or the pending WeChat result.
     */
    private val navigation = LoginNavigationContext.capture(AppState(route = AppRoute.Detail("42"), pendingStartGameId = "42"))
    private val received = mutableListOf<AuthProviderEvent>()
    /**
     * With the Unconfined dispatcher the collector runs without a looper, so an event is already
     * in received when the SDK call that emitted it returns.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined).launch { AuthProviderSdk.events.collect { received += it } }

    @Before
    fun attach() = AuthProviderSdk.attachActivity(host)

    @After
    fun detach() {
        AuthProviderSdk.detachActivity(host)
        // Stops this instance's collector; every test instance starts its own along with its own
        // received list.
        collector.cancel()
    }

    @Test
    fun qqSignInDeliversItsTokenThroughTheActivityResultAndBackingOutCancels() {
        AuthProviderSdk.startQq(navigation)
        val request = shadowOf(host).nextStartedActivityForResult
        // The started intent must resolve to the QQ SDK's AuthActivity, which is then built from
        // that intent; its result is fed back as though the host had received it.
        assertEquals(AuthActivity::class.java.name, app.packageManager.resolveActivity(request.intent, 0)!!.activityInfo.name)
        val qq = shadowOf(Robolectric.buildActivity(AuthActivity::class.java, request.intent).setup().get())
        assertTrue(AuthProviderSdk.handleActivityResult(request.requestCode, qq.resultCode, qq.resultIntent))
        val token = received.single() as AuthProviderEvent.QqToken
        // App id, open id and navigation are compared as one list, so a failure shows all three at
        // once.
        assertEquals(listOf("1100000000", "qq_standin_1100000000", navigation), listOf(token.appId, token.openId, token.navigation))
        assertEquals(32, token.accessToken.length)

        AuthProviderSdk.startQq(navigation)
        val again = shadowOf(host).nextStartedActivityForResult
        // A cancelled result for the live request code is handled and becomes QqCancelled,
        // carrying the same navigation.
        assertTrue(AuthProviderSdk.handleActivityResult(again.requestCode, Activity.RESULT_CANCELED, null))
        assertEquals(AuthProviderEvent.QqCancelled(navigation), received.last())
        // A request code that belongs to no QQ attempt is not handled, and handleActivityResult
        // returns false.
        assertFalse(AuthProviderSdk.handleActivityResult(again.requestCode + 1, Activity.RESULT_OK, null))
    }

    @Test
    fun qqResultCountsOnceAndOnlyForTheOpenAttemptWithinTenMinutes() {
        AuthProviderSdk.startQq(navigation)
        val request = shadowOf(host).nextStartedActivityForResult
        // The same result delivered twice yields one event, because the first delivery consumes
        // the attempt.
        AuthProviderSdk.handleActivityResult(request.requestCode, Activity.RESULT_CANCELED, null)
        AuthProviderSdk.handleActivityResult(request.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(1, received.size)

        AuthProviderSdk.startQq(navigation)
        // After cancelQqLogin, a result with the old request code is still reported as handled,
        // yet nothing is emitted, so a late answer is absorbed silently.
        AuthProviderSdk.cancelQqLogin(app)
        assertTrue(AuthProviderSdk.handleActivityResult(request.requestCode, Activity.RESULT_CANCELED, null))
        assertEquals(1, received.size)

        // As the three calls show, equal attempt ids within MAX_AGE_MS of the start pass and the
        // bound itself is included: with a start of 1, now = 1 + window passes and 2 + window
        // fails. Different ids fail even at the same instant.
        val window = QqLoginAttemptPolicy.MAX_AGE_MS
        assertTrue(QqLoginAttemptPolicy.accepts("a", "a", 1L, 1L + window))
        assertFalse(QqLoginAttemptPolicy.accepts("a", "a", 1L, 2L + window))
        assertFalse(QqLoginAttemptPolicy.accepts("a", "b", 1L, 1L))
    }

    @Test
    fun wechatSignInHandsTheEntryActivitysCodeOverOnceAndTheCodeExchangesOnce() {
        AuthProviderSdk.startWechat(navigation)
        // Pausing the host marks that the user left for WeChat, so the entry activity's answer is
        // parked as a pending event and nothing is emitted.
        AuthProviderSdk.onHostPaused(host)
        // The intent that was started on the app context is replayed into WXEntryActivity, which
        // plays WeChat's callback carrying a code.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pending = AuthProviderSdk.consumePendingWechatEvent(app)!!
        // Resuming after the pending event was taken emits nothing, not even Cancelled, and the
        // pending slot is now empty.
        AuthProviderSdk.onHostResumed()
        assertNull(AuthProviderSdk.consumePendingWechatEvent(app))
        assertTrue(received.isEmpty())
        assertEquals(navigation, pending.navigation)

        val code = (pending.event as AuthProviderEvent.WechatCode).code
        StandIn.backend
        // The lambda lets the same exchange run twice: the first call yields the open id, while
        // the second fails with the expired-authorization message because a code exchanges only
        // once.
        val exchange = { runBlocking { WechatOAuthClient().exchange(app.getString(R.string.wechat_app_id), BuildConfig.WECHAT_APP_SECRET, code) } }
        assertEquals("o_standin_wechat_user", exchange().openId)
        assertEquals("微信授权已失效，请重新授权", runCatching(exchange).exceptionOrNull()?.message)
    }

    @Test
    fun wechatAnswersToAnOlderOrCancelledRequestAreIgnored() {
        AuthProviderSdk.startWechat(navigation)
        // Each startWechat begins a new request; the entry activity built for the older intent
        // leaves no pending event, and only the newest request's code is kept.
        val older = shadowOf(app).nextStartedActivity
        AuthProviderSdk.startWechat(navigation)
        val newer = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, older).setup()
        assertNull(AuthProviderSdk.consumePendingWechatEvent(app))
        Robolectric.buildActivity(WXEntryActivity::class.java, newer).setup()
        assertTrue(AuthProviderSdk.consumePendingWechatEvent(app)!!.event is AuthProviderEvent.WechatCode)

        AuthProviderSdk.startWechat(navigation)
        // Cancelling before WeChat answers means the later callback leaves no pending event.
        AuthProviderSdk.cancelWechatLogin(app)
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertNull(AuthProviderSdk.consumePendingWechatEvent(app))

        // the user came back from WeChat without answering
        AuthProviderSdk.startWechat(navigation)
        // A pause followed by a resume with no callback in between emits Cancelled, the only event
        // in this whole test, since the ignored answers above emitted nothing.
        AuthProviderSdk.onHostPaused(host)
        AuthProviderSdk.onHostResumed()
        assertEquals(listOf(AuthProviderEvent.Cancelled), received)
    }

    @Test
    fun oneKeyLoginAsksForTheAgreementThenHandsOverItsToken() {
        val page = openOneKeyPage()
        // With the agreement box unticked, tapping login opens a dialog whose agree button carries
        // the login on.
        page.find<Button>("本机号码一键登录").performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.find<Button>("同意并继续").performClick()
        // Draining the main looper runs the work posted after the agree tap, before the emitted
        // token is read.
        shadowOf(Looper.getMainLooper()).idle()
        val token = received.single() as AuthProviderEvent.OneKeyToken
        // Only the prefixes of the two tokens are checked; the page then shows its in-progress
        // text while the app signs in.
        assertTrue(token.phoneToken.startsWith("yd") && token.accessToken.startsWith("cm"))
        assertEquals(View.VISIBLE, (page.find<TextView>("正在登录…").parent as View).visibility)

        // The app finishes the page itself once its own sign-in is done.
        AuthProviderSdk.finishOneKeyLogin()
        assertTrue(page.isFinishing)
    }

    @Test
    fun oneKeyPageLeftByTheUserCancelsAndOneClosedByTheAppSendsNothing() {
        // Going back on the page counts as the user leaving, which emits Cancelled.
        openOneKeyPage().onBackPressed()
        assertEquals(listOf(AuthProviderEvent.Cancelled), received)

        val page = openOneKeyPage()
        // Once the app closes the page, even ticking the box and tapping login add no event, so
        // received still holds only the Cancelled from above.
        AuthProviderSdk.cancelOneKeyLogin()
        assertTrue(page.isFinishing)
        page.window.decorView.all().filterIsInstance<CheckBox>().single().isChecked = true
        page.find<Button>("本机号码一键登录").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
    }

    @Test
    fun oneKeyLoginIsUnavailableWithWifiAlone() {
        // Mobile data is set to disconnected and Wi-Fi to active, so startOneKeyLogin refuses
        // before opening any page.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setNetworkInfo(
            ConnectivityManager.TYPE_MOBILE,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED),
        )
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        AuthProviderSdk.startOneKeyLogin("https://company.example/service", "https://company.example/privacy")
        // The unavailable event carries the user-facing message that asks the user to turn on
        // mobile data, and no activity was started.
        assertEquals(listOf(AuthProviderEvent.OneKeyUnavailable("当前仅有 Wi-Fi 网络，请开启移动数据后重试")), received)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Starts one-key login, drains the main looper so the posted start runs, then builds the page
     * activity from the intent that was started.
     */
    private fun openOneKeyPage(): QuickLoginPageActivity {
        AuthProviderSdk.startOneKeyLogin("https://company.example/service", "https://company.example/privacy")
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(QuickLoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private inline fun <reified T : View> Activity.find(text: String): T = window.decorView.find(text)

    /**
     * Takes the first TextView in depth-first order whose text equals the given text exactly and
     * casts it to T; no match throws NoSuchElementException.
     */
    private inline fun <reified T : View> View.find(text: String): T =
        all().filterIsInstance<TextView>().first { it.text.toString() == text } as T

    /**
     * The view itself first, then each child's subtree in child order.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())
}
