/*
 * Renders the thread screen for one review: a header, a scrolling list of the review and its
 * replies, a reply bar pinned below it, and confirm dialogs for deleting and reporting. All data
 * comes from AppState, and every action goes out through callbacks. The screen keeps only local
 * choices: the reply target, the reply pending deletion and the content pending a report.
 * ReplyCard and NestedReplyRow share ReplyActions, and while reviewThreadOperation is non-null the
 * like buttons and the send button are disabled.
 */
package rpc.dw.android.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameReview
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * One review's thread: the review, its replies page by page with their nested replies, and the
 * reply input. Report type 1 is the review, 2 a reply; a reply to the review itself has replyId 0.
 */
@Composable
fun ReviewDetailScreen(
    game: Game,
    reviewId: Int,
    state: AppState,
    onBack: () -> Unit,
    onLogin: () -> Unit,
    onLoad: () -> Unit,
    onLoadMore: () -> Unit,
    onToggleNested: (Int) -> Unit,
    onLoadMoreNested: (Int) -> Unit,
    onSubmitReply: (Int, String) -> Unit,
    onLikeReview: () -> Unit,
    onLikeReply: (GameReviewReply) -> Unit,
    onDeleteReply: (Int) -> Unit,
    onReport: (Int, Int) -> Unit,
    onClearNotice: () -> Unit,
) {
    BackHandler(onBack = onBack)
    // The thread in state counts as this screen's only when both the game id and the review id
    // match, so a thread left over from another review is treated as not loaded and its review is
    // hidden below.
    val loaded = state.reviewThreadGameId == game.id && state.reviewThreadId == reviewId
    // The effect is keyed on the game and review, so it runs on entry and again when either
    // changes, not when loading finishes. It calls onLoad only if the thread is not already loaded
    // and no load is in flight, which avoids a second request on recomposition.
    LaunchedEffect(game.id, reviewId) {
        if (!loaded && !state.isReviewThreadLoading) onLoad()
    }
    // Each new non-null notice restarts this effect. If another notice arrives within the 2.5 s
    // wait, the old wait is cancelled and the new notice gets the full delay before it is cleared.
    LaunchedEffect(state.reviewThreadNotice) {
        if (state.reviewThreadNotice != null) {
            delay(2_500)
            onClearNotice()
        }
    }
    // These are remembered per reviewId, so switching to another review drops any pending reply
    // target, delete or report. A null replyTarget means replying to the review itself.
    val replyTarget = remember(reviewId) { mutableStateOf<ReplyTarget?>(null) }
    val deleteTarget = remember(reviewId) { mutableStateOf<GameReviewReply?>(null) }
    // Holds the content id and the report type: 1 for the review, 2 for a reply.
    val reportTarget = remember(reviewId) { mutableStateOf<Pair<Int, Int>?>(null) }
    val review = state.reviewThreadReview?.takeIf { loaded }
    Column(Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
        Row(Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("‹", Modifier.clickable(onClick = onBack).padding(horizontal = 7.dp), fontSize = 34.sp)
            Text("评价详情", fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.weight(1f))
            Text(game.name, color = SubtleInk, fontSize = 12.sp, maxLines = 1)
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            // Returning from the builder early leaves the load-state card as the list's only item
            // until the matching review is present.
            if (review == null) {
                item { ThreadLoadStateCard(state, onLoad) }
                return@LazyColumn
            }
            item { MainReviewItem(review, state, replyTarget, onLikeReview, reportTarget) }
            // Error, notice and in-progress lines sit between the review card and the reply count,
            // so they stay near the top of the thread.
            state.reviewThreadError?.let { error -> item { ThreadErrorNotice(error) } }
            state.reviewThreadNotice?.let { notice -> item { ThreadNotice(notice, false) } }
            if (state.reviewThreadOperation != null) item { ThreadLoadingNotice("正在处理…") }
            item { ReplyCountHeader(state) }
            val replies = state.reviewThreadReplies
            val content = ReviewReplyItemContent(
                replies, state, replyTarget, onLikeReply, onToggleNested, onLoadMoreNested, deleteTarget, reportTarget,
            )
            // Items are keyed by reply id so rows keep their state when a new page is appended.
            // The ids must be unique in the list, because LazyColumn rejects duplicate keys.
            items(replies.size, key = { replies[it].id }) { index -> content(this, index) }
            // The load-more row appears only while the store reports more pages.
            if (state.reviewThreadHasMore) item { with(LoadMoreItem(state, onLoadMore)) { Content() } }
        }
        // The input lives outside the LazyColumn, so it stays pinned while the list scrolls, and
        // imePadding on the parent lifts it above the keyboard. With no target the reply goes to
        // id 0, the review itself.
        ReplyInput(state, replyTarget.value, onLogin, onClearTarget = { replyTarget.value = null }) { text ->
            onSubmitReply(replyTarget.value?.id ?: 0, text)
        }
    }
    // The dialog shows whenever a reply is marked for deletion. Dismissing it clears the mark, so
    // it closes without deleting.
    deleteTarget.value?.let { reply ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text("删除回复") },
            text = { Text("删除后不可恢复，确定删除这条回复吗？") },
            confirmButton = { ConfirmDeleteButton(onDeleteReply, reply, deleteTarget).Content() },
            dismissButton = { DeleteDismissButton(deleteTarget).Content() },
        )
    }
    // The confirm button clears the target before calling onReport, which closes the dialog in the
    // same click. Type 1 picks the wording for the review, and any other type picks the wording
    // for a reply.
    reportTarget.value?.let { (contentId, type) ->
        AlertDialog(
            onDismissRequest = { reportTarget.value = null },
            title = { Text("举报") },
            text = { Text(if (type == 1) "确定举报这条评价吗？" else "确定举报这条回复吗？") },
            confirmButton = {
                TextButton(onClick = {
                    reportTarget.value = null
                    onReport(contentId, type)
                }) { Text("举报", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { ReportDismissButton(reportTarget).Content() },
        )
    }
}

/** The review the thread is about, with 回复, its likes and 举报. */
@Composable
internal fun MainReviewCard(
    review: GameReview,
    currentUserId: Long?,
    operation: String?,
    onReply: () -> Unit,
    onLike: () -> Unit,
    onReport: () -> Unit,
) {
    OCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), corner = 16.dp) {
        Column(Modifier.padding(13.dp)) {
            AuthorRow(review.userName, review.userAvatar, review.createdAt)
            Text(review.content, Modifier.padding(top = 10.dp), color = Color(0xFF47413D), fontSize = 14.sp, lineHeight = 21.sp)
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(if (review.recommends) "推荐" else "不推荐", color = if (review.recommends) Color(0xFF3A8B51) else Color(0xFFB24B44), fontSize = 11.sp)
                Spacer(Modifier.weight(1f))
                ActionText("回复", onClick = onReply)
                // The like row is not clickable while an operation is pending, so repeated taps
                // cannot send overlapping like requests.
                Row(Modifier.clickable(enabled = operation == null, onClick = onLike).padding(6.dp)) { MainReviewCardTextLambda(review)(this) }
                // 举报 is hidden only when the review's userId equals the current user's id.
                if (review.userId != currentUserId) ActionText("举报", onClick = onReport)
            }
        }
    }
}

/** A reply of the thread with its actions, then its nested replies and their controls. */
@Composable
internal fun ReplyCard(
    reply: GameReviewReply,
    currentUserId: Long?,
    nestedReplies: List<GameReviewReply>?,
    nestedTotal: Int,
    loadingReplies: Boolean,
    threadOperation: String?,
    onReplyTarget: (GameReviewReply) -> Unit,
    onLikeReply: (GameReviewReply) -> Unit,
    onDeleteTarget: (GameReviewReply) -> Unit,
    onReportTarget: (GameReviewReply) -> Unit,
    onToggleNested: () -> Unit,
    onLoadMoreNested: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        AuthorRow(reply.userName, reply.userAvatar, reply.createdAt)
        // The start padding of 43 dp is the 34 dp avatar plus the 9 dp gap in AuthorRow, so the
        // text lines up under the author's name.
        Text(reply.content, Modifier.padding(start = 43.dp, top = 6.dp), color = Color(0xFF47413D), fontSize = 13.sp, lineHeight = 20.sp)
        // The row starts at 37 dp because each ActionText has 6 dp of inner padding, which puts
        // the first label's text at 43 dp, in line with the content.
        Row(Modifier.fillMaxWidth().padding(start = 37.dp), verticalAlignment = Alignment.CenterVertically) {
            ReplyActions(reply, currentUserId, threadOperation, onReplyTarget, onLikeReply, onDeleteTarget, onReportTarget)
        }
        // A null nestedReplies means the replies have not been fetched or expanded, so the reply's
        // previewReplies are shown instead.
        val shown = nestedReplies ?: reply.previewReplies
        // The nested box is shown even with an empty preview when childCount is above zero or a
        // load is running. For example, childCount 3 with no preview still gets a box from which
        // the replies can be opened.
        if (shown.isNotEmpty() || reply.childCount > 0 || loadingReplies) {
            Column(Modifier.padding(start = 43.dp, top = 4.dp).fillMaxWidth().background(Color(0xFFF6F2EF), RoundedCornerShape(10.dp))) {
                ReplyCardContentLambda(
                    shown, loadingReplies, nestedReplies, reply, onToggleNested, currentUserId, threadOperation,
                    onReplyTarget, onLikeReply, onDeleteTarget, onReportTarget, nestedTotal, onLoadMoreNested,
                )()
            }
        }
    }
}

/** One nested reply: "name 回复 target：content" and the same actions as a reply. */
@Composable
internal fun NestedReplyRow(
    reply: GameReviewReply,
    currentUserId: Long?,
    operation: String?,
    onReply: (GameReviewReply) -> Unit,
    onLike: (GameReviewReply) -> Unit,
    onDelete: (GameReviewReply) -> Unit,
    onReport: (GameReviewReply) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // With no replyToUserName the prefix is empty, and the line reads "name：content".
        val target = reply.replyToUserName?.let { " 回复 $it" }.orEmpty()
        Text("${reply.userName}$target：${reply.content}", fontSize = 12.sp, lineHeight = 18.sp, color = Color(0xFF47413D))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(toDisplayTime(reply.createdAt), color = SubtleInk, fontSize = 10.sp)
            Spacer(Modifier.weight(1f))
            ReplyActions(reply, currentUserId, operation, onReply, onLike, onDelete, onReport)
        }
    }
}

/** A loading or error line of the thread. */
@Composable
internal fun ThreadNotice(text: String, loading: Boolean) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // The spinner appears only in loading mode. Otherwise the text takes the red tone, which
        // is also what notices get, since they are passed with loading false.
        if (loading) CircularProgressIndicator(Modifier.size(14.dp).padding(end = 2.dp), color = HamsterOrange, strokeWidth = 2.dp)
        Text(text, Modifier.padding(start = 6.dp), color = if (loading) SubtleInk else Color(0xFFB24B44), fontSize = 12.sp)
    }
}

/**
 * The RowScope receiver lets these actions sit directly in the caller's row. Reply is always
 * offered, delete only on the user's own replies, and report on everyone else's.
 */
@Composable
private fun RowScope.ReplyActions(
    reply: GameReviewReply,
    currentUserId: Long?,
    operation: String?,
    onReply: (GameReviewReply) -> Unit,
    onLike: (GameReviewReply) -> Unit,
    onDelete: (GameReviewReply) -> Unit,
    onReport: (GameReviewReply) -> Unit,
) {
    ActionText("回复") { onReply(reply) }
    Row(Modifier.clickable(enabled = operation == null) { onLike(reply) }.padding(6.dp)) { ReplyCardTextLambda(reply)(this) }
    if (reply.userId == currentUserId) ActionText("删除") { onDelete(reply) } else ActionText("举报") { onReport(reply) }
}

@Composable
private fun ActionText(text: String, onClick: () -> Unit) {
    // Because the padding comes after clickable, it enlarges the touch area around the small
    // label.
    Text(text, Modifier.clickable(onClick = onClick).padding(6.dp), color = SubtleInk, fontSize = 11.sp)
}

@Composable
private fun AuthorRow(name: String, avatar: String?, time: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Placeholder and error use the same grey, so a null or failed avatar looks like one still
        // loading: a plain grey circle.
        AsyncImage(avatar, null, Modifier.size(34.dp).clip(CircleShape), placeholder = ColorPainter(Color(0xFFE5E1DE)), error = ColorPainter(Color(0xFFE5E1DE)), contentScale = ContentScale.Crop)
        Column(Modifier.padding(start = 9.dp)) {
            Text(name, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(toDisplayTime(time), color = SubtleInk, fontSize = 10.sp)
        }
    }
}

/** The reply field; signed out it asks for login. The text is kept until the store took the reply. */
@Composable
private fun ReplyInput(
    state: AppState,
    target: ReplyTarget?,
    onLogin: () -> Unit,
    onClearTarget: () -> Unit,
    onSend: (String) -> Unit,
) {
    // sent marks a submission that is waiting for the store's operation to finish. The text and
    // this flag survive recomposition.
    var text by remember { mutableStateOf("") }
    var sent by remember { mutableStateOf(false) }
    // The effect reacts when the operation ends. If there is no error, it clears the text and
    // target. If there is an error, it keeps the text so the user can resend, and only resets
    // sent. For example, a failed send leaves "hello" in the field.
    LaunchedEffect(state.reviewThreadOperation, state.reviewThreadError) {
        if (sent && state.reviewThreadOperation == null) {
            sent = false
            if (state.reviewThreadError == null) {
                text = ""
                onClearTarget()
            }
        }
    }
    Row(
        Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // When signed out, only the login prompt is shown, and the early return skips composing
        // the text field and send button.
        if (state.authProfile == null) {
            Text("登录后参与回复", Modifier.weight(1f).clickable(onClick = onLogin).padding(10.dp), color = SubtleInk, fontSize = 13.sp)
            return@Row
        }
        BasicTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.weight(1f).background(Color(0xFFF0EBE7), RoundedCornerShape(12.dp)).padding(10.dp),
            textStyle = MaterialTheme.typography.bodyMedium,
            decorationBox = { inner ->
                Box {
                    // The placeholder shows only while the field is empty, and it names the reply
                    // target when there is one.
                    if (text.isEmpty()) Text(target?.let { "回复 ${it.userName}" } ?: "写下你的回复…", color = SubtleInk, fontSize = 13.sp)
                    inner()
                }
            },
        )
        Text(
            "发送",
            Modifier.clickable(enabled = state.reviewThreadOperation == null) {
                sent = true
                onSend(text)
            }.padding(8.dp),
            color = HamsterOrange,
            fontWeight = FontWeight.Bold,
        )
    }
}
