/*
 * Draws one home section as a horizontally scrolling row of landscape game cards, each 276 dp
 * wide, and passes a tapped card's game to onGame. The class stores the section and callback, and
 * its composable invoke takes a LazyItemScope, the receiver type given to a lazy list item's
 * content.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.ui.components.LandscapeGameCard

internal class HomeSectionRowItem(
    private val section: HomeContentSection,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 16 dp content padding sits inside the scrolling area, so the first and last cards
        // keep that inset at rest but can scroll through it; cards are spaced 12 dp apart.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = {
                items(
                    items = section.games,
                    // Keys are unique per section so the same game may appear in several rows
                    key = { game -> "${section.key}:${game.id}" },
                ) { game ->
                    LandscapeGameCard(
                        game = game,
                        onClick = { onGame(game) },
                        modifier = Modifier.width(276.dp),
                    )
                }
            },
        )
    }

}
