/*
 * Returns a callback that makes the tapped reply the reply target, keeping its id and author name.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.MutableState
import rpc.dw.android.model.GameReviewReply

internal fun replyTargetSelector(
    replyTarget: MutableState<ReplyTarget?>
): (GameReviewReply) -> Unit {
    return { reply ->
        replyTarget.value = ReplyTarget(reply.id, reply.userName)
    }
}
