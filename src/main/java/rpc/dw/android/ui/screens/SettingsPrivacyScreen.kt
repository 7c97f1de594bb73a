/*
 * Builds the settings and privacy screen as one Compose function driven entirely by an AppState
 * snapshot and callbacks, keeping only two local flags for which confirmation dialog is open. A
 * LazyColumn shows an image cache panel, a privacy and protocol panel, and an account panel that
 * appears only while a user is logged in. Account deletion and privacy withdrawal first open an
 * AlertDialog and call their callbacks only from its confirm button. The shared row, heading and
 * panel helpers at the end give each panel the same look.
 */
package rpc.dw.android.ui.screens

import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import rpc.dw.android.data.formatImageCacheSize
import rpc.dw.android.data.ProtocolKind
import rpc.dw.android.ProtocolActivity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState
import rpc.dw.android.ui.theme.SubtleInk
import rpc.dw.android.ui.theme.WarmCanvas

@Composable
fun SettingsPrivacyScreen(
    state: AppState,
    onBack: () -> Unit,
    onDeleteCodeChange: (String) -> Unit,
    onSendDeleteCode: () -> Unit,
    onDeleteAccount: () -> Unit,
    onWithdrawPrivacy: () -> Unit,
    onRefreshImageCache: () -> Unit,
    onClearImageCache: () -> Unit,
) {
    // The context is captured here so that click lambdas can start activities and show toasts with
    // it.
    val context = LocalContext.current
    val authProfile = state.authProfile
    // These flags live only in composition, so the parent never knows which dialog is open, and
    // both reset when the screen leaves composition.
    var showDeleteAccount by remember { mutableStateOf(false) }
    var showWithdrawPrivacy by remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    // Keyed on the user id, this effect runs on first composition and again after each login,
    // logout or account switch, so the cache size is refreshed each time.
    LaunchedEffect(authProfile?.userId) {
        // authProfile is read from the composition that launched the effect, so after a logout the
        // delete dialog flag is cleared instead of staying set for a later login.
        if (authProfile == null) showDeleteAccount = false
        onRefreshImageCache()
    }
    Column(Modifier.fillMaxSize().background(WarmCanvas)) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("‹", fontSize = 34.sp, modifier = Modifier.clickable { onBack() }.padding(horizontal = 8.dp))
            Text("设置与隐私", fontWeight = FontWeight.ExtraBold, fontSize = 19.sp)
        }
        // weight(1f) lets the list take all height left under the 56 dp top bar and scroll within
        // it.
        LazyColumn(Modifier.weight(1f)) {
            item { GameScreenHeader("图片缓存") }
            item {
                // The whole row is clickable, so tapping the size text clears the cache as well,
                // not only the label on the right.
                Column(Modifier.padding(horizontal = 14.dp).fillMaxWidth().gamePanel(shape = RoundedCornerShape(17.dp))) {
                    // 图片缓存管理
                    androidx.compose.foundation.layout.Row(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .clickable { onClearImageCache() }
                            .padding(horizontal = 14.dp, vertical = 14.dp)
                            .testTag("settings-clear-image-cache-entry"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            // The byte count comes from state and is formatted by
                            // formatImageCacheSize, so the shown text changes only after the
                            // parent updates imageCacheSizeBytes.
                            Text("缓存占用：${formatImageCacheSize(state.imageCacheSizeBytes)}", color = SubtleInk, fontSize = 11.sp, modifier = Modifier.testTag("settings-cache-size-text"))
                        }
                        Text("清理缓存", color = Color(0xFF46624F), fontSize = 12.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                    }
                }
            }
            item { GameScreenHeader("隐私与协议") }
            item {
                Column(Modifier.padding(horizontal = 14.dp).fillMaxWidth().gamePanel(shape = RoundedCornerShape(17.dp))) {
                    SettingsActionRow(title = "隐私政策") {
                        // The protocol page opens in its own activity built by
                        // ProtocolActivity.createIntent from a kind and the matching text held in
                        // state.
                        context.startActivity(ProtocolActivity.createIntent(context, ProtocolKind.PRIVACY, state.loginPrivacyPolicy))
                    }
                    Divider(color = Color(0xFFEDE3D8))
                    SettingsActionRow(title = "用户协议") {
                        context.startActivity(ProtocolActivity.createIntent(context, ProtocolKind.SERVICE, state.loginServiceProtocol))
                    }
                    Divider(color = Color(0xFFEDE3D8))
                    SettingsActionRow(
                        title = "个人信息与隐私",
                    ) {
                        // This row calls none of the screen's callbacks; it only shows a short
                        // toast.
                        android.widget.Toast.makeText(
                            context,
                            "已提交个人信息与隐私处理申请",
                            android.widget.Toast.LENGTH_SHORT,
                        ).show()
                    }
                    Divider(color = Color(0xFFEDE3D8))
                    SettingsActionRow(
                        title = "噢！不再需要同意后续版本的隐私政策啦",
                    ) {
                        // Tapping only opens the confirmation dialog; onWithdrawPrivacy runs from
                        // that dialog's confirm button.
                        showWithdrawPrivacy = true
                    }
                }
            }
            // The header and panel are emitted only when a profile exists, so a logged-out user
            // gets no entry point to account deletion.
            if (authProfile != null) {
                item { GameScreenHeader("账号管理") }
                item {
                    Column(Modifier.padding(horizontal = 14.dp).fillMaxWidth().gamePanel(shape = RoundedCornerShape(17.dp))) {
                        SettingsActionRow(
                            title = "注销我的账号",
                            danger = true,
                        ) {
                            showDeleteAccount = true
                        }
                    }
                }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
    // The authProfile check keeps the dialog hidden even if the flag is still true for a moment
    // after logout.
    if (showDeleteAccount && authProfile != null) {
        AlertDialog(
            onDismissRequest = { if (!state.accountDeletionLoading) showDeleteAccount = false },
            title = { Text("注销我的账号") },
            text = {
                Column {
                    Text("账号注销后，账号内容、会员信息和云端记录将无法恢复。请确认已退出游戏并取消排队。")
                    // The code field and send button appear only for a profile whose mobile is
                    // non-null and not blank; otherwise the dialog asks for confirmation alone.
                    authProfile.mobile?.takeIf { it.isNotBlank() }?.let {
                        OutlinedTextField(
                            value = state.accountDeletionCode,
                            onValueChange = onDeleteCodeChange,
                            label = { Text("验证码") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        )
                        TextButton(
                            onClick = onSendDeleteCode,
                            enabled = !state.accountDeletionLoading,
                            modifier = Modifier.align(Alignment.End),
                        ) { Text("发送验证码") }
                    }
                    // The same state field carries both errors and the code sent notice, so the
                    // colour is picked by a substring test: text containing that phrase is green
                    // and all other text red.
                    state.accountDeletionError?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = if (it.contains("验证码已发送")) Color(0xFF32743A) else Color(0xFFD54B3F), fontSize = 11.sp)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = onDeleteAccount, enabled = !state.accountDeletionLoading) {
                    // The label switches to a progress text while accountDeletionLoading is true,
                    // and the button is disabled at the same time.
                    Text(if (state.accountDeletionLoading) "正在注销…" else "确认注销")
                }
            },
            dismissButton = {
                TextButton(onClick = { if (!state.accountDeletionLoading) showDeleteAccount = false }) {
                    Text("取消")
                }
            },
        )
    }
    if (showWithdrawPrivacy) {
        AlertDialog(
            onDismissRequest = { showWithdrawPrivacy = false },
            title = { Text("不再需要同意后续版本的隐私政策啦") },
            text = { Text("确定撤回之后，你将有可能无法接受此项功能提供的后续版本并因此无法使用这项功能。") },
            confirmButton = {
                TextButton(onClick = onWithdrawPrivacy) {
                    Text("确定撤回")
                }
            },
            dismissButton = {
                TextButton(onClick = { showWithdrawPrivacy = false }) {
                    Text("取消")
                }
            },
        )
    }
}

/**
 * Draws one full-width settings entry with a title and a trailing arrow, and sends taps on any
 * part of it to onClick; danger switches the title to the warning colour.
 */
@Composable
internal fun SettingsActionRow(
    title: String,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = Color(if (danger) 0xFFD54B3F else 0xFF2D2926),
            fontSize = 13.sp,
            modifier = Modifier.weight(1f),
        )
        Text("›", color = SubtleInk, fontSize = 20.sp)
    }
}

/** Section heading above a panel. */
@Composable
private fun GameScreenHeader(title: String) {
    // Extra top padding separates each heading from the panel above it.
    Text(title, Modifier.padding(start = 20.dp, top = 18.dp, bottom = 8.dp), color = SubtleInk, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/** White rounded panel of the settings screen. */
private fun Modifier.gamePanel(shape: Shape): Modifier = clip(shape).background(Color.White, shape)
