/*
 * Renders a game's description section inside a lazy list item: a bold fixed heading, then the
 * game's description text, both inset 16dp from the start.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game

class DetailDescriptionItem(private val game: Game) {
    @Composable
    operator fun LazyItemScope.invoke() {
		Text(
			"游戏介绍",
			modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 8.dp),
			fontSize = 18.sp,
			fontWeight = FontWeight.ExtraBold
		)
		// The line height is larger than the font size (22sp against 14sp), which spaces out long
		// descriptions that wrap. Its horizontal padding matches the heading's start inset.
		Text(
			game.description,
			modifier = Modifier.padding(horizontal = 16.dp),
			color = Color(0xFF5F5853),
			fontSize = 14.sp,
			lineHeight = 22.sp
		)
    }
}
