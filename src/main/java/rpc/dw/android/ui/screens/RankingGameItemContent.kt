/*
 * Renders one row of a ranked game list inside a lazy list. The game at the given index is shown
 * with its rank, its artwork and its name, and tapping anywhere on the row passes that game to
 * onGame. The rank picks one of four colors. Ranks 1 to 3 also get a tinted circle, larger digits
 * and a heavier name weight.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.GameArtwork

/**
 * items and onGame are held here so invoke can be called once per index. Because invoke extends
 * LazyItemScope, it can only be called from inside a lazy list item block.
 */
internal class RankingGameItemContent(
    private val items: List<Game>,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie in items' range, or List.get throws IndexOutOfBoundsException.
        val game = items[index]
        // The rank is one-based. For example, index 0 shows 1, and index 3 shows 4, which falls
        // into the else color.
        val rank = index + 1
        val color = when (rank) {
            1 -> Color(0xFFFF8A00)
            2 -> Color(0xFF84909D)
            3 -> Color(0xFFC77B42)
            else -> Color(0xFF9B938D)
        }
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onGame(game) }
                .padding(horizontal = 14.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .size(34.dp)
                    .background(if (rank <= 3) color.copy(alpha = .13f) else Color.Transparent, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    rank.toString(),
                    color = color,
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = if (rank <= 3) 17.sp else 14.sp,
                )
            }
            Spacer(Modifier.width(10.dp))
            GameArtwork(
                game,
                false,
                Modifier
                    .size(62.dp)
                    .clip(RoundedCornerShape(13.dp)),
            )
            Spacer(Modifier.width(12.dp))
            Text(
                game.name,
                Modifier.weight(1f),
                fontWeight = if (rank <= 3) FontWeight.ExtraBold else FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontSize = 15.sp,
            )
        }
    }
}
