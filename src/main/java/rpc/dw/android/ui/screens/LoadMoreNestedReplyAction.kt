/*
 * Binds one reply to onLoadMoreNested and passes that reply's id when invoked.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.GameReviewReply

internal class LoadMoreNestedReplyAction(
    private val onLoadMoreNested: (Int) -> Unit,
    private val reply: GameReviewReply
) : () -> Unit {
    override fun invoke() = onLoadMoreNested(reply.id)
}
