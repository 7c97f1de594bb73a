/*
 * Click handler bound to one game; invoking it passes that game to onGame.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class RankingGameOnClick(private val onGame: (Game) -> Unit, private val game: Game) : () -> Unit {
   override operator fun invoke() {
      this.onGame.invoke(this.game);
   }
}
