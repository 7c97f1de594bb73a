/*
 * Renders one top-level reply row of a lazy list by looking up the reply at an index and gathering
 * its nested-thread data from AppState by reply id. It passes that data to ReplyCard with
 * selectors that write reply, delete and report targets into MutableState holders owned by the
 * caller.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import rpc.dw.android.model.AppState
import rpc.dw.android.model.GameReviewReply

/** Content of one top-level reply row in the review detail list. */
internal class ReviewReplyItemContent(
    private val items: List<GameReviewReply>,
    private val state: AppState,
    private val replyTarget: MutableState<ReplyTarget?>,
    private val onLikeReply: (GameReviewReply) -> Unit,
    private val onToggleNested: (Int) -> Unit,
    private val onLoadMoreNested: (Int) -> Unit,
    private val deleteTarget: MutableState<GameReviewReply?>,
    private val reportTarget: MutableState<Pair<Int, Int>?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val reply = items[index]
        // This is null whenever authProfile is null, and it is passed to ReplyCard as is.
        val currentUserId = state.authProfile?.userId
        // This is null while expandedReviewReplies has no entry for this reply's id.
        val nestedReplies = state.expandedReviewReplies[reply.id]
        // Falls back to the reply's own child count until nested replies have been loaded
        val nestedTotal = state.expandedReviewReplyTotals[reply.id] ?: reply.childCount
        // This uses the same reply.id key as the two maps above.
        val loadingReplies = reply.id in state.reviewReplyLoadingIds
        ReplyCard(
            reply = reply,
            currentUserId = currentUserId,
            nestedReplies = nestedReplies,
            nestedTotal = nestedTotal,
            loadingReplies = loadingReplies,
            threadOperation = state.reviewThreadOperation,
            onReplyTarget = replyTargetSelector(replyTarget),
            onLikeReply = onLikeReply,
            onDeleteTarget = deleteTargetSelector(deleteTarget),
            onReportTarget = reportTargetSelector(reportTarget),
            onToggleNested = ToggleNestedReplyAction(onToggleNested, reply),
            onLoadMoreNested = LoadMoreNestedReplyAction(onLoadMoreNested, reply),
        )
    }
}
