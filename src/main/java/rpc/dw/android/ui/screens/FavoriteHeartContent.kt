/*
 * Draws the favorite glyph centered in its box. It is a filled coral heart when favorite is true
 * and a white outline heart otherwise.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun FavoriteHeartContent(favorite: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            if (favorite) "♥" else "♡",
            color = if (favorite) Color(0xFFFF8367) else Color.White,
            fontSize = 21.sp
        )
    }
}
