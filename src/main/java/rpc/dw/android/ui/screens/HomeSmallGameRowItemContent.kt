/*
 * Renders the game at a lazy-list index as a dense icon whose tap passes that game to onGame.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game

private class HomeSmallGameRowItemContent(
    val items: List<Game>,
    val onGame: (Game) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // An index outside items throws.
        val game = this@HomeSmallGameRowItemContent.items[index]
        DenseGameIcon(game) { onGame(game) }
    }
}
