/*
 * Tests the functions the store uses to decide which results still count and what the UI may do.
 * They cover request gates that drop stale loads, mutations and queue launches; the reason a save
 * action is blocked; which queue callbacks are accepted; versioned privacy consent; membership
 * tiers; and the mapping of game JSON. Most checks call plain functions with hand-built states or
 * JSON. Only the consent test writes shared preferences and builds MainStore.
 */
package rpc.dw.android.data

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rpc.dw.android.model.AppState
import rpc.dw.android.model.CloudPlayState

/** The rules the store's jobs rest on, a test per rule group. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    @Test
    fun requestGenerationsDropWhatANewerRequestReplaced() {
        // A mutation begun while a load runs makes that load stale, and while the mutation is open
        // neither a new load nor a new mutation may begin (both return null).
        val saves = SaveRequestGate()
        val load = saves.beginLoad()!!
        val rename = saves.beginMutation()!!
        assertFalse("a load under way when a save changes is stale", saves.acceptsLoad(load))
        assertNull(saves.beginLoad())
        assertNull(saves.beginMutation())
        // Finishing a mutation succeeds once; a second finish with the same ticket returns false.
        assertTrue(saves.finishMutation(rename))
        assertFalse(saves.finishMutation(rename))
        val restore = saves.beginMutation()!!
        // invalidate drops the open mutation, so its result is refused, and a new load can begin
        // at once and is accepted.
        saves.invalidate()
        assertFalse(saves.acceptsMutation(restore))
        assertTrue(saves.acceptsLoad(saves.beginLoad()!!))

        val starts = StartAttemptGuard()
        // An attempt stays active only for the three values it began with; a different token, or a
        // newer begin, ends it.
        val first = starts.begin("101", 7, "t1")
        assertFalse("another account's token ends the attempt", starts.isActive(first, "101", 7, "t2"))
        val second = starts.begin("102", 7, "t1")
        assertFalse(starts.isActive(first, "101", 7, "t1"))
        // complete returns true once for the current attempt, then false.
        assertTrue(starts.complete(second, "102", 7, "t1"))
        assertFalse(starts.complete(second, "102", 7, "t1"))

        val launches = QueueLaunchGate()
        // markReady hands out a ticket that pending returns and consume accepts once; a beginQueue
        // afterwards clears pending, and the old ticket no longer consumes.
        launches.beginQueue()
        val ready = launches.markReady()
        assertEquals(ready, launches.pending())
        assertTrue(launches.consume(ready))
        assertFalse("a ready queue enters its game once", launches.consume(ready))
        val missed = launches.markReady()
        launches.beginQueue()
        assertNull("a re-queue drops the machine that was ready", launches.pending())
        assertFalse(launches.consume(missed))
    }

    @Test
    fun saveActionsWaitForASaveThenForTheGameThenForTheSync() {
        val idle = AppState()
        assertNull(idle.saveActionBlockedReason())
        // An ongoing save operation blocks with its own message even while playing. A start
        // operation or a queue blocks as running ahead of the sync countdown. The countdown
        // message shows once the game has ended. A failed state with a review operation blocks
        // nothing.
        assertEquals("正在处理存档，请稍候", idle.copy(saveOperation = "save:rename:1", cloudPlayState = CloudPlayState.Playing).saveActionBlockedReason())
        val running = "游戏运行或排队期间不能操作存档"
        assertEquals(running, idle.copy(detailOperation = "start:101").saveActionBlockedReason())
        assertEquals(running, idle.copy(cloudPlayState = CloudPlayState.Queueing(3), saveSyncSecondsRemaining = 9).saveActionBlockedReason())
        assertEquals("游戏存档正在同步，约 9 秒后可操作", idle.copy(cloudPlayState = CloudPlayState.Ended(), saveSyncSecondsRemaining = 9).saveActionBlockedReason())
        assertNull(idle.copy(cloudPlayState = CloudPlayState.Failed("x"), detailOperation = "review:save").saveActionBlockedReason())
    }

    @Test
    fun queueCallbacksCountOnlyForTheGameThisAppQueued() {
        val queueing = CloudPlayState.Queueing(2)
        // Progress counts only while Queueing, and only when both game ids are present and equal;
        // a QueueReady state refuses it.
        assertTrue(acceptsQueueProgress(queueing, "101", "101"))
        assertFalse(acceptsQueueProgress(queueing, "101", "102"))
        assertFalse(acceptsQueueProgress(queueing, null, null))
        assertFalse(acceptsQueueProgress(CloudPlayState.QueueReady(30), "101", "101"))

        // Cancellation is accepted in Queueing or QueueReady when the SDK reports no queued game,
        // and refused when it reports another game, when this app's id is missing, or while
        // Playing.
        assertTrue(acceptsQueueCancellation(queueing, "101", ""))
        assertTrue(acceptsQueueCancellation(CloudPlayState.QueueReady(30), "101", null))
        assertFalse("the SDK still queues a game", acceptsQueueCancellation(queueing, "101", "102"))
        assertFalse(acceptsQueueCancellation(queueing, null, null))
        assertFalse(acceptsQueueCancellation(CloudPlayState.Playing, "101", null))
    }

    @Test
    fun privacyConsentHoldsOnlyForTheCurrentVersion() {
        backend()
        // A stored accepted version of 13 is not the current one, so consent counts as not given
        // and a new MainStore asks for it at start.
        app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE).edit().putInt("accepted_version", 13).commit()
        assertFalse(PrivacyConsent.isAccepted(app))
        assertTrue(MainStore(app, SavedStateHandle()).state.value.showInitialPrivacyConsent)
        PrivacyConsent.accept(app)
        assertFalse(MainStore(app, SavedStateHandle()).state.value.showInitialPrivacyConsent)
        // clear drops the analytics consent as well.
        PrivacyConsent.clear(app)
        assertFalse(PrivacyConsent.isAnalyticsAccepted(app))
    }

    @Test
    fun membershipTakesTheHighestActiveEntryAndAMemberOnlyDetailOutlivesAListForFifteenMinutes() {
        // An active entry with type or vip_type 2, or with level 2, gives SVIP; any other active
        // entry gives VIP. With only an inactive SVIP entry, the top-level vip_type of 1 still
        // yields VIP, and an empty user gives NONE.
        fun tier(json: String) = membershipTierFromUser(JSONObject(json))
        assertEquals(MembershipTier.NONE, tier("{}"))
        assertEquals(MembershipTier.SVIP, tier("""{"vip_type":1,"vip":[{"status":1,"type":2}]}"""))
        assertEquals(MembershipTier.VIP, tier("""{"vip_type":1,"vip":[{"status":0,"vip_type":2}]}"""))
        assertEquals(MembershipTier.VIP, tier("""{"vip":[{"status":1}]}"""))
        assertEquals(MembershipTier.SVIP, tier("""{"vip":[{"status":1,"vip_type":0,"level":2}]}"""))

        val at = 1_000_000L
        // Maps one game id with the given corner mark, source and fetch time; the detail below
        // uses corner mark 1 and source 4, the list copies corner mark 0 and source 3.
        fun game(cornerMark: Int, source: Int, fetchedAt: Long) = GameJsonMapper.fromGame(
            JSONObject("""{"id":201,"name":"x","corner_mark":$cornerMark,"gs_start_game_limit":0,"grade":0}"""),
            source = source,
            fetchedAtMs = fetchedAt,
        )
        val detail = game(1, 4, at)
        // The detail's member-only flag survives deduplication while the list copy is fetched less
        // than GAME_DETAIL_MAX_AGE_MS after it (here one minute later), and in either order. At
        // exactly that age the list copy's flag wins.
        assertTrue(listOf(detail, game(0, 3, at + 60_000)).distinctByIdPreservingSvipAccess().single().isMemberOnly)
        assertFalse(listOf(detail, game(0, 3, at + GAME_DETAIL_MAX_AGE_MS)).distinctByIdPreservingSvipAccess().single().isMemberOnly)
        assertTrue(listOf(game(0, 3, at), detail).distinctByIdPreservingSvipAccess().single().isMemberOnly)
    }

    @Test
    fun gameJsonGivesCategoryScoreArtworkControlsAndAccess() {
        val json = JSONObject(
            """{"id":201,"name":"测试","score":85,"tags":[{"tag_name":"开放世界"},{"tag_name":"射击"}],
               "pics":[{"position_type":2,"url":"http://h/icon.png"},{"position_type":4,"img_type":3,"url":"http://h/c4.png"},
                       {"position_type":3,"url":"http://h/c3.png"},{"position_type":100,"url":"http://h/g1.png"}],
               "mouse_config":{"control_options":"3,1,3"},"remind":"建议使用手柄","profile_type":1,"grade":1}"""
        )
        // In this example the score 85 becomes 8.5 and the category is the second tag. The icon is
        // the position-2 picture and the cover the position-3 one. The gallery holds the cover
        // plus the position-100 picture, leaving out the position-4 picture with img_type 3. The
        // control options 3,1,3 give two methods, the repeated 3 counting once.
        val game = GameJsonMapper.fromGame(json, source = 4, fetchedAtMs = 5L)
        assertEquals(8.5, game.score, 0.0)
        assertEquals("射击", game.category)
        assertEquals("http://h/icon.png", game.iconUrl)
        assertEquals("http://h/c3.png", game.coverUrl)
        assertEquals(listOf("http://h/c3.png", "http://h/g1.png"), game.galleryUrls)
        assertEquals("触控、手柄", game.controlMethods)
        assertEquals("建议使用手柄", game.startReminder)
        assertFalse(game.isMemberOnly || game.isMobileOnly)
        assertEquals(5L, game.metadata!!.detailFetchedAtMs)

        // Without tags the category falls back to the default text, a score of 7.2 is kept
        // unchanged, and grade 2, a start limit of 1 or profile_type 2 each sets the flag its
        // assertion checks.
        fun mapped(extra: String) = GameJsonMapper.fromGame(JSONObject("""{"id":202,"score":7.2$extra}"""))
        assertEquals("其他", mapped("").category)
        assertEquals(7.2, mapped("").score, 0.0)
        assertTrue(mapped(""","grade":2""").isMemberOnly)
        assertTrue(mapped(""","gs_start_game_limit":1""").isMemberOnly)
        assertTrue(mapped(""","profile_type":2""").isMobileOnly)
    }
}
