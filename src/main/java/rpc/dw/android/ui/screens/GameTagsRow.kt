/*
 * Lays out the game's labels as a horizontally scrolling row of gray chips inside one lazy-list
 * item. The composable sets up the row's spacing and hands its content scope to a companion
 * helper. The helper joins the tags with the category, keeps only labels that pass
 * isMeaningfulGameLabel, drops repeats, caps the result at six and emits one chip per label.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.data.isMeaningfulGameLabel
import rpc.dw.android.model.Game

class GameTagsRow internal constructor(
    private val game: Game,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The 16dp content padding insets the first and last chip to match the subtitle, and
        // spacedBy puts 6dp between chips.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                6.dp,
            ),
        ) {
            addTagItems(game, this)
        }
    }

    companion object {
        // Up to six distinct meaningful labels taken from the tags and the category.
        private fun addTagItems(
            game: Game,
            lazyRow: LazyListScope,
        ) {
            // Filtering runs before distinct and take, so rejected labels never use one of the six
            // slots. The category comes last and is shown only if it is not already a tag and
            // fewer than six labels come before it: with seven distinct meaningful tags, the
            // category is dropped. If nothing passes the filter, the row is empty.
            lazyRow.items(
                (game.tags + game.category)
                    .filter { it.isMeaningfulGameLabel() }
                    .distinct()
                    .take(6),
            ) { tag ->
                Surface(shape = RoundedCornerShape(7.dp), color = Color(0xFFEFEFEF)) {
                    // Soft wrapping is off and only one line is allowed, so a long label is cut
                    // with an ellipsis and the chip keeps a single-line height.
                    Text(
                        text = tag,
                        modifier = Modifier.padding(
                            horizontal = 8.dp,
                            vertical = 4.dp,
                        ),
                        color = Color(0xFF2F3339),
                        fontSize = 11.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
        }
    }
}
