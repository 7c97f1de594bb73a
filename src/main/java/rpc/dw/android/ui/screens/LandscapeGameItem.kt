/*
 * Draws a single game as a landscape card with 16 dp horizontal and 4 dp vertical padding around
 * it, and calls onGame with that game when the card is clicked.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.LandscapeGameCard

internal class LandscapeGameItem(
    private val game: Game,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LandscapeGameCard(
            game = game,
            onClick = { onGame(game) },
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 4.dp,
            ),
        )
    }

}
