/*
 * Renders a horizontal row of related game cards inside a lazy list item. The companion builder
 * filters and keys the entries, and clicking a card hands its game to the supplied callback.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.GameIconCard

class RelatedGamesItem(
    private val relatedGames: List<Game>,
    private val game: Game,
    private val onGame: (Game) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
		LazyRow(
			contentPadding = PaddingValues(horizontal = 16.dp, vertical = 2.dp),
			horizontalArrangement = Arrangement.spacedBy(10.dp)
		) {
			buildRelatedItems(relatedGames, game, onGame, this)
		}
    }

    companion object {
        /** Lists up to four related games, leaving out the game being shown. */
        fun buildRelatedItems(
            relatedGames: List<Game>,
            game: Game,
            onGame: (Game) -> Unit,
            scope: LazyListScope,
        ) {
            // The filter runs before the limit, so the game being shown never takes a slot. For
            // example, six related games that include the current one yield the first four of the
            // other five.
            val items = relatedGames.filter { it.id != game.id }.take(4)
            with(scope) {
                // Each item is keyed by its game id, so lazy-list item identity follows the game
                // rather than its position. Keys in a lazy list must be unique, so the related
                // games need distinct ids.
                items(items.size, key = { idx -> relatedGameKey(items[idx]) }) { idx ->
                    val relatedGame = items[idx]
                    GameIconCard(
                        relatedGame,
                        { onGame(relatedGame) }
                    )
                }
            }
        }

        internal fun relatedGameKey(game: Game): Any = game.id
    }
}
