/*
 * Binds one reply to onToggleNested and passes that reply's id each time it is invoked.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.GameReviewReply

internal class ToggleNestedReplyAction(
    private val onToggleNested: (Int) -> Unit,
    private val reply: GameReviewReply
) : () -> Unit {
    override fun invoke() = onToggleNested(reply.id)
}
