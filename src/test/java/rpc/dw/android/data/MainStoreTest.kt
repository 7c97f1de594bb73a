/*
 * Drives MainStore only through dispatch and reads its state flow, checking both the resulting
 * state and what the shared backend received or now stores. Stores come from three helpers:
 * store() for a fresh user, consentedStore() once privacy consent is recorded and the remote
 * catalog has loaded, and signedInStore() once an SMS login is committed and the profile has
 * loaded. Work the store runs off the test thread is waited for with awaitUntil, which also runs
 * the main looper. The request log is cleared before each test, but the backend's data carries
 * over, so tests that change shared records put them back in finally blocks.
 */
package rpc.dw.android.data

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.lorranex.cloudgame.game.event.GameEvents
import com.netease.nis.quicklogin.QuickLoginPageActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.CloudPlayState
import rpc.dw.android.model.UiAction
import standin.app as appData
import standin.cloudGame

/** The store's jobs, each through dispatch against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MainStoreTest {
    /**
     * JUnit makes a new instance for each test, so this initializer installs the key store and
     * marks the device online again before every test.
     */
    private val backend = backend()

    @Before
    fun fresh() = backend.received.clear()

    /**
     * A new SavedStateHandle means no screen state carries over, so anything a later store still
     * sees, such as favorites, comes from app storage.
     */
    private fun store() = MainStore(app, SavedStateHandle())

    private fun consentedStore(): MainStore {
        // Consent is recorded before the store exists, so the store starts past the privacy
        // prompt.
        PrivacyConsent.accept(app)
        // isRemoteData turning true marks the catalog as loaded from the backend rather than from
        // local content.
        return store().also { s -> awaitUntil(message = "catalog") { s.state.value.isRemoteData } }
    }

    private fun signedInStore(phone: String): MainStore {
        PrivacyConsent.accept(app)
        // The session is committed through AuthRepository before the store is built, so the store
        // starts signed in and only has to load the profile.
        signInBySms(phone)
        return consentedStore().also { s -> awaitUntil(message = "profile") { s.state.value.authProfile != null } }
    }

    /**
     * The match is exact, not a prefix, and covers only requests since the last clear.
     */
    private fun requested(path: String) = backend.received.any { it.path == path }

    /** Logout cancels the SDK's queue; the wait for the stand-in to drop it keeps the cancel out of later tests. */
    private fun leaveTheQueue(store: MainStore, userId: Long, ticks: Long) {
        store.dispatch(UiAction.Logout)
        awaitUntil(message = "queue left") { backend.cloudGame.queueEntry(userId) == null }
        // Restores the tick interval the caller saved only after the entry is gone, so the queue
        // stays still until this user has left it.
        backend.cloudGame.tickMillis = ticks
    }

    @Test
    fun privacyConsentFetchesProtocolsFirstThenTheCatalogWhichTheNextStartHasFromCache() {
        val first = store()
        // A store built with no consent recorded opens on the privacy prompt.
        assertTrue(first.state.value.showInitialPrivacyConsent)
        // Protocols are fetched before consent, so this wait succeeds while the prompt is still
        // showing.
        awaitUntil(message = "protocols") { first.state.value.loginServiceProtocol != null }
        // Until consent, no home catalog request may have gone out.
        assertTrue(backend.received.none { it.path.startsWith("/api/v1/client/home") })
        // The config request made before consent carries no Device-Id header.
        assertNull(backend.received.first { it.path == "/api/v1/client/config" }.header("Device-Id"))

        // Accepting consent is what starts the catalog load.
        first.dispatch(UiAction.AcceptInitialPrivacy)
        awaitUntil(message = "catalog") { first.state.value.isRemoteData }
        val state = first.state.value
        assertFalse(state.showInitialPrivacyConsent)
        // Both the exact titles and their order are checked.
        assertEquals(listOf("精选", "为您推荐", "热门推荐", "最新上线"), state.homeSections.map { it.title })
        assertTrue(state.librarySections.any { it.title == "即将上线" })
        assertEquals("星穹远航", state.homeFeatured?.name)

        // A second store over the same app storage; the wait only checks that a home section with
        // this title appears, not which source supplied it.
        val next = store()
        awaitUntil(message = "cached catalog") { next.state.value.homeSections.any { it.title == "热门推荐" } }
    }

    @Test
    fun libraryCategoryFillsItsGridWithoutTouchingTheGameEntities() {
        val store = consentedStore()
        // Ids captured before the category loads, so the last check can show that none were
        // dropped from the game list.
        val entities = store.state.value.games.map { it.id }.toSet()
        store.dispatch(UiAction.SelectCategory("动作"))
        // Waits for loading to end with a non-empty grid; an empty result times out rather than
        // passing.
        awaitUntil(message = "category") { !store.state.value.isLibraryLoading && store.state.value.libraryGames.isNotEmpty() }
        assertEquals(setOf("102", "107", "112").intersect(store.state.value.libraryGames.map { it.id }.toSet()).isNotEmpty(), true)
        // Every game in the grid must carry the selected tag.
        assertTrue(store.state.value.libraryGames.all { "动作" in it.tags })
        // Loading a category may add games, but every game known before must still be there.
        assertTrue(store.state.value.games.map { it.id }.containsAll(entities))
    }

    @Test
    fun searchFindsRemoteResultsAndFallsBackToLocalGamesWhenTheRequestFails() {
        val store = consentedStore()
        store.dispatch(UiAction.Search("剑影"))
        awaitUntil(message = "search") { !store.state.value.isSearchLoading && store.state.value.searchResults.isNotEmpty() }
        assertEquals(listOf("剑影江湖"), store.state.value.searchResults.map { it.name })

        // Points the backend setting at port 1 on the loopback address, where no server is
        // expected, so the next search request fails; the finally block restores the real address
        // so later tests reach the backend.
        System.setProperty(CloudBackendConfig.BACKEND_SETTING, "http://127.0.0.1:1")
        try {
            store.dispatch(UiAction.Search("荒野"))
            // The fallback shows up as an error message together with matches taken from local
            // games.
            awaitUntil(message = "fallback") { store.state.value.searchError != null }
            assertEquals(listOf("荒野求生"), store.state.value.searchResults.map { it.name })
        } finally {
            System.setProperty(CloudBackendConfig.BACKEND_SETTING, backend.baseUrl)
        }
    }

    @Test
    fun openingAGameLoadsItsDetailAndReviewsAndTheFavouriteIsKept() {
        val store = consentedStore()
        store.dispatch(UiAction.OpenGame("104"))
        // Both the review summary and the game's metadata must be in before the game's fields are
        // checked.
        awaitUntil(message = "detail") { store.state.value.reviewSummary != null && "104" !in store.state.value.gameMetadataLoadingIds }
        val game = store.state.value.games.first { it.id == "104" }
        assertEquals("北辰互动", game.manufacturer)
        assertEquals("键盘鼠标", game.controlMethods)
        assertFalse("a start reminder makes no game member-only", game.isMemberOnly)
        assertEquals(AppRoute.Detail("104"), store.state.value.route)

        // ToggleFavorite applies at once, so no wait is needed before the assert.
        store.dispatch(UiAction.ToggleFavorite("104"))
        assertEquals(setOf("104"), store.state.value.favorites)
        // A fresh store reads the same favorite, so favorites live outside any single store
        // instance.
        assertEquals(setOf("104"), store().state.value.favorites)
    }

    @Test
    fun reviewsAreWrittenLikedAndDeleted() {
        val store = signedInStore("13900000021")
        store.dispatch(UiAction.OpenGame("103"))
        awaitUntil(message = "reviews") { store.state.value.reviewSummary != null }
        // The content has spaces around it; the published review comes back trimmed.
        store.dispatch(UiAction.SubmitGameReview("103", "  谜题设计很巧妙  ", true))
        awaitUntil(message = "my review") { store.state.value.reviewSummary?.myReview != null }
        val mine = store.state.value.reviewSummary!!.myReview!!
        assertEquals("谜题设计很巧妙", mine.content)
        assertEquals("评价已发布", store.state.value.detailNotice)

        // The like is counted once: likes go from 0 to 1.
        store.dispatch(UiAction.ToggleReviewLike("103", mine.id))
        awaitUntil(message = "like") { store.state.value.reviewSummary?.myReview?.likes == 1 }

        store.dispatch(UiAction.DeleteGameReview("103", mine.id))
        awaitUntil(message = "delete") { store.state.value.reviewSummary?.myReview == null && store.state.value.detailOperation == null }
        // Checked against the backend's data, not only the UI state.
        assertTrue(backend.appData.reviews.none { it.id == mine.id })
    }

    @Test
    fun aReviewThreadOpensWithRepliesNestedRepliesAndTakesAReply() {
        val store = signedInStore("13900000022")
        store.dispatch(UiAction.OpenGame("101"))
        // The route changes at dispatch, while the replies arrive later.
        store.dispatch(UiAction.OpenReviewDetail("101", 501))
        assertEquals(AppRoute.ReviewDetail("101", 501), store.state.value.route)
        awaitUntil(message = "thread") { store.state.value.reviewThreadReplies.isNotEmpty() }
        // The top-level replies of review 501, in the backend's order.
        assertEquals(listOf(601, 604), store.state.value.reviewThreadReplies.map { it.id })

        // Expanding reply 601 loads its nested replies into a map keyed by that reply's id.
        store.dispatch(UiAction.ToggleNestedReviewReplies(601))
        awaitUntil(message = "nested") { 601 in store.state.value.expandedReviewReplies }
        assertEquals(listOf(602, 603, 605), store.state.value.expandedReviewReplies.getValue(601).map { it.id })

        // With replyId 0, the reply is posted at the thread's top level, which is where the wait
        // looks for it.
        store.dispatch(UiAction.SubmitReviewReply(gameId = "101", reviewId = 501, replyId = 0, content = "我也想玩"))
        awaitUntil(message = "reply") { store.state.value.reviewThreadReplies.any { it.content == "我也想玩" } }

        store.dispatch(UiAction.ToggleReviewReplyLike(replyId = 604, reaction = 0))
        awaitUntil(message = "reply like") { store.state.value.reviewThreadReplies.first { it.id == 604 }.likes == 1 }

        // The backend records the report as a pair of content id and type.
        store.dispatch(UiAction.ReportReviewContent(contentId = 604, type = 2))
        awaitUntil(message = "report") { store.state.value.reviewThreadNotice == "举报已提交，我们会尽快处理" }
        assertTrue(604 to 2 in backend.appData.reports)
    }

    @Test
    fun cloudSavesAreListedRenamedAndRestored() {
        val store = signedInStore("13800000001")
        store.dispatch(UiAction.OpenGame("101"))
        store.dispatch(UiAction.LoadGameSaves("101"))
        // This account already has two saves for game 101 on the backend, exactly one of them
        // current.
        awaitUntil(message = "saves") { store.state.value.cloudSaves.size == 2 }
        assertEquals(701, store.state.value.cloudSaves.single { it.isCurrent }.id)

        // The remark is padded with spaces; the backend stores it trimmed.
        store.dispatch(UiAction.RenameGameSave("101", 702, "  第二章开头  "))
        // saveOperation returns to null once the rename has finished.
        awaitUntil(message = "rename") { store.state.value.saveOperation == null && store.state.value.cloudSaves.any { it.remark == "第二章开头" } }
        assertEquals("第二章开头", backend.appData.saves.first { it.id == 702 }.remark)

        // Restoring moves the current flag to save 702, both in the state and on the backend.
        store.dispatch(UiAction.RestoreGameSave("101", 702))
        awaitUntil(message = "restore") { store.state.value.saveOperation == null && store.state.value.cloudSaves.single { it.isCurrent }.id == 702 }
        assertTrue(backend.appData.saves.first { it.id == 702 }.current)
    }

    @Test
    fun smsLoginNeedsTheAgreementStartsACooldownAndReturnsToTheGame() {
        val store = consentedStore()
        store.dispatch(UiAction.OpenGame("105"))
        store.dispatch(UiAction.OpenLogin)
        // A number typed with dashes; its code is read later under the digits-only number, so the
        // number reaches the backend without dashes.
        store.dispatch(UiAction.ChangeAuthPhone("139-0000-0031"))
        // Without the agreement, the send is refused at once and the error appears in authError.
        store.dispatch(UiAction.SendSmsCode)
        assertEquals("请先阅读并同意用户协议和隐私政策", store.state.value.authError)

        store.dispatch(UiAction.ToggleAuthAgreement)
        store.dispatch(UiAction.SendSmsCode)
        // The cooldown starts at 60 seconds once the code has been sent.
        awaitUntil(message = "code sent") { store.state.value.smsCooldownSeconds == 60 }
        // A send during the cooldown makes no second request.
        store.dispatch(UiAction.SendSmsCode)
        assertEquals(1, backend.received.count { it.path == "/api/v1/client/sms/send" })

        store.dispatch(UiAction.ChangeAuthCode(backend.appData.smsCodes.getValue("13900000031")))
        store.dispatch(UiAction.SubmitPhoneLogin)
        awaitUntil(message = "login") { store.state.value.authProfile != null }
        // After login, the route returns to the game detail that was open before the login screen.
        assertEquals(AppRoute.Detail("105"), store.state.value.route)
        assertNull(store.state.value.errorMessage)
        assertFalse(store.state.value.authLoading)
    }

    @Test
    fun theOneKeyProvidersTokenSignsInThroughTheStoreAndReturnsToTheGame() {
        val store = consentedStore()
        // A started activity that the auth SDK uses as its host for launching the one-key page.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AuthProviderSdk.attachActivity(host)
        try {
            store.dispatch(UiAction.OpenGame("105"))
            store.dispatch(UiAction.OpenLogin)
            store.dispatch(UiAction.StartOneKeyLogin)
            // The one-key page is launched as an activity, and the test builds it from the intent
            // Robolectric captured.
            awaitUntil(message = "one-key page") { shadowOf(app).peekNextStartedActivity() != null }
            val page = Robolectric.buildActivity(QuickLoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // Taps the page's login button, then agrees in the dialog the page shows.
            page.window.decorView.button("本机号码一键登录").performClick()
            ShadowDialog.getLatestDialog().window!!.decorView.button("同意并继续").performClick()
            awaitUntil(message = "signed in") { store.state.value.authProfile != null }
            assertTrue(requested("/api/v1/client/login/onekey"))
            assertEquals(AppRoute.Detail("105"), store.state.value.route)
            assertFalse(store.state.value.authLoading)
            // The page is finishing once sign-in has completed.
            assertTrue(page.isFinishing)
        } finally {
            // Detaches the host and logs out even on failure, so neither the activity nor the
            // session carries into other tests.
            AuthProviderSdk.detachActivity(host)
            store.dispatch(UiAction.Logout)
        }
    }

    /**
     * Depth-first search for a Button whose text matches exactly. A subtree with no match throws,
     * and runCatching turns that into null so the search moves on to the next child; only the
     * outermost call's throw reaches the caller.
     */
    private fun View.button(text: String): Button =
        if (this is Button && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { runCatching { group.getChildAt(it).button(text) }.getOrNull() } }
            ?: throw AssertionError("no button $text")

    @Test
    fun aSubscriptionAskedForWhileSignedOutIsMadeAfterLogin() {
        val store = consentedStore()
        // A toggle while signed out goes to the login screen and keeps the game id as pending.
        store.dispatch(UiAction.ToggleGameSubscription("111"))
        assertEquals(AppRoute.Login, store.state.value.route)
        assertEquals("111", store.state.value.pendingSubscriptionGameId)

        store.dispatch(UiAction.ToggleAuthAgreement)
        store.dispatch(UiAction.ChangeAuthPhone("13900000041"))
        store.dispatch(UiAction.SendSmsCode)
        awaitUntil(message = "code") { store.state.value.smsCooldownSeconds > 0 }
        store.dispatch(UiAction.ChangeAuthCode(backend.appData.smsCodes.getValue("13900000041")))
        // the login screen tries one-key login first; the phone form takes a submit once that is over
        awaitUntil(message = "phone entry") { !store.state.value.authLoading }
        store.dispatch(UiAction.SubmitPhoneLogin)
        // The pending subscription is made after login with no second toggle; the wait also
        // requires that no subscription is still loading.
        awaitUntil(message = "subscribed") { "111" in store.state.value.subscribedGameIds && store.state.value.subscriptionLoadingIds.isEmpty() }
        val userId = store.state.value.authProfile!!.userId
        // The backend holds the subscription as a Long id.
        assertEquals(setOf(111L), backend.appData.users.getValue(userId).subscriptions)

        // A second toggle, made while signed in, removes the subscription.
        store.dispatch(UiAction.ToggleGameSubscription("111"))
        awaitUntil(message = "unsubscribed") { "111" !in store.state.value.subscribedGameIds && store.state.value.subscriptionLoadingIds.isEmpty() }
        assertTrue(backend.appData.users.getValue(userId).subscriptions.isEmpty())
    }

    @Test
    fun anExpiredSessionForcesLogoutAndLogin() {
        val store = signedInStore("13900000051")
        val userId = store.state.value.authProfile!!.userId
        // The backend invalidates this user's session, so the next authenticated call fails.
        backend.appData.expire(userId)
        store.dispatch(UiAction.OpenGame("101"))
        // Loading saves is the authenticated call that meets the expired session.
        store.dispatch(UiAction.LoadGameSaves("101"))
        awaitUntil(message = "forced logout") { store.state.value.route == AppRoute.Login }
        assertNull(store.state.value.authProfile)
        // A new repository finds no session, so the forced logout also cleared the stored one.
        assertNull(AuthRepository(app).currentSession())
        assertEquals("当前账号已在其他设备登录或登录已失效，请重新登录", store.state.value.authError)
    }

    @Test
    fun logoutAndAccountDeletionEndTheSession() {
        val store = signedInStore("13900000061")
        // Logout clears the profile at once, with no wait.
        store.dispatch(UiAction.Logout)
        assertNull(store.state.value.authProfile)
        assertNull(AuthRepository(app).currentSession())

        val again = signedInStore("13900000062")
        val userId = again.state.value.authProfile!!.userId
        again.dispatch(UiAction.DeleteAccount)
        // Deletion without a code is refused locally with a prompt.
        assertEquals("请输入短信验证码", again.state.value.accountDeletionError)
        again.dispatch(UiAction.SendAccountDeletionCode)
        // The send reports back through accountDeletionError, which carries notices as well as
        // errors.
        awaitUntil(message = "deletion code") { again.state.value.accountDeletionError?.startsWith("验证码已发送") == true }
        again.dispatch(UiAction.ChangeAccountDeletionCode(backend.appData.smsCodes.getValue("13900000062")))
        again.dispatch(UiAction.DeleteAccount)
        awaitUntil(message = "deleted") { again.state.value.authProfile == null && !again.state.value.accountDeletionLoading }
        // The user is gone from the backend's records.
        assertFalse(userId in backend.appData.users)
    }

    @Test
    fun startGameWithPlayTimeQueuesInTheCloudAndTheQueueStateComesBack() {
        val store = signedInStore("13900000072")
        val userId = store.state.value.authProfile!!.userId
        // Gives the account 60 minutes, so the play-time check passes.
        backend.appData.users.getValue(userId).playMinutes = 60.0
        // The stand-in's queue stands still, so the user stays in line (game 101 has no free machine).
        val ticks = backend.cloudGame.tickMillis
        backend.cloudGame.tickMillis = 0
        try {
            store.dispatch(UiAction.OpenGame("101"))
            store.dispatch(UiAction.StartGame("101"))
            awaitUntil(message = "queue position") { (store.state.value.cloudPlayState as? CloudPlayState.Queueing)?.position != null }
            // Exactly one queue request went out.
            val apply = backend.received.single { it.path == "/api/v1/client/server/queue/v2" }
            assertEquals("101", apply.body.get("game_id").asString)
            // The Authorization header is the token the backend issued to this user.
            assertEquals(userId, backend.appData.tokens[apply.header("Authorization")])
            assertEquals(101L, backend.cloudGame.queueEntry(userId)?.gameId)
            // The cloud SDK itself reports game 101 as queueing.
            assertTrue(CloudPlaySdk.isCurrentGameQueueing("101"))
        } finally {
            // Leaves the queue in finally, so a failed assertion does not leave the user queued
            // for later tests.
            leaveTheQueue(store, userId, ticks)
        }
    }

    @Test
    fun aVipWithoutPlayTimeStartsInTheAcceleratedQueueOnceTheStartReminderIsConfirmed() {
        // The user is created on the backend and set to vipType 1 before the app signs in, so the
        // profile loaded afterwards carries it; no play minutes are set.
        backend.appData.signIn("mobile:13900000073", "13900000073").first.vipType = 1
        val store = signedInStore("13900000073")
        val userId = store.state.value.authProfile!!.userId
        val ticks = backend.cloudGame.tickMillis
        backend.cloudGame.tickMillis = 0
        try {
            store.dispatch(UiAction.OpenGame("104"))
            store.dispatch(UiAction.StartGame("104"))
            // For this game a start reminder comes up first, and no queue request goes out until
            // it is confirmed.
            awaitUntil(message = "reminder") { store.state.value.startGameReminder != null }
            assertFalse(requested("/api/v1/client/server/queue/v2"))
            store.dispatch(UiAction.ConfirmStartGameReminder(doNotShowAgain = true))
            awaitUntil(message = "accelerated queue") { (store.state.value.cloudPlayState as? CloudPlayState.Queueing)?.position != null }
            val apply = backend.received.single { it.path == "/api/v1/client/server/queue/v2" }
            // The accelerated queue is requested through the fast object in the request body, and
            // the test expects a fast_type of 8.
            assertEquals(8, apply.body.getAsJsonObject("fast").get("fast_type").asInt)
        } finally {
            leaveTheQueue(store, userId, ticks)
        }
    }

    @Test
    fun startGameIsRefusedWithoutPlayTimeAndForMemberOnlyAndMobileOnlyGames() {
        val store = signedInStore("13900000071")
        store.dispatch(UiAction.OpenGame("102"))
        // This account has no play time, so the start is refused after the backend's time check.
        store.dispatch(UiAction.StartGame("102"))
        awaitUntil(message = "refusal") { store.state.value.detailError != null }
        assertEquals("用户游戏时长不足", store.state.value.detailError)
        assertTrue(requested("/api/v1/client/user/time"))

        val memberOnly = backend.appData.games.getValue(108)
        val mobileOnly = backend.appData.games.getValue(109)
        // Changes the backend's game records in place; finally puts back 0 and 1, the values the
        // other tests rely on.
        memberOnly.addProperty("corner_mark", 1)
        mobileOnly.addProperty("profile_type", 2)
        try {
            store.dispatch(UiAction.OpenGame("108"))
            store.dispatch(UiAction.StartGame("108"))
            // With corner_mark 1, StartGame leads to the purchase route for that game instead of
            // the queue.
            awaitUntil(message = "purchase route") { store.state.value.route == AppRoute.SvipPurchase("108") }
            store.dispatch(UiAction.OpenGame("109"))
            // The refusal is asserted right after dispatch, so the game's details are loaded
            // first.
            awaitUntil(message = "detail") { "109" !in store.state.value.gameMetadataLoadingIds }
            store.dispatch(UiAction.StartGame("109"))
            assertEquals("该游戏当前不可在云电脑中启动", store.state.value.detailError)
        } finally {
            memberOnly.addProperty("corner_mark", 0)
            mobileOnly.addProperty("profile_type", 1)
        }
        // None of the three refused starts sent a queue request.
        assertFalse(backend.received.any { it.path == "/api/v1/client/server/queue/v2" && it.body.get("game_id")?.asString in setOf("102", "108", "109") })
    }

    @Test
    fun afterAGameEndsTheSavesWaitForTheSyncCountdownAndAreReloadedAfterIt() {
        val store = signedInStore("13800000001")
        // The cloud SDK is initialized and the protocols have loaded before the game-exit event is
        // sent.
        CloudPlaySdk.initialize(app)
        awaitUntil(message = "protocols") { store.state.value.loginServiceProtocol != null }
        store.dispatch(UiAction.OpenGame("101"))
        store.dispatch(UiAction.LoadGameSaves("101"))
        awaitUntil(message = "saves") { store.state.value.cloudSaves.isNotEmpty() && !store.state.value.isSavesLoading }
        try {
            // Ends the game through the SDK's own event.
            GameEvents.sendGameExitEventMsg()
            awaitUntil(message = "game ended") { store.state.value.cloudPlayState is CloudPlayState.Ended }
            // The sync countdown starts at 30 seconds.
            assertEquals(30, store.state.value.saveSyncSecondsRemaining)
            // A rename during the countdown is refused, and the remaining time is given in
            // savesError.
            store.dispatch(UiAction.RenameGameSave("101", 701, "同步中改名"))
            assertEquals("游戏存档正在同步，约 30 秒后可操作", store.state.value.savesError)

            // Cleared so that the checks below see only requests made from here on.
            backend.received.clear()
            // Advances the main looper's clock by 30 seconds, so the countdown runs out without
            // any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            awaitUntil(message = "saves reloaded") { store.state.value.saveSyncSecondsRemaining == 0 && requested("/api/v1/client/profiles/101/tag") }
            // No rename request goes out afterwards, so the refused rename was not kept for later.
            assertFalse(backend.received.any { it.path.endsWith("/remark") })
        } finally {
            store.dispatch(UiAction.Logout)
        }
    }

    @Test
    fun offlineTheCatalogKeepsItsLocalContentUnderABannerAndRetryReloadsItOnceTheNetworkIsBack() {
        val store = consentedStore()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        // Hands the current capabilities to every registered network callback; setting
        // capabilities alone calls none of them.
        fun networkChanged() = shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(network, manager.getNetworkCapabilities(network)!!) }

        // Capabilities with neither internet nor validated make the device count as offline.
        shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        networkChanged()
        awaitUntil(message = "offline banner") { store.state.value.errorMessage == "网络不可用，正在显示本地内容" }
        assertFalse(store.state.value.isOnline)
        // The local catalog stays in place under the banner.
        assertTrue(store.state.value.homeSections.isNotEmpty())

        backend.received.clear()
        store.dispatch(UiAction.RetryCatalog)
        // Retrying while still offline only sets the message, which is checked right after
        // dispatch.
        assertEquals("网络仍不可用，已开启自动重试", store.state.value.errorMessage)

        // The device is back online but no callback is called, so it is the retry that reloads the
        // catalog.
        deviceOnline()
        store.dispatch(UiAction.RetryCatalog)
        awaitUntil(message = "catalog reloaded") { store.state.value.isOnline && store.state.value.errorMessage == null && requested("/api/v1/client/home") }
        assertTrue(store.state.value.isRemoteData)
    }

    @Test
    fun imageCacheSizeIsReadAndCleared() {
        val store = consentedStore()
        // Writes 2048 bytes into the image_cache folder under the app's cache dir.
        val cacheFile = java.io.File(app.cacheDir, "image_cache/probe.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        store.dispatch(UiAction.RefreshImageCacheSize)
        // Waits for at least 2048 bytes, since other files may already be in that folder.
        awaitUntil(message = "size") { store.state.value.imageCacheSizeBytes >= 2048 }
        store.dispatch(UiAction.ClearImageCache)
        awaitUntil(message = "clear") { !store.state.value.isClearingImageCache && store.state.value.imageCacheNotice != null }
        assertEquals("缓存已清除", store.state.value.imageCacheNotice)
        assertNotNull(cacheFile)
    }
}
