/*
 * Draws a game's page as one scrolling list above a fixed start bar, with the review editor, save
 * rename and start reminder dialogs drawn over it. The screen keeps no data of its own: everything
 * it shows comes from AppState, and every action goes up through a callback, so a result appears
 * only once the caller updates that state. An effect keyed on game id and tab asks for reviews or
 * saves when their tab is selected. Another effect clears a notice after NOTICE_MILLIS. Editor
 * text, the recommend flag, the editor's open flag and the save being renamed are remembered per
 * game id, so they reset when another game is shown. The helpers at the end format backend times,
 * play minutes and save names.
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import rpc.dw.android.data.saveActionBlockedReason
import rpc.dw.android.model.AppState
import rpc.dw.android.model.CloudSave
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameDetailTab
import rpc.dw.android.model.GameReview
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * A game's page: hero, identity, tags, info row, then the tabs 详情 / 评价 / 存档, with the start bar
 * below and the start reminder over it. Reviews and saves are loaded when their tab shows.
 */
@Composable
fun GameDetailScreen(
    game: Game,
    relatedGames: List<Game>,
    isFavorite: Boolean,
    state: AppState,
    onFavorite: () -> Unit,
    onBack: () -> Unit,
    onStart: () -> Unit,
    onOpenSvip: () -> Unit,
    onGame: (Game) -> Unit,
    onLogin: () -> Unit,
    onSelectTab: (GameDetailTab) -> Unit,
    onLoadReviews: () -> Unit,
    onSubmitReview: (String, Boolean) -> Unit,
    onDeleteReview: (Int) -> Unit,
    onLikeReview: (Int) -> Unit,
    onOpenReview: (GameReview) -> Unit,
    onLoadSaves: () -> Unit,
    onRenameSave: (Int, String) -> Unit,
    onRestoreSave: (Int) -> Unit,
    onClearNotice: () -> Unit,
    onConfirmStartReminder: (Boolean) -> Unit,
    onDismissStartReminder: () -> Unit,
) {
    // System back goes to onBack while this screen is composed.
    BackHandler(onBack = onBack)
    val tab = state.detailTab
    // Keyed on both game id and tab, so opening another game while on 评价 loads that game's reviews
    // again. Recomposing on the same tab loads nothing, and INFO never loads.
    LaunchedEffect(game.id, tab) {
        when (tab) {
            GameDetailTab.REVIEWS -> onLoadReviews()
            GameDetailTab.SAVES -> onLoadSaves()
            GameDetailTab.INFO -> Unit
        }
    }
    // A notice is shown for a moment, then cleared.
    LaunchedEffect(state.detailNotice) {
        if (state.detailNotice != null) {
            // If detailNotice changes during the wait, the effect restarts, so the newer notice
            // also gets the full 2.5 s before it is cleared.
            delay(NOTICE_MILLIS)
            onClearNotice()
        }
    }
    // These values are reset when game.id changes, so a half-written review does not carry over to
    // another game.
    val reviewText = remember(game.id) { mutableStateOf("") }
    val reviewRecommends = remember(game.id) { mutableStateOf(true) }
    val reviewEditorOpen = remember(game.id) { mutableStateOf(false) }
    // Null means no rename dialog. A save here opens RenameSaveDialog below.
    var renaming by remember(game.id) { mutableStateOf<CloudSave?>(null) }
    Column(Modifier.fillMaxSize().navigationBarsPadding()) {
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            item { DetailHeroItem(game, isFavorite, onFavorite, onBack).Content() }
            item { DetailIdentityItem(game).Content() }
            item { GameSubtitleText(game)(this) }
            item { with(DetailTagsItem(game)) { invoke() } }
            item { DetailInfoRowContent(game) }
            item { GameDetailTabsItem(tab, state, onSelectTab)(this) }
            // The notice and error rows are added only when set, so the rows after them move down
            // only while they are present.
            if (state.detailNotice != null) item { GameReviewSurfaceItem(state)(this) }
            if (state.detailError != null) item { GameDetailErrorItem(state, onGame, game)(this) }
            when (tab) {
                GameDetailTab.INFO -> {
                    item { with(DetailDescriptionItem(game)) { invoke() } }
                    item { Spacer(Modifier.size(16.dp)) }
                    item { InfoItemsRelatedContent(relatedGames, game, onGame)(this) }
                }
                GameDetailTab.REVIEWS -> {
                    item {
                        ReviewSummaryRow(state) {
                            OpenReviewEditorAction(state, onLogin, reviewText, reviewRecommends, reviewEditorOpen)()
                        }
                    }
                    // No summary yet counts as no reviews.
                    val reviews = state.reviewSummary?.reviews.orEmpty()
                    when {
                        // Each placeholder applies only while the list is empty, so a reload or an
                        // error after reviews have arrived leaves them listed. Loading is checked
                        // before the error, and the error before the empty text.
                        state.isReviewsLoading && reviews.isEmpty() -> item { LoadingRow() }
                        state.reviewsError != null && reviews.isEmpty() -> item { DetailError(state.reviewsError, onLoadReviews) }
                        reviews.isEmpty() -> item { EmptyText("还没有评价，来写第一条吧") }
                    }
                    // Keyed by review id, so a repeated id in the summary would make the list
                    // throw.
                    items(reviews, key = { it.id }) { review ->
                        Box(Modifier.padding(horizontal = 16.dp, vertical = 5.dp).clickable { onOpenReview(review) }) {
                            ReviewCard(
                                review,
                                state.detailOperation,
                                onLikeReview,
                                mine = review.userId == state.authProfile?.userId,
                                onDelete = onDeleteReview,
                            )
                        }
                    }
                }
                GameDetailTab.SAVES -> {
                    // Saves need an account, so a signed-out user sees only the login prompt.
                    if (state.authProfile == null) {
                        item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { SaveLoginPrompt(onLogin)() } }
                    } else {
                        // Worked out once and used both for the reason text and to block the
                        // actions on every card.
                        val blocked = state.saveActionBlockedReason()
                        if (blocked != null) item { BlockedReasonText(blocked).Content() }
                        when {
                            state.isSavesLoading && state.cloudSaves.isEmpty() -> item { LoadingRow() }
                            // Unlike the reviews tab, a saves error shows even when saves are
                            // listed. It only gives way to the loading row while the list is still
                            // empty.
                            state.savesError != null -> item { DetailError(state.savesError, onLoadSaves) }
                            state.cloudSaves.isEmpty() -> item { EmptyText("暂无云存档，游玩后会自动保存") }
                        }
                        items(state.cloudSaves, key = { it.id }) { save ->
                            OCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp), corner = 14.dp) {
                                SaveCardContent(
                                    save,
                                    busy = state.saveOperation?.endsWith(":${save.id}") == true,
                                    operation = state.saveOperation,
                                    operationsBlocked = blocked != null,
                                    onRename = { renaming = it },
                                    onRestore = { onRestoreSave(it.id) },
                                )
                            }
                        }
                    }
                }
            }
            item { Spacer(Modifier.size(24.dp)) }
        }
        // Sits outside the LazyColumn, so the start bar stays in place while the list scrolls.
        StartBar(game, state, onStart, onOpenSvip)
    }
    if (reviewEditorOpen.value) {
        ReviewEditorDialog(state, reviewText, reviewRecommends, reviewEditorOpen, onSubmitReview)
    }
    renaming?.let { save ->
        RenameSaveDialog(save, onDismiss = { renaming = null }) { remark ->
            renaming = null
            onRenameSave(save.id, remark)
        }
    }
    // A reminder for another game is ignored on this page. The do-not-show flag is remembered per
    // reminder, so each new reminder starts unticked.
    state.startGameReminder?.takeIf { it.gameId == game.id }?.let { reminder ->
        val doNotShowAgain = remember(reminder) { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = onDismissStartReminder,
            title = { Text("启动提示") },
            text = { ReminderContent(reminder, doNotShowAgain).Content() },
            confirmButton = { ConfirmReminderButton(onConfirmStartReminder, doNotShowAgain).Content() },
            dismissButton = { TextButton(onClick = onDismissStartReminder) { Text("取消") } },
        )
    }
}

/**
 * 2.5 seconds before a detail notice is cleared.
 */
private const val NOTICE_MILLIS = 2_500L

/** English name, maker and release date, those the game has. */
@Composable
internal fun DetailIdentity(game: Game) {
    // Nulls and blanks are both dropped. For example, englishName "X", no maker and a blank
    // release date give just "X", and with no facts at all nothing is drawn.
    val facts = listOfNotNull(game.englishName, game.manufacturer, game.releaseDate).filter { it.isNotBlank() }
    if (facts.isNotEmpty()) {
        Text(
            facts.joinToString(" · "),
            modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp),
            color = SubtleInk,
            fontSize = 12.sp,
        )
    }
}

/** An error line with 重试; shows nothing without a message. */
@Composable
internal fun DetailError(message: String?, onRetry: () -> Unit) {
    if (message == null) return
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp)
            .background(Color(0xFFFFEEEB), RoundedCornerShape(10.dp)).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, Modifier.weight(1f).padding(vertical = 9.dp), color = Color(0xFFB24B44), fontSize = 12.sp)
        Text("重试", Modifier.clickable(onClick = onRetry).padding(8.dp), color = HamsterOrange, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/** The three tabs; 评价 carries the number of reviews. */
@Composable
internal fun DetailTabs(selected: GameDetailTab, reviewTotal: Int, onSelect: (GameDetailTab) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        // Tabs appear in the enum's declaration order.
        GameDetailTab.entries.forEach { tab ->
            val label = if (tab == GameDetailTab.REVIEWS && reviewTotal > 0) "${tab.title} $reviewTotal" else tab.title
            Text(
                label,
                Modifier.clickable { onSelect(tab) }.padding(vertical = 8.dp),
                color = if (tab == selected) HamsterOrange else SubtleInk,
                fontSize = 16.sp,
                fontWeight = if (tab == selected) FontWeight.ExtraBold else FontWeight.Medium,
            )
        }
    }
}

/** A white rounded card. */
@Composable
internal fun OCard(modifier: Modifier, corner: Dp, content: @Composable () -> Unit) {
    Surface(modifier, shape = RoundedCornerShape(corner), color = Color.White, content = content)
}

/** The backend's time (epoch seconds or milliseconds, or text) as 年-月-日 时:分. */
internal fun toDisplayTime(value: String): String {
    // Text that is not a whole number is shown as-is, cut to 16 characters, which is the length of
    // a 年-月-日 时:分 string.
    val number = value.trim().toLongOrNull() ?: return value.take(16)
    // Values below 100_000_000_000 are taken as seconds. For example, 1_700_000_000 becomes
    // 1_700_000_000_000 ms, while a value already in milliseconds is above the threshold and kept.
    // The result is formatted in the device's default time zone.
    val millis = if (number < 100_000_000_000L) number * 1000 else number
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis))
}

internal fun toArchiveTime(value: String): String = "存档时间 ${toDisplayTime(value)}"

/** 45 → "45 分钟", 90 → "1 小时 30 分钟". */
internal fun toPlayTime(minutes: Int): String = when {
    // 120 → "2 小时", with no "0 分钟" part.
    minutes < 60 -> "$minutes 分钟"
    minutes % 60 == 0 -> "${minutes / 60} 小时"
    else -> "${minutes / 60} 小时 ${minutes % 60} 分钟"
}

/** The save's remark, or its number when it has none. */
internal fun displayName(save: CloudSave): String = save.remark.ifBlank { "云存档 #${save.id}" }

/** Signed out, asks for login; otherwise opens the editor filled with the user's own review. */
internal fun openReviewEditor(
    state: AppState,
    onLogin: () -> Unit,
    text: MutableState<String>,
    recommends: MutableState<Boolean>,
    open: MutableState<Boolean>,
) {
    // Returns right after asking for login, so a signed-out user never opens the editor.
    if (state.authProfile == null) return onLogin()
    val mine = state.reviewSummary?.myReview
    // Without an earlier review of the user's, the editor opens empty with 推荐 selected.
    text.value = mine?.content.orEmpty()
    recommends.value = mine?.recommends ?: true
    open.value = true
}

@Composable
private fun ReviewSummaryRow(state: AppState, onWrite: () -> Unit) {
    val summary = state.reviewSummary
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A total of 0 shows 暂无评分 rather than a percentage.
            Text(if (summary == null || summary.total == 0) "暂无评分" else "好评率 ${summary.recommendPercent}%", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            Text("${summary?.total ?: 0} 条评价", color = SubtleInk, fontSize = 11.sp)
        }
        Surface(onClick = onWrite, shape = RoundedCornerShape(10.dp), color = PaleOrange) { ReviewActionLabel(summary) }
    }
}

@Composable
private fun ReviewEditorDialog(
    state: AppState,
    text: MutableState<String>,
    recommends: MutableState<Boolean>,
    open: MutableState<Boolean>,
    onSubmit: (String, Boolean) -> Unit,
) {
    val existing = state.reviewSummary?.myReview != null
    // Not keyed, but reset when the dialog leaves composition, so reopening the editor starts
    // unsubmitted.
    var submitted by remember { mutableStateOf(false) }
    // Closes once the store has saved the review; a rejected review keeps the dialog with its error.
    LaunchedEffect(state.detailOperation, state.detailError) {
        // Acts only after this dialog has submitted and the operation has ended, so an error or
        // operation left over from before cannot close it. If the submit ends with no error, the
        // dialog closes. If it ends with an error, the dialog stays open with the message and can
        // be submitted again.
        if (submitted && state.detailOperation == null) {
            submitted = false
            if (state.detailError == null) open.value = false
        }
    }
    AlertDialog(
        onDismissRequest = { open.value = false },
        title = { Text(if (existing) "修改评价" else "写评价") },
        text = {
            Column {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(true to "推荐", false to "不推荐").forEach { (value, label) ->
                        Text(
                            label,
                            Modifier.clickable { recommends.value = value }
                                .background(if (recommends.value == value) PaleOrange else Color(0xFFF0EBE7), RoundedCornerShape(8.dp))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = if (recommends.value == value) HamsterOrange else SubtleInk,
                            fontSize = 12.sp,
                        )
                    }
                }
                OCard(Modifier.fillMaxWidth().padding(top = 10.dp), corner = 10.dp) {
                    ReviewEditorField(text.value) { text.value = it }
                }
                if (submitted || state.detailError != null) {
                    state.detailError?.let { Text(it, Modifier.padding(top = 6.dp), color = Color(0xFFB24B44), fontSize = 11.sp) }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    submitted = true
                    onSubmit(text.value, recommends.value)
                },
                enabled = state.detailOperation == null,
            ) { ReviewEditorDialogButton(loading = state.detailOperation != null, existing = existing) }
        },
        dismissButton = { TextButton(onClick = { open.value = false }) { Text("取消") } },
    )
}

@Composable
private fun RenameSaveDialog(save: CloudSave, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Starts from the save's current remark. Input is cut to 30 characters on every change, so
    // pasted text longer than that is truncated.
    var remark by remember(save.id) { mutableStateOf(save.remark) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("存档备注") },
        text = { OutlinedTextField(remark, { remark = it.take(30) }, singleLine = true, placeholder = { Text("最多 30 个字") }) },
        confirmButton = { TextButton(onClick = { onConfirm(remark) }) { Text("保存") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/** 会员畅玩 / 启动云主机, and SVIP for a user who isn't one. */
@Composable
private fun StartBar(game: Game, state: AppState, onStart: () -> Unit, onOpenSvip: () -> Unit) {
    // A detail operation starting with "start:" means a start is running. The button is then
    // disabled and shows a spinner instead of its label.
    val starting = state.detailOperation?.startsWith("start:") == true
    Row(
        Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Also true when signed out (null profile), so the SVIP offer shows for anyone without
        // SVIP.
        if (state.authProfile?.isSvip != true) {
            OutlinedButton(onClick = onOpenSvip, shape = RoundedCornerShape(14.dp)) { Text("开通SVIP", color = HamsterOrange) }
        }
        Button(
            onClick = onStart,
            modifier = Modifier.weight(1f),
            enabled = !starting,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange),
        ) {
            if (starting) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            else with(DetailPurchaseLabel(game)) { invoke() }
        }
    }
}

@Composable
private fun LoadingRow() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(24.dp), color = HamsterOrange, strokeWidth = 2.dp)
    }
}

@Composable
private fun EmptyText(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(24.dp), color = SubtleInk, fontSize = 12.sp)
}
