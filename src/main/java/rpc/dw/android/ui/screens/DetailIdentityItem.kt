/*
 * Wraps the game identity section as an item that draws DetailIdentity for one game.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game

internal class DetailIdentityItem(
    private val game: Game,
) {
    /** 游戏标识 item。 */
    @Composable
    fun Content() {
        DetailIdentity(game)
    }
}
