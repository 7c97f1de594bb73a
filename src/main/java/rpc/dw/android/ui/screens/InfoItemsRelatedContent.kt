/*
 * Renders a "similar games" section: a bold heading above a horizontally scrolling lazy row of
 * game icon cards. Tapping a card passes that card's game to onGame. The invoke operator draws the
 * heading and the row, then hands the row's LazyListScope to the companion's buildRelatedRow. That
 * function trims the list and keys each card by game id.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.GameIconCard

internal class InfoItemsRelatedContent(
    private val relatedGames: List<Game>,
    private val game: Game,
    private val onGame: (Game) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            "相似游戏",
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 10.dp)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Items can only be added through the row's LazyListScope receiver, so `this` is
            // passed on explicitly.
            buildRelatedRow(relatedGames, game, onGame, this)
        }
    }

    companion object {
        /**
         * Filtering comes before take. With eight games, one of them the current game, seven
         * remain and the first six are shown. An empty list, or one holding only the current game,
         * gives an empty row under the heading.
         */
        private fun buildRelatedRow(
            list: List<Game>,
            game: Game,
            onGame: (Game) -> Unit,
            scope: LazyListScope
        ) {
            // At most six related games, leaving out the game being shown
            val list = list.filter { it.id != game.id }.take(6)
            // Keying by id keeps each card's composition tied to its game when the list changes.
            // Ids must be unique within the list, because lazy layouts reject duplicate keys.
            scope.items(
                list,
                key = { relatedGameId(it) },
            ) { item -> GameIconCard(item, { onGame(item) }) }
        }

        private fun relatedGameId(game: Game) = game.id
    }
}
