/*
 * Shows three stat blocks in one row: rating, online player count and expected wait. Each block
 * has weight(1f), so they split the width equally after the two 8dp gaps.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import rpc.dw.android.data.queueLabel
import rpc.dw.android.data.ratingLabel
import rpc.dw.android.model.Game

@Composable
internal fun DetailInfoRowContent(game: Game) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        InfoBlock(game.ratingLabel(), "玩家评分", Modifier.weight(1f))
        // A blank players string shows the fallback text. Any other value gets the "人" suffix, so
        // "120" becomes "120人".
        InfoBlock(
            game.players.takeIf { it.isNotBlank() }?.let { "${it}人" } ?: "暂无",
            "当前在线",
            Modifier.weight(1f)
        )
        InfoBlock(game.queueLabel(), "预计等待", Modifier.weight(1f))
    }
}
