/*
 * Draws the game detail header: full-width artwork with a back button, a favorite button and the
 * game's title overlaid on it. Every child sits in one Box, so later children paint over earlier
 * ones. The artwork comes first, then the dark gradient, then the buttons and title row on top.
 * The header holds no state: clicks go straight to the caller's onBack and onFavorite, and the
 * heart shows whatever favorite value the caller passes in.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.GameArtwork

@Composable
internal fun DetailHeaderContent(
    game: Game,
    onBack: () -> Unit,
    onFavorite: () -> Unit,
    favorite: Boolean,
) {
    Box {
        // Height follows width at 1.6:1, so a 400dp-wide screen gives a 250dp-tall banner.
        GameArtwork(game, cover = true, modifier = Modifier.fillMaxWidth().aspectRatio(1.6f))
        // Darkens the bottom of the artwork so the title stays readable
        Box(
            Modifier.fillMaxWidth().height(96.dp).align(Alignment.BottomCenter).background(
                Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = .76f)))
            )
        )
        // The 42% black circle keeps the white arrow visible over light or busy artwork; the 14dp
        // padding insets it from the top-left corner.
        Surface(
            onClick = onBack,
            modifier = Modifier.align(Alignment.TopStart).padding(14.dp).size(38.dp),
            shape = CircleShape,
            color = Color.Black.copy(alpha = .42f),
            contentColor = Color.White
        ) {
            // The arrow icon has no content description, so it gets no spoken label of its own.
            Icon(Icons.Default.ArrowBack, null, Modifier.size(22.dp))
        }
        // Mirrors the back button at the top-right corner with the same size and colors, so the
        // two controls match.
        Surface(
            onClick = onFavorite,
            modifier = Modifier.align(Alignment.TopEnd).padding(14.dp).size(38.dp),
            shape = CircleShape,
            color = Color.Black.copy(alpha = .42f),
            contentColor = Color.White
        ) {
            // The glyph and its color change with favorite, which is read on each recomposition.
            FavoriteHeartContent(favorite)
        }
        // Declared after the gradient, so the title row paints over the darkened 96dp band at the
        // bottom.
        Row(
            Modifier.align(Alignment.BottomStart).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A second GameArtwork with cover = false serves as a 68dp rounded thumbnail beside
            // the title.
            GameArtwork(game, cover = false, modifier = Modifier.size(68.dp).clip(RoundedCornerShape(15.dp)), contentDescription = null)
            Spacer(Modifier.width(11.dp))
            Column {
                Text(
                    game.name, color = Color.White, fontWeight = FontWeight.ExtraBold,
                    fontSize = 22.sp
                )
                // The subtitle uses 78% white so it reads as secondary to the bold name above it.
                Text(
                    game.subtitle, color = Color.White.copy(alpha = .78f),
                    fontSize = 11.sp
                )
            }
        }
    }
}
