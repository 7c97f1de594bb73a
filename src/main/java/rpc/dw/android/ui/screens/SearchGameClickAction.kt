/*
 * A no-argument callback that passes its stored Game to onGame each time it is invoked.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class SearchGameClickAction(
    private val onGame: (Game) -> Unit,
    private val game: Game,
) : () -> Unit {
    override fun invoke() {
        onGame(game)
    }
}
