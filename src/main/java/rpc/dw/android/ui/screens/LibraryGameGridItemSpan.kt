/*
 * Adapts a per-game span function to the grid's index-based span callback: the game at the index
 * is looked up in items and passed, together with the span scope, to span.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import rpc.dw.android.model.Game

private class LibraryGameGridItemSpan(
    val span: (LazyGridItemSpanScope, Game) -> GridItemSpan,
    val items: List<Game>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // An index outside items throws.
        return span(scope, items[index])
    }
}
