/*
 * Draws the like counter for a reply card inside a row, the same way the review card does but at a
 * smaller 11 sp size.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

internal class ReplyCardTextLambda(
    private val reply: GameReviewReply,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A reaction of 1 gives an orange filled heart with the like count; any other value gives
        // an outlined heart in SubtleInk.
        Text(
            if (reply.reaction == 1) "♥ ${reply.likes}" else "♡ ${reply.likes}",
            color = if (reply.reaction == 1) HamsterOrange else SubtleInk,
            fontSize = 11.sp
        )
    }
}
