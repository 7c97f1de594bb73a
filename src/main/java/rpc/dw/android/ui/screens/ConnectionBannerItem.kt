/*
 * Wraps ConnectionBanner as a lazy list item, passing the app state and retry callback through
 * unchanged.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.AppState

@Composable
fun LazyItemScope.ConnectionBannerItem(state: AppState, onRetry: () -> Unit) {
    ConnectionBanner(state, onRetry)
}
