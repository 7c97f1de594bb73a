/*
 * Picks the purchase label's text from the game, one fixed string for member-only games and
 * another for all others, drawn bold inside a row.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import rpc.dw.android.model.Game

class DetailPurchaseLabel(private val game: Game) {
    @Composable
    operator fun RowScope.invoke() {
		Text(if (game.isMemberOnly) "会员畅玩" else "启动云主机", fontWeight = FontWeight.ExtraBold)
    }
}
