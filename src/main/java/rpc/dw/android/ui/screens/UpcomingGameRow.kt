/*
 * Draws one row of a lazy list of upcoming games, with artwork, name, launch text and a subscribe
 * button. The class holds the whole game list and two id sets. Each call to invoke looks up the
 * game by index and tests its id against the sets to choose the button's state and colors. Tapping
 * the button hands that game to onSubscribe.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

internal class UpcomingGameRow(
    private val items: List<Game>,
    private val loadingIds: Set<String>,
    private val subscribedIds: Set<String>,
    private val onSubscribe: (Game) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val game = items[index]
        // While the id is in loadingIds the button is disabled, so repeated taps cannot fire
        // during a pending request.
        val isLoading = game.id in loadingIds
        val isSubscribed = game.id in subscribedIds
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            GameArtwork(
                game,
                false,
                modifier = Modifier
                    .size(62.dp)
                    .clip(RoundedCornerShape(13.dp)),
            )
            Spacer(Modifier.width(11.dp))
            // The weight gives this column all width left after the artwork and spacer, so the
            // button keeps its own size and long names are cut instead.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    game.name,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Keeps the first ten characters and turns hyphens into dots, so "YYYY-MM-DD
                // hh:mm" becomes "YYYY.MM.DD" plus the suffix. A shorter value is kept whole, and
                // a null time shows the fallback text.
                val onlineDate = game.onlineTime
                    ?.take(10)
                    ?.replace('-', '.')
                    ?.let { "$it 上线" }
                    ?: "敬请期待"
                Text(onlineDate, color = SubtleInk, fontSize = 10.sp, maxLines = 1)
            }
            // Keyed on onSubscribe and game, so the click lambda is rebuilt only when either
            // changes. Subscribed rows swap the two colors: pale background with orange content.
            Surface(
                onClick = remember(onSubscribe, game) { { onSubscribe(game) } },
                enabled = !isLoading,
                shape = RoundedCornerShape(12.dp),
                color = if (isSubscribed) PaleOrange else HamsterOrange,
                contentColor = if (isSubscribed) HamsterOrange else Color.White,
            ) {
                // The trailing parentheses build the label object and invoke it at once.
                UpcomingGameSubscribeLabel(
                    loading = isLoading,
                    subscribed = isSubscribed,
                )()
            }
        }
    }
}
