/*
 * Renders a full-width "load more replies" button as a lazy-list item, driven by the review-thread
 * loading flag in AppState. While that flag is true the button is disabled and shows a small
 * orange spinner instead of its label. This keeps taps from calling onLoadMore again until loading
 * ends.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.AppState
import rpc.dw.android.ui.theme.HamsterOrange

internal class LoadMoreItem(
    private val state: AppState,
    private val onLoadMore: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        TextButton(
            onClick = onLoadMore,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            enabled = !state.isReviewThreadLoadingMore
        ) {
            // The flag is read again on each recomposition, so the label returns once loading
            // clears.
            if (state.isReviewThreadLoadingMore) {
                CircularProgressIndicator(modifier = Modifier.size(17.dp), color = HamsterOrange, strokeWidth = 2.dp)
            } else Text("加载更多回复", color = HamsterOrange, fontWeight = FontWeight.Bold)
        }
    }
}
