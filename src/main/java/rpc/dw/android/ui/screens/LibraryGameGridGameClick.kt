/*
 * Click handler bound to one game; invoking it passes that game to onGame.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

private class LibraryGameGridGameClick(
    val onGame: (Game) -> Unit,
    val game: Game
) : Function0<Unit> {
    override fun invoke() {
        onGame(game)
    }
}
