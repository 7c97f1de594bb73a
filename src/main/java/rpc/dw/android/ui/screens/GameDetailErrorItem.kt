/*
 * Renders the detail error as a lazy-list item, passing DetailError the state's stored error and a
 * callback that calls onGame with the held game.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game

class GameDetailErrorItem internal constructor(
    private val state: AppState,
    private val onGame: (Game) -> Unit,
    private val game: Game,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        DetailError(
            state.detailError,
            { onGame(game) },
        )
    }
}
