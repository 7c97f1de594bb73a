/*
 * Renders the same HomeSmallGameRow as HomeSmallGameRowItem, from a stored section and onGame
 * callback, through a composable invoke taking a LazyItemScope.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection

internal class HomeSmallGameRowLateItem(
    private val section: HomeContentSection,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HomeSmallGameRow(section, onGame)
    }
}
