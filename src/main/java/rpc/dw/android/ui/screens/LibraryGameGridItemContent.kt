/*
 * Renders the game at a lazy-grid index as a library icon; tapping the icon hands that game to
 * onGame.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game

private class LibraryGameGridItemContent(
    val items: List<Game>,
    val onGame: (Game) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // An index outside items throws.
        val game = this@LibraryGameGridItemContent.items[index]
        LibraryGameIcon(game) { onGame(game) }
    }
}
