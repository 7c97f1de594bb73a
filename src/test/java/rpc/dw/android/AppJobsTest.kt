/*
 * Drives MainActivity through the Compose test rule on a Robolectric screen of 411 x 2400 dp and
 * finds screens by their text. It checks both what is shown and the requests the backend recorded
 * in backend.received. shows, waitFor and click are the path every test takes: waitFor polls while
 * advancing the main looper, and click waits for its text before clicking the first match.
 * consent, signIn and wifiOnly bring the app into the states most tests start from. The cloud-game
 * test also swaps the Rx computation scheduler and the backend tick, and restores both in a
 * finally block.
 */
package rpc.dw.android

import android.Manifest
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetworkInfo
import rpc.dw.android.data.awaitUntil
import rpc.dw.android.data.backend
import rpc.dw.android.data.queueSheetPosition
import rpc.dw.android.data.deviceOnline
import standin.app
import standin.cloudGame
import standin.StandIn
import CG.PROTO.GSCLIENT
import com.lorranex.cloudgame.CloudGameSdkHarness
import com.lorranex.cloudgame.game.GameLandscapeActivity
import com.lorranex.cloudgame.game.GameSessionHarness
import com.lorranex.cloudgame.game.HevcDeviceCodec
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import rpc.dw.android.data.CloudPlaySdk
import rpc.dw.android.model.CloudPlayState

/** The app's jobs as a user works them, from MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AppJobsTest {
    /**
     * Built with the test instance, so it exists before the rule starts MainActivity; its received
     * list records each request's method, path, query and body.
     */
    private val backend = backend()

    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Searches the unmerged tree so texts inside merged clickable nodes are still matched.
     */
    private fun shows(text: String, substring: Boolean = false): Boolean =
        app.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false) {
        try {
            // Each poll advances the main looper by 10 ms so posted and delayed work runs between
            // checks.
            app.waitUntil("'$text' shown", 10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                shows(text, substring)
            }
        } catch (e: Throwable) {
            // On a timeout it prints every text under each root and the last 12 requests, with
            // bodies cut to 80 characters, then rethrows the original error.
            val roots = app.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            fun texts(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
                (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap(::texts)
            System.err.println("SCREEN: " + roots.flatMap(::texts))
            System.err.println("RECEIVED: " + backend.received.takeLast(12).map { it.method + " " + it.path + " " + it.bodyText.take(80) })
            throw e
        }
    }

    private fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // Several nodes may carry the text; the first one is clicked.
        app.onAllNodesWithText(text, substring, useUnmergedTree = true)[0].performClick()
        // Waits for Compose to settle so the next step sees the result of the click.
        app.waitForIdle()
    }

    private fun received(method: String, path: String) = backend.received.any { it.method == method && it.path == path }

    /** Consent is given on the first start, and Home opens. */
    private fun consent() {
        click("同意并继续")
        waitFor("为您推荐")
    }

    /** Profile → login → phone, agreement, and the code the stand-in sent. */
    private fun signIn(mobile: String = "13800000001") {
        wifiOnly()
        click("我的")
        click("未登录")
        waitFor("获取验证码")
        app.onNode(hasSetTextAction() and hasText("手机号", substring = true)).performTextInput(mobile)
        click("我已阅读并同意")
        click("获取验证码")
        // The countdown in seconds shows that the code request went through, so the backend now
        // holds a code for this number.
        waitFor(" 秒", substring = true)
        // getValue throws if the backend holds no code for this number.
        app.onNode(hasSetTextAction() and hasText("验证码", substring = true)).performTextInput(backend.app.smsCodes.getValue(mobile))
        click("登录")
        // An ID appears on the profile once the user is signed in.
        waitFor("ID ", substring = true)
    }

    /** Without mobile data the one-key login is unavailable and the login screen asks for the phone number. */
    private fun wifiOnly() {
        val manager = app.activity.getSystemService(ConnectivityManager::class.java)!!
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        // Registers mobile data as disconnected.
        shadowOf(manager).setNetworkInfo(
            ConnectivityManager.TYPE_MOBILE,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED),
        )
        deviceOnline()
    }

    @Test
    fun consentFetchesProtocolsAndOpensHome() {
        waitFor("用户协议与隐私政策")
        // The client config is fetched before consent is given.
        assertTrue(received("GET", "/api/v1/client/config"))
        consent()
        assertTrue(shows("首页") && shows("游戏库") && shows("我的"))
    }

    @Test
    fun homeShowsTheBackendsSections() {
        consent()
        waitFor("热门推荐")
        assertTrue(shows("星穹远航"))
        assertTrue(received("GET", "/api/v1/client/home"))
    }

    @Test
    fun libraryCategoryAndSubscription() {
        consent()
        signIn("13800000077")
        click("游戏库")
        click("分类")
        click("策略")
        click("即将上线")
        click("预约")
        waitFor("已预约")
        assertTrue(received("POST", "/api/v1/client/user/subscribe"))
    }

    @Test
    fun searchFindsAGame() {
        consent()
        click("搜索你想玩的游戏", substring = true)
        app.onNode(hasSetTextAction()).performTextInput("剑影")
        click("搜索")
        waitFor("找到 1 款游戏")
        // Checks that the search term reached the backend as the search_str query parameter.
        assertTrue(backend.received.any { it.path == "/api/v1/client/gamesearch" && it.query("search_str") == "剑影" })
    }

    @Test
    fun detailFavouriteAndInfo() {
        consent()
        click("星穹远航")
        waitFor("游戏介绍")
        waitFor("银河互娱", substring = true)
        // The heart outline becomes a filled heart once the game is favourited.
        click("♡")
        waitFor("♥")
    }

    @Test
    fun reviewsTabRefusesAnEmptyReviewAndPublishesANewOne() {
        consent()
        signIn("13800000066")
        click("首页")
        click("星穹远航")
        click("评价", substring = true)
        click("写评价")
        // Publishing with an empty text is refused with a message on screen and nothing published.
        click("发布")
        waitFor("评价至少需要输入 2 个字")
        app.onNode(hasSetTextAction()).performTextInput("排队很快，画面清晰")
        click("发布")
        waitFor("排队很快，画面清晰")
        assertTrue(received("POST", "/api/v1/client/comment/create"))
    }

    @Test
    fun reviewThreadTakesAReply() {
        consent()
        signIn("13800000066")
        click("首页")
        click("星穹远航")
        click("评价", substring = true)
        click("剧情不错，就是排队有点久。")
        waitFor("评价详情")
        app.onNode(hasSetTextAction()).performTextInput("确实流畅")
        click("发送")
        waitFor("确实流畅")
        assertTrue(received("POST", "/api/v1/client/comment/reply/create"))
    }

    /** The rename dialog holds a text field: Robolectric's default width, as for the settings test. */
    @Test
    @Config(qualifiers = "h2400dp")
    fun savesTabRenamesASave() {
        consent()
        signIn()
        click("首页")
        click("星穹远航")
        click("存档")
        click("备注")
        app.onNode(hasSetTextAction()).performTextInput("终章")
        click("保存")
        waitFor("存档备注已保存")
    }

    /** A dialog holding a text field never gets idle in Robolectric wider than its default 320dp (robolectric#8460). */
    @Test
    @Config(qualifiers = "h2400dp")
    fun settingsClearsTheCacheAndDeletesTheAccount() {
        consent()
        signIn("13800000066")
        click("设置与隐私")
        waitFor("缓存占用：", substring = true)
        // The cache must be non-empty first, so that clearing it shows a real change.
        assertTrue(!shows("缓存占用：0 B"))
        click("清理缓存")
        waitFor("缓存占用：0 B")
        click("注销我的账号")
        click("发送验证码")
        waitFor("验证码已发送", substring = true)
        // Deleting the account needs a fresh SMS code, read from the backend like the login code.
        app.onNode(hasSetTextAction()).performTextInput(backend.app.smsCodes.getValue("13800000066"))
        click("确认注销")
        // Waits only for the account page to close; no text has to appear.
        app.waitUntil(10_000) { !shows("账号管理") }
        // Goes back with the ‹ button to the profile, which now shows the signed-out state.
        click("‹")
        waitFor("未登录")
        assertTrue(received("DELETE", "/api/v1/client/user"))
    }

    @Test
    fun loginBySmsCode() {
        consent()
        signIn()
        assertTrue(received("POST", "/api/v1/client/login/sms"))
    }

    @Test
    fun emptyPhoneNumberIsRefused() {
        consent()
        wifiOnly()
        click("我的")
        click("未登录")
        // Counts the requests so far, so only the ones caused by the empty submit are checked.
        val sent = backend.received.size
        click("我已阅读并同意")
        click("获取验证码")
        waitFor("请输入正确的 11 位手机号")
        assertTrue(backend.received.drop(sent).none { it.path == "/api/v1/client/sms/send" })
    }

    @Test
    fun profileCopyIdAndLogout() {
        consent()
        signIn()
        click("复制")
        // The copied text is the signed-in user's ID.
        val clip = app.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertEquals("9001", clip)
        click("云玩家小仓")
        click("确认退出")
        waitFor("未登录")
    }

    @Test
    fun redeemCodeFromProfile() {
        consent()
        signIn()
        click("兑换码兑换")
        // Robolectric records started activities without launching them, so the next one is
        // checked by its class name.
        assertEquals(RedeemCodeActivity::class.java.name, shadowOf(app.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun customerServiceFromProfile() {
        consent()
        signIn()
        click("在线客服")
        val started = shadowOf(app.activity).nextStartedActivity
        assertEquals(CustomerServiceActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun svipPageFromADetail() {
        consent()
        click("星穹远航")
        click("开通SVIP")
        waitFor("立即登录")
    }

    @Test
    fun updateDialogForANewerRelease() {
        // A release the app should treat as newer than the installed one.
        val release = JsonObject().apply {
            addProperty("version_code", 26090999)
            addProperty("version_name", "1.0.2.000")
            addProperty("description", "新版本修复了已知问题")
            addProperty("download_url", "https://download.company.example/hamster/1.0.2.000.apk")
            addProperty("forced", false)
        }
        // The release is added to the backend data and removed in finally, so a failed assertion
        // leaves the data as it was.
        val releases = backend.data.getAsJsonObject("app_update").getAsJsonArray("releases")
        releases.add(release)
        try {
            consent()
            waitFor("发现新版本")
            waitFor("新版本修复了已知问题")
            click("立即更新")
            waitFor("正在准备下载更新…")
            val downloads = shadowOf(app.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            // Updating asks the download manager for exactly one download.
            assertEquals(1, downloads.requestCount)
            assertTrue(received("GET", "/api/v1/client/app/version"))
        } finally {
            releases.remove(release)
        }
    }

    /**
     * Starting a cloud game on a first start: the SDK configured at consent shows its queue sheet over
     * the app, its entry opens a game seeded in the stand-in's data, and the app sees it playing.
     */
    @Test
    @Config(shadows = [HevcDeviceCodec::class])
    fun firstStartQueuesEntersAndPlaysASeededGame() {
        ActivityManager.cleanup()
        GameSessionHarness.releaseEventBusMainPoster()
        // an install-time permission of the manifest
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        val clock = TestScheduler()
        // Rx computation timers now fire only when clock is advanced, so the 15 seconds below pass
        // at once.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val ticks = backend.cloudGame.tickMillis
        // The tick is set to 0 for this test and the saved value is put back in finally.
        backend.cloudGame.tickMillis = 0
        // The user is created on the backend with 60 play minutes before the app signs in with the
        // same number.
        val user = backend.app.signIn("mobile:13800000015", "13800000015").first.apply { playMinutes = 60.0 }
        var screen: ActivityController<GameLandscapeActivity>? = null
        try {
            consent()
            signIn("13800000015")
            click("首页")
            click("星穹远航")
            click("启动云主机")
            awaitUntil(message = "the queue sheet") { queueSheetPosition() != null }
            // The sheet shows the same position as the SDK's queue state; the cast fails if the
            // SDK isn't queueing.
            assertEquals((CloudPlaySdk.state.value as CloudPlayState.Queueing).position.toString(), queueSheetPosition())
            // Steps the game backend until it allocates a host to the user.
            while (backend.cloudGame.allocationOf(user.id) == null) backend.cloudGame.advance()
            // Advances Rx time by 15 seconds so the timer-driven steps after the allocation run.
            clock.advanceTimeBy(15, TimeUnit.SECONDS)
            awaitUntil(message = "the entry") { CloudGameSdkHarness.textView(app.activity, "进入游戏") != null }
            // Real schedulers are restored before the game is entered.
            RxJavaPlugins.reset()
            CloudGameSdkHarness.textView(app.activity, "进入游戏")!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric doesn't launch the started game activity, so it is built from that
            // intent and set up here.
            screen = Robolectric.buildActivity(GameLandscapeActivity::class.java, shadowOf(app.activity).nextStartedActivity).setup()
            awaitUntil(message = "playing") { CloudPlaySdk.state.value == CloudPlayState.Playing }
            // The game server must have received a message with major 0 and minor 1 whose body
            // parses as a client-online message for game 101.
            assertTrue(StandIn.gameServer.received.any { it.major == 0 && it.minor == 1 && GSCLIENT.ClientOnline.parseFrom(it.body).gameId == 101 })
        } finally {
            // Runs even on failure: the game activity is taken down if it was built, the SDK is
            // torn down, the schedulers and tick are restored and the allocation is released.
            screen?.pause()?.stop()?.destroy()
            GameSessionHarness.tearDownSdk()
            RxJavaPlugins.reset()
            backend.cloudGame.tickMillis = ticks
            backend.cloudGame.release(user.id)
        }
    }
}
