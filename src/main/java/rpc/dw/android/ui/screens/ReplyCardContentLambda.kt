/*
 * Renders the nested-reply section of a reply card: each entry of nested becomes a NestedReplyRow,
 * followed by at most one footer. The footer comes from a when whose branches are tried in order:
 * a spinner while loadingNested is set, an expand prompt while nothing is expanded but the reply
 * has children, or load-more and collapse links once expandedReplies is non-null. No state is kept
 * here, and every click is passed to one of the supplied callbacks.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * A composable function type written as a class that holds its inputs as read-only fields, so
 * showing a different loading or expansion state needs a new instance built with new values.
 */
internal class ReplyCardContentLambda(
    private val nested: List<GameReviewReply>,
    private val loadingNested: Boolean,
    private val expandedReplies: List<GameReviewReply>?,
    private val reply: GameReviewReply,
    private val onToggleNested: () -> Unit,
    private val currentUserId: Long?,
    private val operation: String?,
    private val onReply: (GameReviewReply) -> Unit,
    private val onLike: (GameReviewReply) -> Unit,
    private val onDelete: (GameReviewReply) -> Unit,
    private val onReport: (GameReviewReply) -> Unit,
    private val expandedTotal: Int,
    private val onLoadMoreNested: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 11.dp, vertical = 7.dp)
        ) {
            // These rows are drawn before the footer whichever branch is chosen, so whatever
            // nested holds stays on screen while the spinner shows.
            nested.forEach { nestedReply ->
                NestedReplyRow(
                    nestedReply,
                    currentUserId,
                    operation,
                    onReply,
                    onLike,
                    onDelete,
                    onReport
                )
            }
            when {
                // This branch is checked first, so during a fetch neither the expand prompt nor
                // the load-more and collapse links are shown and none of them can be clicked.
                loadingNested -> {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = HamsterOrange,
                            strokeWidth = 2.dp
                        )
                    }
                }
                // In the collapsed state the prompt shows the total child count; childCount 4
                // gives "查看全部 4 条回复", and a click calls onToggleNested. With childCount 0 and
                // nothing expanded, no branch matches and no footer appears.
                expandedReplies == null && reply.childCount > 0 -> {
                    Text(
                        "查看全部 ${reply.childCount} 条回复",
                        modifier = Modifier.clickable(onClick = onToggleNested).padding(vertical = 7.dp),
                        color = HamsterOrange,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The null check in this condition lets Kotlin smart-cast the stable private
                // value, so expandedReplies.size can be read below without a safe call.
                expandedReplies != null -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The load-more link appears only while fewer replies are held than
                        // expandedTotal: 10 of 25 shows it, while 25 of 25 leaves just the
                        // collapse link. The spacer keeps the two links apart.
                        if (expandedReplies.size < expandedTotal) {
                            Text(
                                "加载更多楼中楼",
                                modifier = Modifier.clickable(onClick = onLoadMoreNested)
                                    .padding(horizontal = 3.dp, vertical = 7.dp),
                                color = HamsterOrange,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.width(14.dp))
                        }
                        Text(
                            "收起",
                            modifier = Modifier.clickable(onClick = onToggleNested)
                                .padding(horizontal = 3.dp, vertical = 7.dp),
                            color = SubtleInk,
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }
    }
}
