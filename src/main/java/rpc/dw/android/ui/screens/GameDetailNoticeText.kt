/*
 * Draws the state's detail notice as small green text, and GameReviewSurfaceItem places it inside
 * its pale surface.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState

class GameDetailNoticeText internal constructor(
    private val state: AppState,
) {
    @Composable
    operator fun invoke() {
        // A null detailNotice becomes an empty string through orEmpty, so the Text is still laid
        // out with its 12dp by 9dp padding when no notice is set.
        Text(
            text = state.detailNotice.orEmpty(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            color = Color(0xFF32743A),
            fontSize = 12.sp,
        )
    }
}
