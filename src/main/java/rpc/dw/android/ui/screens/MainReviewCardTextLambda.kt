/*
 * Draws the like counter for a review card inside a row, picking the heart glyph and its colour
 * from the review's reaction value.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.GameReview
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

internal class MainReviewCardTextLambda(
    private val review: GameReview,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A reaction of exactly 1 gives a filled heart in HamsterOrange, for example "♥ 5"; any
        // other value gives an outlined heart in SubtleInk.
        Text(
            if (review.reaction == 1) "♥ ${review.likes}" else "♡ ${review.likes}",
            color = if (review.reaction == 1) HamsterOrange else SubtleInk,
            fontSize = 12.sp
        )
    }
}
