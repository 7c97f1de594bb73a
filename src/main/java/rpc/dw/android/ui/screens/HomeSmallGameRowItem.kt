/*
 * Wraps the HomeSmallGameRow composable in a callable object taking a LazyItemScope, handing it
 * the stored section and onGame callback.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection

internal class HomeSmallGameRowItem(
    private val section: HomeContentSection,
    private val onGame: (Game) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HomeSmallGameRow(section, onGame)
    }
}
