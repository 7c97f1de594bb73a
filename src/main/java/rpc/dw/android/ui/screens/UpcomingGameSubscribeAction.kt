/*
 * Binds one game to onSubscribe, so the result can serve as a no-argument callback that acts on
 * that game.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

private class UpcomingGameSubscribeAction(
    private val onSubscribe: (Game) -> Unit,
    private val game: Game,
) : () -> Unit {
    override fun invoke() {
        onSubscribe(game)
    }
}
