/*
 * A no-argument callback that, when invoked, calls onGame with the stored game.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class SmallGameRowClickCallback(
    private val onGame: (Game) -> Unit,
    private val game: Game,
) : () -> Unit {
    override fun invoke() {
        onGame(game)
    }
}
