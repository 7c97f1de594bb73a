/*
 * Draws one card of the home banner pager. The card shows the game's artwork, cropped to fill a
 * rounded 2.05:1 card, with a dark gradient over it and the name and subtitle pinned to the
 * bottom-left. Tapping anywhere on the card passes the game to onGame. The page index is mapped
 * onto the list by modulo, so the pager can use page numbers larger than the list.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.GameArtwork

@Composable
fun PagerScope.HomeBannerPage(games: List<Game>, onGame: (Game) -> Unit, page: Int) {
    // Pages wrap around the list of games
    val game = games[page % games.size]
    // Height follows width, so a 360 dp wide card is about 176 dp tall; clip comes before
    // clickable, so the touch ripple stays inside the rounded corners.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(2.05f)
            .clip(RoundedCornerShape(18.dp))
            .clickable { onGame(game) },
        contentAlignment = Alignment.TopStart,
    ) {
        GameArtwork(
            game = game,
            cover = true,
            banner = true,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
        )
        // This is declared after the artwork so it draws on top, fading from clear at the top to
        // 78% black at the bottom so the white text stays readable.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.78f),
                        ),
                    ),
                ),
        )
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                game.name,
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 18.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A non-null bannerSubtitle wins even when blank, so a blank one hides the line
            // instead of falling back to subtitle.
            val bannerLine = game.bannerSubtitle ?: game.subtitle
            if (bannerLine.isNotBlank()) {
                Text(
                    bannerLine,
                    color = Color.White.copy(alpha = 0.82f),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
