/*
 * Builds the main tab screens (home feed, game library and profile) as Compose functions that only
 * read an AppState and report user actions through callbacks. HomeScreen turns each home section
 * into list items and picks a layout from the section's itemType and size. LibraryScreen resolves
 * the selected library section and switches between a category-plus-grid view, a ranking list, an
 * upcoming list or a plain grid. ProfileScreen derives its counts and game list from saved ids and
 * keeps one local flag for the logout dialog. The icon composables and ConnectionBanner are shared
 * by several of these screens.
 */
package rpc.dw.android.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import rpc.dw.android.data.savedGames
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection
import rpc.dw.android.ui.components.GameArtwork
import rpc.dw.android.ui.components.GameChromeGlyph
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * Shown by HomeScreen and LibraryScreen only when the app is offline or has an error. The
 * background is warmer when online (an error while connected) and grey when offline.
 */
@Composable
internal fun ConnectionBanner(state: AppState, onRetry: () -> Unit) {
    // When errorMessage is null, the banner can only be showing because of the offline state, so
    // the fallback text describes offline local content.
    val message = state.errorMessage ?: "网络不可用，正在显示本地内容"
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        shape = RoundedCornerShape(10.dp),
        color = if (state.isOnline) Color(0xFFFFF2E7) else Color(0xFFF2EEEB),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 11.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(message, modifier = Modifier.weight(1f), color = Color(0xFF735847), fontSize = 11.sp, maxLines = 2)
            // While a load is running, the action turns grey, shows the refreshing label and is
            // disabled, so repeated taps cannot start overlapping retries.
            Text(
                text = if (state.isLoading) "刷新中…" else "重试",
                color = if (state.isLoading) SubtleInk else HamsterOrange,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(enabled = !state.isLoading, onClick = onRetry).padding(6.dp),
            )
        }
    }
}

/**
 * Fixed 88dp-wide tile, so rows of these icons line up however long a game's name is.
 */
@Composable
internal fun DenseGameIcon(game: Game, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(88.dp)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Fit scaling keeps the whole artwork visible inside the 82dp rounded square instead of
        // cropping it.
        GameArtwork(
            game = game,
            modifier = Modifier
                .size(82.dp)
                .clip(RoundedCornerShape(15.dp)),
            cover = false,
            scale = ContentScale.Fit,
        )
        // The name is limited to one line and ellipsized so every tile keeps the same height.
        Text(
            text = game.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Guards HomeBannerPager, which takes every index modulo games.size and would divide by zero on an
 * empty list.
 */
@Composable
internal fun HomeBannerCarousel(games: List<Game>, onGame: (Game) -> Unit) {
    if (games.isEmpty()) return
    // Keying on the list of ids discards the remembered pager state whenever the banner set
    // changes. A new set therefore starts again at its first game instead of keeping an old page
    // number.
    key(games.map { it.id }) {
        HomeBannerPager(games, onGame)
    }
}

/**
 * The virtual page number is mapped to a game by taking it modulo the game count, so swiping in
 * either direction cycles through the banners.
 */
@Composable
private fun HomeBannerPager(games: List<Game>, onGame: (Game) -> Unit) {
    // With several banners the pager is effectively endless and starts near its middle.
    val itemCount = if (games.size > 1) Int.MAX_VALUE else 1
    // The start page is rounded down to a multiple of the size, so it maps to the first game.
    // Example: Int.MAX_VALUE / 2 is 1073741823; with 4 games, 1073741823 % 4 = 3, so the pager
    // starts at 1073741820, and 1073741820 % 4 = 0.
    val displayedStart = if (games.size > 1) Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % games.size else 0
    val pagerState = rememberPagerState(initialPage = displayedStart) { itemCount }
    // Restarts the auto-advance loop when the pager state or the game count changes. It is
    // cancelled when the carousel leaves the composition.
    LaunchedEffect(pagerState, games.size) {
        coroutineScope {
            while (true) {
                // Advances one page every 3.6 seconds. A manual swipe moves currentPage, and the
                // next automatic step continues from there.
                delay(3600)
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
    // Derived from the current page on each recomposition. It drives both the accessibility
    // description and the highlighted dot. Example: page 1073741825 with 4 games gives index 1,
    // shown as 2/4.
    val selectedIndex = pagerState.currentPage % games.size
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = "首页轮播 ${selectedIndex + 1}/${games.size}" },
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            pageSpacing = 10.dp,
        ) { rawIndex ->
            val game = games[rawIndex % games.size]
            GameArtwork(
                game = game,
                cover = true,
                banner = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(172.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { onGame(game) },
            )
        }
        // Dots are omitted for a single banner. The selected dot is widened to 16dp and colored
        // with the accent color.
        if (games.size > 1) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 7.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                repeat(games.size) { index ->
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 3.dp)
                            .width(if (selectedIndex == index) 16.dp else 6.dp)
                            .height(6.dp)
                            .background(
                                if (selectedIndex == index) HamsterOrange else Color(0xFFD8D0CA),
                                CircleShape,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * The LazyColumn is rebuilt from state on each recomposition. Fixed items (header, banner, search,
 * loading, empty, footer) have no key, while section items use keys built from the section key.
 */
@Composable
fun HomeScreen(
    state: AppState,
    onSearch: () -> Unit,
    onRetry: () -> Unit,
    onGame: (Game) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { HomeHeader() }
        // Same condition LibraryScreen uses, so both tabs show the banner in the same situations.
        if (!state.isOnline || state.errorMessage != null) {
            item { ConnectionBanner(state, onRetry) }
        }
        item { SearchPillItem(onSearch) }
        // Loading and empty are checked separately, so the empty placeholder never shows during a
        // load, and sections that are already loaded stay visible under the spinner.
        if (state.isLoading) item { HomeLoadingIndicator() }
        if (!state.isLoading && state.homeSections.isEmpty()) item { HomeEmptyPlaceholder() }
        // Each section contributes a header item (its title, or a spacer when the title is blank)
        // and then its content. Section keys must be unique, because LazyColumn rejects duplicate
        // item keys.
        state.homeSections.forEach { section ->
            if (section.title.isNotBlank()) {
                item(key = "${section.key}:title") { HomeSectionTitle(section) }
            } else {
                item(key = "${section.key}:space") { HomeSectionSpacer() }
            }
            when {
                // The branches are tested in order and the first match wins. A "lunbo" section
                // with one game still becomes a carousel, because this test comes before the
                // single-game test.
                section.itemType == "lunbo" -> item(key = "${section.key}:carousel") { HomeBannerCarousel(section.games, onGame) }
                // Recommendation sections are matched by itemType or by their title text, and
                // shown as a horizontal row of library-style icons.
                section.itemType == "recommend" || section.title.contains("为您推荐") -> item(key = "${section.key}:icons") { IconSection(section, onGame) }
                // Single-game or "game" sections put each game in its own vertical list item. The
                // key joins the section key and the game id, so the same game can appear in
                // several sections without a collision.
                section.games.size == 1 || section.itemType == "game" -> {
                    section.games.forEach { game ->
                        item(key = "${section.key}:${game.id}") {
                            DenseGameIcon(game) { onGame(game) }
                        }
                    }
                }
                // The recommend branch and the fallback both use the ":icons" key suffix. This is
                // safe because exactly one branch runs per section.
                section.itemType == "game_list_2" -> item(key = "${section.key}:landscape") { LandscapeSection(section, onGame) }
                else -> item(key = "${section.key}:icons") { HomeSmallGameRow(section, onGame) }
            }
        }
        // HomeHeader and HomeFooter both render nothing, so these two items take up no space.
        item { HomeFooter() }
    }
}

/**
 * Fallback layout for home sections: a horizontal strip of dense icons with 10dp gaps.
 */
@Composable
internal fun HomeSmallGameRow(section: HomeContentSection, onGame: (Game) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys are prefixed with the section key so that game ids repeated across sections stay
        // distinct.
        items(section.games, key = { "${section.key}:${it.id}" }) { game ->
            DenseGameIcon(game) { onGame(game) }
        }
    }
}

/**
 * Takes its games and loading flag from AppState instead of a section, so every library view that
 * uses it shows the same libraryGames list.
 */
@Composable
private fun LibraryGameGrid(state: AppState, modifier: Modifier, onGame: (Game) -> Unit) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        // The loading flag is checked first, so an empty list during a load shows the spinner
        // rather than the empty message.
        when {
            state.isLibraryLoading -> CircularProgressIndicator(
                modifier = Modifier.size(28.dp).align(Alignment.Center),
                color = HamsterOrange,
                strokeWidth = 2.dp,
            )
            state.libraryGames.isEmpty() -> Text("该栏目暂无游戏", modifier = Modifier.align(Alignment.Center), color = SubtleInk, fontSize = 12.sp)
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Game ids must be unique within libraryGames because they are used as grid keys.
                items(state.libraryGames, key = { it.id }) { game ->
                    LibraryGameIcon(game = game) { onGame(game) }
                }
            }
        }
    }
}

/**
 * Fills the width of its grid cell and centers a 68dp icon in it. It is also used in the home
 * recommendation row.
 */
@Composable
internal fun LibraryGameIcon(game: Game, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GameArtwork(
            game = game,
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(14.dp)),
            cover = false,
            scale = ContentScale.Fit,
        )
        Text(
            text = game.name,
            modifier = Modifier.padding(start = 2.dp, top = 5.dp, end = 2.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The screen shows a row of section chips and a search button above a body whose layout depends on
 * the selected section's itemType.
 */
@Composable
fun LibraryScreen(
    state: AppState,
    onSearch: () -> Unit,
    onRetry: () -> Unit,
    onSection: (String) -> Unit,
    onCategory: (String) -> Unit,
    onSubscribe: (Game) -> Unit,
    onGame: (Game) -> Unit,
) {
    val sections = state.librarySections
    // Falls back to the first section when the stored key matches nothing, and to null when there
    // are no sections at all.
    val section = sections.firstOrNull { it.key == state.librarySection } ?: sections.firstOrNull()
    val isTagSection = section?.itemType == "tags"
    // Categories defined on the section take precedence. A null or empty list falls back to the
    // global categories in state.
    val visibleCategories = section?.categories?.takeIf { it.isNotEmpty() } ?: state.categories
    Column(modifier = Modifier.fillMaxSize()) {
        if (!state.isOnline || state.errorMessage != null) ConnectionBanner(state, onRetry)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LazyRow(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentPadding = PaddingValues(start = 6.dp),
            ) {
                // A chip is highlighted when its section equals the resolved one. When the stored
                // key matches nothing, the first chip is therefore highlighted.
                items(sections, key = { it.key }) { item ->
                    LibrarySectionChip(item, item == section, onSection)
                }
            }
            Surface(
                onClick = onSearch,
                modifier = Modifier.padding(horizontal = 10.dp).size(36.dp),
                shape = CircleShape,
                color = Color(0xFFF0EBE7),
            ) { GameChromeGlyph() }
        }
        when {
            // With no sections and a load still running, none of the earlier branches match, so
            // the else branch shows LibraryGameGrid and its own loading spinner.
            sections.isEmpty() && !state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("暂无游戏库内容", color = SubtleInk, fontSize = 12.sp) }
            // Tag sections split the body into a 76dp category column on the left and a grid that
            // takes the remaining width.
            isTagSection -> Row(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier
                        .width(76.dp)
                        .fillMaxHeight()
                        .background(Color(0xFFF3EEEA)),
                    contentPadding = PaddingValues(vertical = 6.dp),
                ) {
                    // Categories are keyed by name, so two categories with the same name would
                    // collide in this list.
                    items(visibleCategories, key = { it.name }) { category -> CategoryChip(category, onCategory) }
                }
                LibraryGameGrid(state, modifier = Modifier.weight(1f), onGame = onGame)
            }
            // A null section never matches these itemType checks, so it falls through to the
            // default grid.
            section?.itemType == "game_today_hot" -> RankingGameList(state.libraryGames, onGame)
            // Subscription state is passed as id sets, so each row can show its own loading or
            // subscribed status.
            section?.itemType == "subscribe_game" -> UpcomingGameList(
                games = state.libraryGames,
                loadingIds = state.subscriptionLoadingIds,
                subscribedIds = state.subscribedGameIds,
                onSubscribe = onSubscribe,
            )
            else -> LibraryGameGrid(state, Modifier.fillMaxSize(), onGame)
        }
    }
}

/**
 * The enabled flag only switches the text to red. The row stays clickable either way.
 */
@Composable
internal fun ProfileActionRow(text: String, enabled: Boolean = false, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f), color = if (enabled) Color(0xFFD54B3F) else Color(0xFF2D2926), fontSize = 13.sp)
        Text("›", color = SubtleInk, fontSize = 20.sp)
    }
}

/**
 * The tile is clickable only when onClick is supplied. Without one, the plain modifier is used.
 */
@Composable
private fun ProfileNumber(value: String, label: String, modifier: Modifier, onClick: (() -> Unit)? = null) {
    Surface(
        modifier = if (onClick == null) modifier else modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            Text(label, color = SubtleInk, fontSize = 10.sp)
        }
    }
}

/**
 * A null authProfile means the user is logged out. Each section of this screen switches its text
 * and tap behavior on that.
 */
@Composable
fun ProfileScreen(
    state: AppState,
    onLogin: () -> Unit,
    onOpenFavorites: () -> Unit,
    onLogout: () -> Unit,
    onOpenSettingsPrivacy: () -> Unit,
    onGame: (Game) -> Unit,
) {
    val profile = state.authProfile
    val context = LocalContext.current
    // Local UI state only; it is remembered across recompositions and controls the logout dialog
    // further down.
    var showLogoutConfirm by remember { mutableStateOf(false) }
    // Resolved once per composition from the recent ids and reused for the "games" count and the
    // list at the bottom.
    val games = state.savedGames(state.recentIds)
    LazyColumn {
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping the header logs in when logged out, and asks for confirmation to
                        // log out when logged in.
                        if (profile == null) onLogin() else showLogoutConfirm = true
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(68.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFF1F1F4)),
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 14.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = profile?.nickname ?: "未登录",
                            modifier = Modifier.weight(1f, fill = false),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    if (profile != null) {
                        Row(
                            modifier = Modifier.padding(top = 9.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The id and copy button appear only for a logged-in profile, so
                            // profile is non-null inside these lambdas.
                            Text(text = "ID ${profile.userId}", color = SubtleInk, fontSize = 10.sp, maxLines = 1)
                            // Copies the numeric user id as plain text, with the label "user id",
                            // into the system clipboard.
                            Text(
                                text = "复制",
                                modifier = Modifier
                                    .padding(start = 5.dp)
                                    .clickable {
                                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                            .setPrimaryClip(ClipData.newPlainText("user id", profile.userId.toString()))
                                    }
                                    .padding(horizontal = 7.dp, vertical = 3.dp),
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    Text(if (profile == null) "登录同步游戏和理想国" else "", color = SubtleInk, fontSize = 11.sp)
                }
                Text("›", color = Color(0xFFB4B2B9), fontSize = 23.sp)
            }
        }
        item {
            // Both the whole row and the individual tiles open favorites, and only when logged in.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { if (profile != null) onOpenFavorites() }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Logged-out users see "--" in every tile. The favorites count is the number of
                // saved games resolved from the favorites list.
                ProfileNumber(if (profile == null) "--" else state.savedGames(state.favorites).size.toString(), "收藏", Modifier.weight(1f)) { if (profile != null) onOpenFavorites() }
                ProfileNumber(if (profile == null) "--" else "", "订阅", Modifier.weight(1f))
                ProfileNumber(if (profile == null) "--" else "${games.size}", "游戏", Modifier.weight(1f)) { if (profile != null) onOpenFavorites() }
            }
        }
        item { Box(Modifier.fillMaxWidth().height(8.dp)) }
        item {
            with(ProfileSettingsItem(onOpenSettingsPrivacy, profile, onLogin, context)) { Content() }
        }
        // Recent games are listed only for a logged-in user who has at least one resolved game.
        if (profile != null && games.isNotEmpty()) {
            item { Text("", fontSize = 0.sp) }
            items(games, key = { it.id }) { game ->
                DenseGameIcon(game) { onGame(game) }
            }
        }
        item {
            Text(
                "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = SubtleInk,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
    // The dialog closes itself before calling onLogout, so it is already gone when the logout
    // takes effect.
    if (showLogoutConfirm) {
        AlertDialog(
            onDismissRequest = { showLogoutConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showLogoutConfirm = false
                        onLogout()
                    },
                ) { Text("确认退出", color = Color(0xFFEB5757), fontWeight = FontWeight.SemiBold) }
            },
            dismissButton = { TextButton(onClick = { showLogoutConfirm = false }) { Text("取消", color = Color(0xFF232326)) } },
            title = { Text("") },
            text = { Text("") },
        )
    }
}

/**
 * An empty list shows a centered message and returns early instead of building an empty
 * LazyColumn.
 */
@Composable
private fun RankingGameList(list: List<Game>, onGame: (Game) -> Unit) {
    if (list.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("暂无排行数据", color = SubtleInk, fontSize = 12.sp)
        }
        return
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // Uses dense icons keyed by game id, so ids must be unique in the list.
        itemsIndexed(list, key = { _, game -> game.id }) { _, game ->
            DenseGameIcon(game = game) { onGame(game) }
        }
    }
}

/**
 * Draws the library's upcoming-game view; each row's subscription status comes from the two id
 * sets.
 */
@Composable
private fun UpcomingGameList(
    games: List<Game>,
    loadingIds: Set<String>,
    subscribedIds: Set<String>,
    onSubscribe: (Game) -> Unit,
) {
    // An empty list shows a placeholder and returns early, as RankingGameList does.
    if (games.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("暂无即将上线游戏", color = SubtleInk, fontSize = 12.sp)
        }
        return
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // The row builder is created once per content build and then called for each index with
        // the current item scope.
        val row = UpcomingGameRow(games, loadingIds, subscribedIds, onSubscribe)
        // Items are addressed by index, and the key looks up that game's id, so it stays tied to
        // the game rather than its position.
        items(games.size, key = { games[it].id }) { index -> row(this, index) }
    }
}

@Composable
private fun HomeHeader() = Unit

/**
 * A rounded, slightly elevated bar; the whole surface is one tap target that calls onSearch.
 */
@Composable
private fun HomeSearchPill(onSearch: () -> Unit) {
    Surface(
        onClick = onSearch,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(46.dp),
        shape = RoundedCornerShape(20.dp),
        color = Color(0xFFFAFAFC),
        shadowElevation = 2.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text("", color = Color(0xFFB5B5B5), fontSize = 14.sp)
        }
    }
}

/**
 * Full-width spinner used as a single list item while home content is loading.
 */
@Composable
private fun HomeLoadingIndicator() {
    CircularProgressIndicator(
        modifier = Modifier.fillMaxWidth().padding(28.dp).size(28.dp),
        color = HamsterOrange,
        strokeWidth = 2.dp,
    )
}

@Composable
private fun HomeEmptyPlaceholder() {
    Text(
        text = "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(18.dp),
        color = SubtleInk,
        fontSize = 12.sp,
    )
}

/**
 * Only called for sections whose title is not blank; the others get HomeSectionSpacer instead.
 */
@Composable
private fun HomeSectionTitle(section: HomeContentSection) {
    Text(
        text = section.title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 8.dp),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Adds 8dp of space where a section has no title, so untitled sections stay separated.
 */
@Composable
private fun HomeSectionSpacer() = Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp))

/**
 * Used for "game_list_2" sections: a horizontal row of dense icons keyed only by game id.
 */
@Composable
private fun LandscapeSection(section: HomeContentSection, onGame: (Game) -> Unit) {
    LazyRow(modifier = Modifier.padding(horizontal = 16.dp)) {
        items(section.games, key = { it.id }) { game ->
            DenseGameIcon(game) { onGame(game) }
        }
    }
}

/**
 * Used for recommendation sections: the row uses the smaller library icon instead of the dense
 * one.
 */
@Composable
private fun IconSection(section: HomeContentSection, onGame: (Game) -> Unit) {
    LazyRow(modifier = Modifier.padding(horizontal = 16.dp)) {
        items(section.games, key = { it.id }) { game ->
            LibraryGameIcon(game) { onGame(game) }
        }
    }
}

@Composable
private fun HomeFooter() = Unit

/**
 * Reports the section key, not its title; the selected chip uses the accent color.
 */
@Composable
private fun LibrarySectionChip(section: LibraryContentSection, selected: Boolean, onSection: (String) -> Unit) {
    TextButton(onClick = { onSection(section.key) }) { Text(section.title, color = if (selected) HamsterOrange else SubtleInk) }
}

/**
 * Reports the category name, which also serves as its key in LibraryScreen.
 */
@Composable
private fun CategoryChip(category: GameCategory, onCategory: (String) -> Unit) {
    TextButton(onClick = { onCategory(category.name) }) { Text(category.name, fontSize = 12.sp) }
}
