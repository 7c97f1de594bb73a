/*
 * Renders the detail tab strip as a lazy-list item, handing DetailTabs the selected tab, a review
 * count and the tab-select callback.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.AppState
import rpc.dw.android.model.GameDetailTab

class GameDetailTabsItem internal constructor(
    private val selectedTab: GameDetailTab,
    private val state: AppState,
    private val onSelectTab: (GameDetailTab) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // When no review summary is loaded, the count falls back to 0.
        DetailTabs(
            selectedTab,
            state.reviewSummary?.total ?: 0,
            onSelectTab,
        )
    }
}
