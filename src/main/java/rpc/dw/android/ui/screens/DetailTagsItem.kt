/*
 * Shows up to three tag chips for a game in a horizontal row. The chips come from its tags and
 * category, keeping only labels that pass the meaningful-label check.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.data.isMeaningfulGameLabel
import rpc.dw.android.model.Game
import rpc.dw.android.ui.theme.PaleOrange

class DetailTagsItem(private val game: Game) {
    @Composable
    operator fun LazyItemScope.invoke() {
		Row(
			modifier = Modifier.padding(horizontal = 16.dp),
			horizontalArrangement = Arrangement.spacedBy(6.dp),
			verticalAlignment = Alignment.Top
		) {
			// The category comes after the tags, so it appears only when fewer than three distinct
			// meaningful labels come before it.
			val tags = (game.tags + game.category).filter { it.isMeaningfulGameLabel() }
			// Duplicates are removed before the limit is applied, so a repeated label takes no
			// slot. For example, labels A, B, A, C give the chips A, B, C.
			tags.distinct().take(3).forEach { label ->
				Text(
					label,
					modifier = Modifier
						.background(PaleOrange, RoundedCornerShape(7.dp))
						.padding(horizontal = 8.dp, vertical = 4.dp),
					color = Color(0xFF8B5B36),
					fontSize = 11.sp
				)
			}
		}
    }
}
