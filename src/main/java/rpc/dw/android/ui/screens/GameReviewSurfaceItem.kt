/*
 * Wraps the detail notice in a full-width, rounded, pale green card that sits in the lazy list as
 * one item.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.AppState

class GameReviewSurfaceItem internal constructor(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The 16dp side inset matches the subtitle and tag row, and the 5dp vertical padding keeps
        // little space between the card and its neighbors.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 5.dp),
            shape = RoundedCornerShape(10.dp),
            color = Color(0xFFEAF7EC),
        ) {
            // A new GameDetailNoticeText is built on each composition and called at once, so its
            // own padding sits inside the card's rounded shape.
            GameDetailNoticeText(state)()
        }
    }
}
