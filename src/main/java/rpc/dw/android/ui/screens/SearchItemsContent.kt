/*
 * Renders the search result row at a lazy-list index, showing the Game at that index with
 * CompactGameRow.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.CompactGameRow

internal class SearchItemsContent(
    private val items: List<Game>,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // A new SearchGameClickAction is made only when onGame or the item changes, so
        // recompositions reuse the same object.
        val onClick = remember(onGame, item) { SearchGameClickAction(onGame, item) }
        CompactGameRow(item, onClick)
    }
}
