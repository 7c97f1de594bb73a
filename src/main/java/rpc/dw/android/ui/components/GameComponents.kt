/*
 * Provides the shared Compose building blocks for game listings: a brand header, compact ranked
 * rows, icon cards, landscape cover cards, a rating chip, a search pill and section titles. Every
 * card draws its images through GameArtwork. GameArtwork picks an icon, cover or banner URL, shows
 * a flat colour while loading or when no URL exists, and overlays an SVIP badge for member-only
 * games. It also reads two composition locals, so an ancestor can supply a metadata loader and an
 * online flag. While online, each artwork calls the loader with its game id; the defaults do
 * nothing and report online.
 */
package rpc.dw.android.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import rpc.dw.android.R
import rpc.dw.android.data.bannerArtworkUrl
import rpc.dw.android.data.imageCacheKey
import rpc.dw.android.data.isMeaningfulGameLabel
import rpc.dw.android.data.queueLabel
import rpc.dw.android.data.ratingLabel
import rpc.dw.android.data.withImageCacheIdentity
import rpc.dw.android.model.Game
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

/** 居中显示 ⌕ 符号。 */
val GameChromeGlyph: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        Text("\u2315", color = Color(0xFF4A4541), fontSize = 25.sp)
    }
}

/**
 * Defaults to a no-op suspend function, so artwork composed without a provider triggers no
 * metadata loading; being a static local, replacing the provided value recomposes the whole
 * subtree below the provider.
 */
val LocalGameMetadataLoader: ProvidableCompositionLocal<suspend (String) -> Unit> =
    staticCompositionLocalOf<suspend (String) -> Unit> { {} }
/**
 * Defaults to true, so without a provider every GameArtwork calls the loader for its game.
 */
val LocalGameMetadataOnline: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

/**
 * Top bar with the launcher icon, app name and slogan, and a round search button that calls
 * onSearch when tapped.
 */
@Composable
fun BrandHeader(onSearch: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_launcher),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(11.dp))
        )
        Spacer(Modifier.width(9.dp))
        // The weight makes the text column take all remaining width, which pushes the search
        // button to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text("仓鼠云电脑", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
            Text("好游戏，打开就玩", color = SubtleInk, fontSize = 11.sp)
        }
        Surface(
            onClick = onSearch,
            modifier = Modifier.size(38.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surfaceVariant
        ) { GameChromeGlyph() }
    }
}

/**
 * One clickable list row: an optional rank, a 64dp icon, name, one-line subtitle, up to two tag
 * chips, and the rating and queue labels aligned to the right.
 */
@Composable
fun CompactGameRow(game: Game, onClick: () -> Unit, modifier: Modifier = Modifier, rank: Int? = null) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The rank column appears only when rank is given; ranks 1 to 3 are orange and rank 4
        // onward grey, and the fixed 34dp width keeps icons aligned across rows with one- or
        // two-digit ranks.
        if (rank != null) {
            Text(
                text = rank.toString(),
                modifier = Modifier.width(34.dp),
                color = if (rank <= 3) HamsterOrange else SubtleInk,
                fontSize = 17.sp,
                fontWeight = FontWeight.Black
            )
        }
        GameArtwork(
            game = game,
            cover = false,
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(14.dp))
        )
        Spacer(Modifier.width(11.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(game.name, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text(
                game.subtitle,
                color = SubtleInk,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                // Only tags that pass isMeaningfulGameLabel are kept, and only the first two of
                // those; for example, three meaningful tags a, b, c show just a and b.
                game.tags.filter { it.isMeaningfulGameLabel() }.take(2).forEach { tag ->
                    Text(
                        text = tag,
                        modifier = Modifier
                            .background(PaleOrange, RoundedCornerShape(5.dp))
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        color = Color(0xFF8B5B36),
                        fontSize = 9.sp
                    )
                }
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // A positive score shows in larger orange text, while a score of zero or less shows
            // whatever ratingLabel returns in smaller grey text.
            Text(
                text = game.ratingLabel(),
                color = if (game.score > 0) HamsterOrange else SubtleInk,
                fontSize = if (game.score > 0) 16.sp else 10.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Text(game.queueLabel(), color = SubtleInk, fontSize = 10.sp)
        }
    }
}

/**
 * Draws one game image filling the given modifier. Banner takes priority over cover, so banner
 * with cover both true loads bannerArtworkUrl, while cover still chooses the darker fallback
 * colour and the expanded SVIP badge.
 */
@Composable
fun GameArtwork(
    game: Game,
    cover: Boolean,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String? = game.name,
    banner: Boolean = false
) {
    val load = LocalGameMetadataLoader.current
    val online = LocalGameMetadataOnline.current
    // Keyed on game id and the online flag, so the loader runs again when either changes and a
    // running load is cancelled on change; while offline nothing is loaded.
    LaunchedEffect(game.id, online) {
        if (online) load(game.id)
    }
    val url = if (banner) game.bannerArtworkUrl() else if (cover) game.coverUrl else game.iconUrl
    // Covers use a slightly darker grey than icons, reused for the empty, placeholder, error and
    // null-model states.
    val fallbackColor = Color(if (cover) 0xFFE1DEDB else 0xFFE8E5E2)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A null or blank URL skips the request and paints only the fallback colour; the SVIP
        // badge is still drawn on top.
        if (url.isNullOrBlank()) {
            Box(Modifier.fillMaxSize().background(fallbackColor))
        } else {
            val context = LocalContext.current
            // The request is rebuilt only when the context or imageCacheKey(url) changes, so a new
            // URL that yields the same cache key keeps the earlier request.
            val imageRequest = remember(context, imageCacheKey(url)) {
                ImageRequest.Builder(context)
                    .withImageCacheIdentity(url)
                    .crossfade(180)
                    .build()
            }
            AsyncImage(
                model = imageRequest,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale,
                placeholder = ColorPainter(fallbackColor),
                error = ColorPainter(fallbackColor),
                fallback = ColorPainter(fallbackColor)
            )
        }
        // Drawn after the image inside the same Box so the badge sits on top of it.
        if (game.isMemberOnly) {
            SvipArtworkBadge(expanded = cover)
        }
    }
}

/**
 * The expanded form is a bordered "SVIP · 专属" label inset 8dp from the top-left; the compact form
 * is a small "SVIP" tab flush with the top-right corner, with only its bottom-start corner
 * rounded. BoxScope is needed so the badge can align itself inside the artwork Box.
 */
@Composable
private fun BoxScope.SvipArtworkBadge(expanded: Boolean) {
    if (expanded) {
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .background(Color(0xCC181411), RoundedCornerShape(7.dp))
                .border(0.6.dp, Color(0x99D4A957), RoundedCornerShape(7.dp))
                .padding(horizontal = 7.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("SVIP", color = Color(0xFFFFD477), fontSize = 9.sp, fontWeight = FontWeight.Black)
            Text(" · 专属", color = Color(0xFFFFF7E5), fontSize = 8.sp, fontWeight = FontWeight.SemiBold)
        }
    } else {
        Text(
            text = "SVIP",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .background(Color(0xE62A211B), RoundedCornerShape(bottomStart = 7.dp))
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = Color(0xFFFFD477),
            fontSize = 6.5.sp,
            fontWeight = FontWeight.Black
        )
    }
}

/**
 * Card fixed at 104dp wide with a square rounded icon, a one-line ellipsized name, and a category
 * line that appends " · score" only when the score is positive.
 */
@Composable
fun GameIconCard(game: Game, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.width(104.dp).clickable(onClick = onClick)) {
        Box(contentAlignment = Alignment.TopStart) {
            GameArtwork(
                game = game,
                cover = false,
                modifier = Modifier.size(104.dp).clip(RoundedCornerShape(18.dp))
            )
        }
        Spacer(Modifier.height(7.dp))
        Text(
            game.name,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            if (game.score > 0) "${game.category} · ${game.score}" else game.category,
            color = SubtleInk,
            fontSize = 11.sp
        )
    }
}

/**
 * White elevated card with a 16:9 cover, up to three tags overlaid at the cover's bottom-end, and
 * a footer with the icon, name, subtitle and RatingChip.
 */
@Composable
fun LandscapeGameCard(game: Game, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = Color.White,
        shadowElevation = 1.dp
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            Box(contentAlignment = Alignment.TopStart) {
                GameArtwork(
                    game = game,
                    cover = true,
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                )
                Row(
                    modifier = Modifier.align(Alignment.BottomEnd).padding(9.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Blank tags and the exact tag "VIP" are dropped and duplicates removed before
                    // taking three. If nothing remains, the category is shown instead, or 云游戏 when
                    // the category is blank too. Example: tags VIP, blank, RPG, RPG show only RPG.
                    game.tags.filter { it.isNotBlank() && it != "VIP" }.distinct().take(3).ifEmpty {
                        listOf(game.category.ifBlank { "云游戏" })
                    }.forEach { tag ->
                        Text(
                            text = tag,
                            modifier = Modifier
                                .background(Color(0x94000000), RoundedCornerShape(6.dp))
                                .padding(horizontal = 6.dp, vertical = 3.dp),
                            color = Color.White,
                            fontSize = 9.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(11.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The small icon passes no content description; the name text beside it and the
                // cover above already carry the game name.
                GameArtwork(
                    game = game,
                    cover = false,
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(11.dp)),
                    contentDescription = null
                )
                Spacer(Modifier.width(9.dp))
                Column(modifier = Modifier.weight(1f)) {
                    // Limited to one line but with the default overflow, so a long name is clipped
                    // rather than ellipsized like the subtitle.
                    Text(game.name, fontWeight = FontWeight.Bold, maxLines = 1)
                    Text(
                        game.subtitle,
                        color = SubtleInk,
                        fontSize = 11.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                RatingChip(game)
            }
        }
    }
}

/**
 * A positive score renders as a star plus the score in orange; otherwise the ratingLabel text
 * appears in grey, both on the same pale orange chip.
 */
@Composable
fun RatingChip(game: Game) {
    Text(
        text = if (game.score > 0) "★ ${game.score}" else game.ratingLabel(),
        modifier = Modifier
            .background(PaleOrange, RoundedCornerShape(8.dp))
            .padding(horizontal = 7.dp, vertical = 4.dp),
        color = if (game.score > 0) HamsterOrange else SubtleInk,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Full-width search bar that only acts as a button: a tap anywhere calls onClick. The outer
 * padding comes before clip and clickable, so the side margins are neither tappable nor rippled;
 * the final weighted spacer pushes the 搜索 label to the right end.
 */
@Composable
fun SearchPill(onClick: () -> Unit, hint: String = "搜索你想玩的游戏") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(42.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFFF0EBE7))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("⌕", color = SubtleInk, fontSize = 22.sp)
        Spacer(Modifier.width(8.dp))
        Text(hint, color = SubtleInk, fontSize = 13.sp)
        Spacer(Modifier.weight(1f))
        Text("搜索", color = HamsterOrange, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Heading row where the subtitle follows the title with an 8dp gap only when given, and the action
 * text is pushed to the right end. The action is plain text with no click handler, and bottom
 * alignment lines the smaller texts up with the title's bottom edge.
 */
@Composable
fun SectionTitle(title: String, subtitle: String? = null, action: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Text(title, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp)
        if (subtitle != null) {
            Spacer(Modifier.width(8.dp))
            Text(subtitle, color = SubtleInk, fontSize = 11.sp)
        }
        Spacer(Modifier.weight(1f))
        if (action != null) Text(action, color = SubtleInk, fontSize = 12.sp)
    }
}
