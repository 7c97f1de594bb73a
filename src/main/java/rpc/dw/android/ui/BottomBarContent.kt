/*
 * Draws the main bottom bar from the current tab in AppState and sends each tab selection back to
 * the store as a SelectTab action.
 */
package rpc.dw.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import rpc.dw.android.data.MainStore
import rpc.dw.android.model.AppState
import rpc.dw.android.model.UiAction
import rpc.hamster.android.ui.MainBottomBar

/** Bottom bar of the main scaffold; selecting a tab dispatches [UiAction.SelectTab]. */
class BottomBarContent(
    private val store: MainStore,
    private val state: State<AppState>,
) {
    @Composable
    operator fun invoke() {
        // Reading state.value here recomposes the bar whenever the AppState changes.
        val s = state.value
        MainBottomBar(
            s.tab,
            { tab -> store.dispatch(UiAction.SelectTab(tab)) },
        )
    }
}
