/*
 * Shows the game's subtitle as a full-width lazy-list item in muted gray text, limited to two
 * lines.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game

class GameSubtitleText internal constructor(
    private val game: Game,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The 16dp start and end padding lines the text up with the tag row's content padding, and
        // a subtitle longer than two lines ends in an ellipsis rather than making the item taller.
        // The 2dp bottom padding leaves only a small gap under it.
        Text(
            text = game.subtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 2.dp,
                ),
            color = Color(0xFF625A55),
            fontSize = 13.sp,
            lineHeight = 19.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
