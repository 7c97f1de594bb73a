/*
 * Binds one game to a click handler as a no-argument callback that passes that game on.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

class FavoritesGameClick(
    private val onGame: (Game) -> Unit,
    private val game: Game
) : () -> Unit {
    override fun invoke() {
        onGame(game)
    }
}
