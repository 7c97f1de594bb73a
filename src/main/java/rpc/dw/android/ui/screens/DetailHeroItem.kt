/*
 * Wraps the detail header as one item: it keeps the game, favorite flag and callbacks, and
 * forwards them to DetailHeaderContent.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game

internal class DetailHeroItem(
    private val game: Game,
    private val favorite: Boolean,
    private val onFavorite: () -> Unit,
    private val onBack: () -> Unit,
) {
    /** 详情头图 item。 */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @Composable
    fun Content() {
        // The arguments go in a different order than the constructor takes them.
        DetailHeaderContent(game, onBack, onFavorite, favorite)
    }
}
