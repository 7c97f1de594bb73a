package rpc.dw.android.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.data.queueLabel
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.SectionTitle
import rpc.dw.android.ui.theme.hamsterOrange
import rpc.dw.android.ui.theme.paleOrange
import rpc.dw.android.ui.theme.subtleInk

@Composable
fun DetailScreen(
    game: Game,
    relatedGames: List<Game>,
    favorite: Boolean,
    onFavorite: () -> Unit,
    onBack: () -> Unit,
    onStart: () -> Unit,
    onGame: (Game) -> Unit
) {
    // Routes the system back gesture to onBack, the same action as the header's ‹ button, so the
    // screen closes through the caller.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the list only the height left over after the bottom bar is measured.
        // Without it, the list would push the start bar off screen.
        LazyColumn(Modifier.weight(1f)) {
            item { DetailHeader(game = game, favorite = favorite, onBack = onBack, onFavorite = onFavorite) }
            item { DetailInfo(game = game) }
            item { DetailDescription(game = game) }
            item { DetailMedia(game = game) }
            item { DetailSpacer() }
            item { DetailTags() }
            item { RelatedGames(games = relatedGames, current = game, onGame = onGame) }
            item { DetailFooter() }
        }
        // The bar sits outside the LazyColumn, so it stays fixed while details scroll.
        // navigationBarsPadding keeps the button above the system navigation bar.
        Surface(color = Color.White, shadowElevation = 12.dp) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes whatever width is left after the fixed 164dp button.
                Column(Modifier.weight(1f)) {
                    Text(
                        game.queueLabel(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text("将消耗可用时长", color = subtleInk, fontSize = 10.sp)
                }
                Button(
                    onClick = onStart,
                    Modifier
                        .height(48.dp)
                        .width(164.dp),
                    RoundedCornerShape(14.dp),
                    ButtonDefaults.buttonColors(containerColor = hamsterOrange)
                ) {
                    // The label switches on isBooked, but onStart is the same callback in both
                    // cases.
                    DetailStartLabel(game)
                }
            }
        }
    }
}

@Composable
private fun DetailStartLabel(game: Game) {
    Text(
        if (game.isBooked) "进入队列" else "开始游戏",
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun DetailHeader(
    game: Game,
    favorite: Boolean,
    onBack: () -> Unit,
    onFavorite: () -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(listOf(game.colors[0], game.colors[1])))
            .statusBarsPadding()
            .padding(17.dp)
    ) {
        Column(Modifier.fillMaxWidth()) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconGlass(text = "‹", onClick = onBack)
                Spacer(Modifier.weight(1f))
                IconGlass(
                    text = if (favorite) "♥" else "♡",
                    color = if (favorite) paleOrange else Color.White,
                    onClick = onFavorite
                )
            }
            game.BigCover(size = 118)
            Spacer(Modifier.height(16.dp))
            // The pill appears only for booked games and sits between the cover and the name.
            if (game.isBooked) Pill("正在预约中 · 第 2 位", Color.White)
            Text(
                game.name,
                color = Color.White,
                modifier = Modifier.padding(top = 7.dp),
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // Tag pills use translucent white so the header gradient shows through them.
            Wrap(game.tags) { Pill(it, Color(0x24FFFFFF), Color.White, 10, 4) }
        }
    }
}

@Composable
private fun DetailInfo(game: Game) {
    // Each block has weight 1f, so the three blocks share the row width equally whatever their
    // text length.
    Row(Modifier.padding(15.dp), Arrangement.spacedBy(10.dp)) {
        // The "#" prefix marks the value as an id. The label below states what it is.
        InfoBlock("#${game.id}", "游戏ID", Modifier.weight(1f))
        InfoBlock(game.gma, "版本", Modifier.weight(1f))
        InfoBlock(game.duration, "时长", Modifier.weight(1f))
    }
}

@Composable
private fun DetailDescription(game: Game) {
    SectionTitle("游戏介绍")
    Surface(
        Modifier.padding(horizontal = 17.dp),
        RoundedCornerShape(16.dp),
        Color.White
    ) {
        Text(
            game.description,
            Modifier.padding(13.dp),
            color = Color(0xFF52575E),
            fontSize = 12.sp,
            lineHeight = 21.sp
        )
    }
}

@Composable
private fun DetailMedia(game: Game) {
    SectionTitle("介绍视频")
    LazyRow(
        Modifier.padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Always three tiles, independent of the game.
        items(3) {
            Surface(
                Modifier.size(width = 150.dp, height = 96.dp),
                RoundedCornerShape(14.dp),
                Color(0xFF111111)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("▶", color = Color.White, fontSize = 28.sp)
                }
            }
        }
    }
}

@Composable
private fun DetailSpacer() {
    Spacer(Modifier.height(14.dp))
}

@Composable
private fun DetailTags() {
    SectionTitle("标签")
    Wrap(
        listOf("新游首发", "动作冒险", "开放世界", "战斗", "加快进入队列"),
        Modifier.padding(horizontal = 17.dp)
    ) { Pill(it, paleOrange, softInk, 11, 8) }
}

@Composable
private fun RelatedGames(
    games: List<Game>,
    current: Game,
    onGame: (Game) -> Unit
) {
    SectionTitle("相关推荐", "查看更多")
    Column(Modifier.padding(horizontal = 17.dp)) {
        // The current game is removed before take(5), so it never uses up one of the five slots.
        // If the list holds only the current game, the title still shows with no rows under it.
        // This is a plain Column because it sits inside a LazyColumn item, and a nested vertical
        // lazy list there would get unbounded height.
        games
            .filterNot { it.id == current.id }
            .take(5)
            .forEachIndexed { index, game ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onGame(game) }
                        .padding(vertical = 9.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    game.SmallCover(size = 42)
                    Column(Modifier.padding(start = 10.dp).weight(1f)) {
                        Text(game.gma, color = subtleInk, fontSize = 10.sp)
                        Text(
                            game.name,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The rating alternates by row position. Indexes 0 and 3 show 9.4, and indexes
                    // 1, 2 and 4 show 9.2.
                    Text(
                        if (index % 3 == 0) "★ 9.4" else "★ 9.2",
                        color = hamsterOrange,
                        fontSize = 11.sp
                    )
                }
            }
    }
}

@Composable
private fun DetailFooter() {
    Text(
        "接口数据与 GMAbuilder 桌面客户端保持一致",
        Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        textAlign = TextAlign.Center,
        color = subtleInk,
        fontSize = 11.sp
    )
}

@Composable
fun FavoritesScreen(games: List<Game>, onBack: () -> Unit, onGame: (Game) -> Unit) {
    BackHandler(onBack = onBack)
    // The navigation-bar inset is applied once to the whole column, so both the empty state and
    // the list stay clear of it.
    Column(Modifier
        .fillMaxSize()
        .navigationBarsPadding()) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "‹",
                Modifier
                    .clickable(onClick = onBack)
                    .padding(horizontal = 7.dp),
                fontSize = 34.sp
            )
            Text("我的收藏", fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.weight(1f))
            // Counts the list as passed in, so it matches the number of rows below.
            Text("${games.size} 款", color = subtleInk, fontSize = 12.sp)
        }
        // fillMaxSize here fills only the height left under the 52dp header row.
        if (games.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("♡", color = Color(0xFFB9AFA7), fontSize = 52.sp)
                    Text("还没有收藏游戏", fontWeight = FontWeight.Bold)
                    Text(
                        "在游戏详情点击收藏后会显示在这里",
                        color = subtleInk,
                        fontSize = 12.sp
                    )
                }
            }
        } else LazyColumn(Modifier.fillMaxSize()) {
            // Items are keyed by id, so row state follows the game when favorites are added or
            // removed. Ids must be unique in this list, because LazyColumn rejects duplicate keys.
            items(
                games.size,
                key = { games[it].id }
            ) { index ->
                val game = games[index]
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onGame(game) }
                        .padding(horizontal = 17.dp, vertical = 11.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    game.MediumCover(size = 55)
                    Column(Modifier.padding(start = 10.dp).weight(1f)) {
                        Text(game.gma, color = subtleInk, fontSize = 10.sp)
                        Text(
                            game.name,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(game.queueLabel(), color = subtleInk, fontSize = 10.sp)
                    }
                    Text("▶", color = hamsterOrange, fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
fun SearchScreen(
    state: AppState,
    onQuery: (String) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onGame: (Game) -> Unit
) {
    BackHandler(onBack = onBack)
    // The trimmed query decides whether submit is enabled and whether hot searches or results are
    // shown. A whitespace-only query counts as blank. The text field, placeholder and clear button
    // still use the raw searchQuery.
    val query = state.searchQuery.trim()
    val results = state.searchResults
    val keyboard = LocalSoftwareKeyboardController.current
    // Every search path goes through this lambda: the IME action, the 搜索 text and 重试. A blank
    // query does nothing, even from the keyboard. The keyboard is hidden before onSubmit runs. The
    // controller may be null, so hiding is skipped in that case.
    val submit: () -> Unit = {
        if (query.isNotBlank()) {
            keyboard?.hide()
            onSubmit()
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "‹",
                Modifier
                    .clickable(onClick = onBack)
                    .padding(horizontal = 7.dp),
                fontSize = 34.sp
            )
            Row(
                Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(Color(0xFFF0EBE7), RoundedCornerShape(14.dp))
                    .padding(horizontal = 13.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("⌕", color = subtleInk, fontSize = 22.sp)
                Spacer(Modifier.width(7.dp))
                // The field is bound to the untrimmed searchQuery. Binding it to the trimmed value
                // would delete spaces as the user types them.
                BasicTextField(
                    value = state.searchQuery,
                    onValueChange = onQuery,
                    modifier = Modifier.weight(1f),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { submit() }),
                    decorationBox = { inner ->
                        Box {
                            // The placeholder is drawn under inner() and only while the raw text
                            // is empty. A field holding only spaces therefore hides it.
                            if (state.searchQuery.isEmpty())
                                Text("输入游戏名或玩法", color = subtleInk, fontSize = 13.sp)
                            inner()
                        }
                    }
                )
                // Clearing goes through onQuery(""), so state stays the single source of the field
                // text.
                if (state.searchQuery.isNotEmpty()) {
                    Text(
                        "×",
                        Modifier.clickable { onQuery("") },
                        color = subtleInk,
                        fontSize = 22.sp
                    )
                }
            }
            // enabled mirrors the blank check inside submit, and the color gives the same signal
            // visually.
            Text(
                "搜索",
                Modifier
                    .clickable(enabled = query.isNotBlank(), onClick = submit)
                    .padding(start = 10.dp, top = 10.dp, bottom = 10.dp),
                color = if (query.isBlank()) subtleInk else hamsterOrange,
                fontWeight = FontWeight.Bold
            )
        }
        // The indicator shows only during loading and takes no space otherwise.
        if (state.isSearchLoading) {
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = hamsterOrange)
        }
        state.searchError?.let {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(paleOrange)
                    .padding(horizontal = 16.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    it,
                    Modifier.weight(1f),
                    color = Color(0xFF8A4B25),
                    fontSize = 11.sp
                )
                // Retry reuses submit, so it does nothing while the query is blank.
                Text(
                    "重试",
                    Modifier
                        .clickable(onClick = submit)
                        .padding(6.dp),
                    color = hamsterOrange,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        if (query.isBlank()) {
            Text(
                "热门搜索",
                Modifier.padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A hot word only fills the field through onQuery and does not submit. The list
                // then switches to the results header, but the search itself waits for an explicit
                // submit.
                listOf("动作", "手柄", "开放世界", "策略").forEach { word ->
                    Surface(
                        onClick = { onQuery(word) },
                        shape = RoundedCornerShape(9.dp),
                        color = Color.White
                    ) {
                        Text(word, Modifier.padding(horizontal = 11.dp, vertical = 7.dp), fontSize = 12.sp)
                    }
                }
            }
            SectionTitle("为你推荐", "近期热玩")
        } else Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text("搜索结果", fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.weight(1f))
            // While loading, this shows 正在搜索… instead of the count, because results may still hold
            // the previous search's list.
            Text(
                if (state.isSearchLoading) "正在搜索…" else "找到 ${results.size} 款游戏",
                color = subtleInk,
                fontSize = 11.sp
            )
        }
        // The empty state is held back while loading, so "没有找到" never flashes during a search.
        // This branch also covers a blank query, and state.searchResults is the list shown under
        // both the 为你推荐 and 搜索结果 headings.
        if (results.isEmpty() && !state.isSearchLoading) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⌕", color = Color(0xFFB9AFA7), fontSize = 52.sp)
                Text("没有找到相关游戏", fontWeight = FontWeight.Bold)
                Text("换个关键词试试", color = subtleInk, fontSize = 12.sp)
            }
        } else LazyColumn {
            // There is no key, so rows are tracked by position. A new result list reuses rows by
            // index.
            items(results.size) { index ->
                val game = results[index]
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onGame(game) }
                        .padding(horizontal = 17.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    game.MediumCover(size = 56)
                    Column(Modifier.padding(start = 10.dp).weight(1f)) {
                        Text(game.gma, color = subtleInk, fontSize = 10.sp)
                        Text(
                            game.name,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            game.tags.take(2).joinToString(" · "),
                            Modifier.padding(top = 5.dp),
                            color = subtleInk,
                            fontSize = 10.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        game.StatusLabel()
                        Text(game.duration, Modifier.padding(top = 5.dp), fontSize = 10.sp)
                    }
                }
            }
        }
    }
}

@Composable
private fun InfoBlock(
    value: String,
    label: String,
    modifier: Modifier
) {
    Surface(modifier, RoundedCornerShape(13.dp), Color.White) {
        Column(
            Modifier.padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A single line with ellipsis keeps all three blocks the same height when a value such
            // as a long version string is wide.
            Text(
                value,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(label, color = subtleInk, fontSize = 10.sp)
        }
    }
}
