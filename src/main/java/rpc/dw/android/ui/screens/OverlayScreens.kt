/*
 * Compose screens for a favorites list, a search page and a small value-and-label card. Both
 * screens take all their data as parameters and report user actions through callbacks, with no
 * remembered state of their own. SearchScreen reads the query, results, loading flag and error
 * from AppState, sends every edit through onQuery and sends search requests through onSubmit. Each
 * screen registers a BackHandler, so both the system back gesture and the on-screen back glyph end
 * in onBack. List rows come from FavoritesItemsContent and SearchItemsContent, which are built
 * from the list and the tap callback and then invoked with each index.
 */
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
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * Shows the given favorites as a scrolling list, with a header that holds a back glyph, a title
 * and the item count, or a centered empty message when the list has no games.
 */
@Composable
fun FavoritesScreen(games: List<Game>, onBack: () -> Unit, onGame: (Game) -> Unit) {
    // While this screen is in composition, the system back action calls onBack instead of the
    // default back handling, matching the header glyph.
    BackHandler(onBack = onBack)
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
            // The count comes straight from games.size, so it always matches the rows shown below,
            // for example 3 games shows "3 款".
            Text("${games.size} 款", color = SubtleInk, fontSize = 12.sp)
        }
        // The empty message fills the remaining space, and no LazyColumn is created in that case.
        if (games.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("♡", color = Color(0xFFB9AFA7), fontSize = 52.sp)
                    Text("还没有收藏游戏", fontWeight = FontWeight.Bold)
                    Text(
                        "在游戏详情点击收藏后会显示在这里",
                        color = SubtleInk,
                        fontSize = 12.sp
                    )
                }
            }
        } else LazyColumn(Modifier.fillMaxSize()) {
            // Each row is keyed by its game id, so Compose keeps a row's state with its game when
            // the list changes order. Ids must be unique within the list, because LazyColumn
            // throws on a duplicate key.
            items(
                games.size,
                key = { games[it].id }
            ) { index ->
                with(FavoritesItemsContent(games, onGame)) { invoke(index) }
            }
        }
    }
}

/**
 * Search page made of a query bar, an optional progress bar and error row, then either suggestions
 * or a results header, and finally a result list or an empty message.
 */
@Composable
fun SearchScreen(
    state: AppState,
    onQuery: (String) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onGame: (Game) -> Unit
) {
    BackHandler(onBack = onBack)
    // The trimmed query decides whether search is enabled and which section is shown, while the
    // text field shows the raw state.searchQuery. For example, typing "  " hides the placeholder,
    // but the query counts as blank, so the hot words stay visible and the search action stays
    // disabled.
    val query = state.searchQuery.trim()
    val results = state.searchResults
    val keyboard = LocalSoftwareKeyboardController.current
    // All three entry points, the keyboard Search key, the search text and the retry link, go
    // through this guard, so onSubmit never runs for a blank query.
    val submit: () -> Unit = {
        if (query.isNotBlank()) {
            // The keyboard controller can be null, and then hiding is skipped while the submit
            // still goes ahead.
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
                Text("⌕", color = SubtleInk, fontSize = 22.sp)
                Spacer(Modifier.width(7.dp))
                // Single-line field whose IME action is Search, so the keyboard shows a search key
                // that runs the same guarded submit.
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
                            // The placeholder tests the untrimmed text, so any typed character,
                            // even a space, removes it.
                            if (state.searchQuery.isEmpty())
                                Text("输入游戏名或玩法", color = SubtleInk, fontSize = 13.sp)
                            inner()
                        }
                    }
                )
                // The clear glyph appears only when there is text, and it empties the query
                // through the same onQuery callback used for typing.
                if (state.searchQuery.isNotEmpty()) {
                    Text(
                        "×",
                        Modifier.clickable { onQuery("") },
                        color = SubtleInk,
                        fontSize = 22.sp
                    )
                }
            }
            // The search text is disabled and greyed out while the trimmed query is blank, and
            // turns orange and clickable otherwise.
            Text(
                "搜索",
                Modifier
                    .clickable(enabled = query.isNotBlank(), onClick = submit)
                    .padding(start = 10.dp, top = 10.dp, bottom = 10.dp),
                color = if (query.isBlank()) SubtleInk else HamsterOrange,
                fontWeight = FontWeight.Bold
            )
        }
        // The progress bar depends only on isSearchLoading, so it can appear together with the
        // error row.
        if (state.isSearchLoading) {
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = HamsterOrange)
        }
        // The error row appears whenever searchError is set. Its retry link reuses submit, so it
        // does nothing while the query is blank.
        state.searchError?.let {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(PaleOrange)
                    .padding(horizontal = 16.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    it,
                    Modifier.weight(1f),
                    color = Color(0xFF8A4B25),
                    fontSize = 11.sp
                )
                Text(
                    "重试",
                    Modifier
                        .clickable(onClick = submit)
                        .padding(6.dp),
                    color = HamsterOrange,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // A blank query shows hot words and a recommendation title, and any other query shows the
        // results header.
        if (query.isBlank()) {
            Text(
                "热门搜索",
                Modifier.padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a hot word only fills the query through onQuery. The search is not
                // started until the user submits it.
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
            // While loading, the header shows a searching notice instead of the count of the
            // current results.
            Text(
                if (state.isSearchLoading) "正在搜索…" else "找到 ${results.size} 款游戏",
                color = SubtleInk,
                fontSize = 11.sp
            )
        }
        // The empty message needs both an empty result list and no load in progress. This check is
        // independent of the query, so it is also reached under the hot words when the query is
        // blank.
        if (results.isEmpty() && !state.isSearchLoading) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⌕", color = Color(0xFFB9AFA7), fontSize = 52.sp)
                Text("没有找到相关游戏", fontWeight = FontWeight.Bold)
                Text("换个关键词试试", color = SubtleInk, fontSize = 12.sp)
            }
        } else LazyColumn {
            // Search rows have no key, so Compose tracks them by position only.
            items(results.size) { index ->
                with(SearchItemsContent(results, onGame)) { invoke(index) }
            }
        }
    }
}

/**
 * White rounded card with a bold value above a small grey label. The caller's modifier sets the
 * card's size or weight in its parent.
 */
@Composable
internal fun InfoBlock(
    value: String,
    label: String,
    modifier: Modifier
) {
    Surface(modifier, RoundedCornerShape(13.dp), Color.White) {
        Column(
            Modifier.padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value is limited to one line and ends in an ellipsis when it is too long, so
            // cards placed side by side keep the same height.
            Text(
                value,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(label, color = SubtleInk, fontSize = 10.sp)
        }
    }
}
