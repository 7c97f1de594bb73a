/*
 * Renders the app's root screen from the store's state flow: a full-screen privacy consent gate
 * first, then the current route's page. HamsterApp collects MainStore.state and keeps saved page
 * state only for the current route and the pending login return route. It asks the store for game
 * metadata on detail routes and passes page rendering to HamsterAppRouteContent. The other
 * composables are building blocks: a loading and retry screen for games that are not available,
 * the consent screen with its decline confirmation and document links, and a bottom tab bar that
 * uses a ripple-free click modifier.
 */
package rpc.hamster.android.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import rpc.dw.android.ProtocolActivity
import rpc.dw.android.data.MainStore
import rpc.dw.android.data.ProtocolKind
import rpc.dw.android.data.navigationRouteKey
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.MainTab
import rpc.dw.android.model.UiAction
import rpc.dw.android.ui.HamsterAppRouteContent
import rpc.dw.android.ui.components.LocalGameMetadataLoader
import rpc.dw.android.ui.components.LocalGameMetadataOnline
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk
import rpc.dw.android.ui.theme.WarmCanvas

@Composable
fun HamsterApp(store: MainStore) {
    // The State object itself is kept so it can be passed to HamsterAppRouteContent, which then
    // reads the latest value on its own; collectAsStateWithLifecycle only collects while the
    // lifecycle is at least STARTED by default.
    val stateHolder = store.state.collectAsStateWithLifecycle()
    // Delegated read of the same State, so this composable recomposes on every state emission.
    val state by stateHolder
    val route = state.route
    val context = LocalContext.current
    // Holds rememberSaveable state per route key, so a page can get its scroll and input state
    // back when the user returns to it.
    val pageStateHolder = rememberSaveableStateHolder()
    // 只保留当前页面与登录返回页面的保存状态，清理其余已离开页面的状态。
    val retainedPageKeys = remember {
        // A plain set rather than Compose state, so changing it inside the effect never triggers
        // recomposition. It lives only as long as this composition, because remember is not saved
        // across activity recreation.
        mutableSetOf<String>()
    }
    val currentPageKey = navigationRouteKey(route)
    val preparedLoginReturnRouteKey = state.loginReturnRoute?.let(::navigationRouteKey)
    // Runs again when either key changes. Example: going from page A to page B with no login
    // return route gives the set {A, B}, then A's saved state is dropped. If the login return
    // route is A, A is kept so the user can return to it intact after logging in.
    LaunchedEffect(currentPageKey, preparedLoginReturnRouteKey) {
        retainedPageKeys += currentPageKey
        // filter copies the matching keys into a new list first, so removing keys from
        // retainedPageKeys inside forEach does not change the set while it is being iterated.
        retainedPageKeys
            .filter { key -> key != currentPageKey && key != preparedLoginReturnRouteKey }
            .forEach { removedKey ->
                pageStateHolder.removeState(removedKey)
                retainedPageKeys -= removedKey
            }
    }

    // 首次启动的隐私授权屏，覆盖全屏：加载中、加载失败重试，或授权对话框。
    if (state.showInitialPrivacyConsent) {
        // While this gate is shown, nothing below it is composed, including the metadata effect
        // and the route content.
        PrivacyStartupScreen(
            loading = state.isInitialPrivacyConfigLoading,
            loadError = state.initialPrivacyConfigError,
            privacyPolicyUrl = state.loginPrivacyPolicy,
            userAgreementUrl = state.loginServiceProtocol,
            onRetry = {
                store.dispatch(
                    UiAction.RetryInitialPrivacyConfig,
                )
            },
            onAccept = {
                store.dispatch(
                    UiAction.AcceptInitialPrivacy,
                )
            },
            onExit = {
                (
                    context as? Activity
                    )?.finishAndRemoveTask()
            },
        )
        // The early return skips every later effect and provider, so metadata loading and page
        // state pruning only begin once consent is no longer required.
        return
    }

    // Also keyed on isOnline, so the current detail route asks for its game metadata again when
    // connectivity returns.
    LaunchedEffect(route, state.isOnline) {
        when (route) {
            is AppRoute.Detail -> store.ensureGameMetadata(route.gameId)
            is AppRoute.ReviewDetail -> store.ensureGameMetadata(route.gameId)
            else -> Unit
        }
    }

    // 向子组件提供游戏元数据预取加载器和在线状态。
    CompositionLocalProvider(
        LocalGameMetadataLoader provides { gameId -> store.prefetchGameMetadata(gameId) },
        LocalGameMetadataOnline provides state.isOnline,
    ) {
        // 每个页面以自己的路由 key 作为保存状态的隔离边界。
        pageStateHolder.SaveableStateProvider(currentPageKey) {
            // HamsterAppRouteContent returns a composable lambda, which the trailing () invokes at
            // once inside the route's saveable scope.
            HamsterAppRouteContent(
                route = route,
                store = store,
                state = stateHolder,
                context = context,
            )()
        }
    }
}

/**
 * Shows a centered status for a game whose information is not ready. The Back button is always
 * shown, while Retry appears only when not loading.
 */
@Composable
internal fun UnavailableGameScreen(
    loading: Boolean,
    message: String?,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(WarmCanvas),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = HamsterOrange,
                )
            }
            // Loading takes priority over message. When not loading, a null message falls back to
            // the generic "unavailable" text.
            Text(
                text = if (loading) "正在加载游戏信息…" else message ?: "游戏信息暂不可用",
                color = SubtleInk,
                fontWeight = FontWeight.Bold,
            )
            if (!loading) {
                OutlinedButton(
                    onClick = onRetry,
                    modifier = Modifier.padding(top = 12.dp),
                ) {
                    Text("重试")
                }
            }
            Button(
                onClick = onBack,
                modifier = Modifier.padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange),
            ) {
                Text("返回")
            }
        }
    }
}

/**
 * Chooses one of three views. If loading, a spinner is shown. If both document URLs are non-blank,
 * the consent dialog or decline confirmation is shown. Otherwise an error appears with a retry,
 * which also happens after a load that returned a blank URL.
 */
@Composable
private fun PrivacyStartupScreen(
    loading: Boolean,
    loadError: String?,
    userAgreementUrl: String?,
    privacyPolicyUrl: String?,
    onRetry: () -> Unit,
    onAccept: () -> Unit,
    onExit: () -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the declined step across configuration changes, so a rotation does
    // not reopen the consent dialog.
    var declined by rememberSaveable { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(WarmCanvas)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    color = HamsterOrange,
                    strokeWidth = 2.dp,
                )
                Text(
                    text = "正在获取最新协议…",
                    modifier = Modifier.padding(top = 14.dp),
                    color = SubtleInk,
                    fontSize = 14.sp,
                )
            }
        } else if (!userAgreementUrl.isNullOrBlank() && !privacyPolicyUrl.isNullOrBlank()) {
            // Second step after "disagree": dismissing the dialog or choosing the text button
            // resets declined and returns to the consent dialog. Only the confirm button exits.
            if (declined) {
                AlertDialog(
                    onDismissRequest = { declined = false },
                    confirmButton = {
                        OutlinedButton(
                            onClick = onExit,
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text("退出应用")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { declined = false }) {
                            Text("再想想")
                        }
                    },
                    title = { Text("提示") },
                    text = { Text("不同意协议将无法继续使用，是否退出？") },
                )
            } else {
                // 授权对话框不可通过点击外部关闭。
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        Button(
                            onClick = onAccept,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange),
                        ) {
                            Text("同意并继续")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { declined = true }) {
                            Text("不同意")
                        }
                    },
                    title = { Text("用户协议与隐私政策") },
                    text = {
                        PrivacyConsentSummary(
                            context = context,
                            userAgreementUrl = userAgreementUrl,
                            privacyPolicyUrl = privacyPolicyUrl,
                        )
                    },
                )
            }
        } else {
            // Reached when not loading and either URL is null or blank, whether or not loadError
            // is set.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "暂时无法获取最新协议",
                    color = SubtleInk,
                    fontWeight = FontWeight.Bold,
                )
                // A null loadError falls back to a hint to check the network.
                Text(
                    text = loadError ?: "请检查网络连接后重试",
                    modifier = Modifier.padding(top = 6.dp),
                    color = SubtleInk,
                    fontSize = 12.sp,
                )
                Button(
                    onClick = onRetry,
                    modifier = Modifier.padding(top = 16.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange),
                ) {
                    Text("重试")
                }
            }
        }
    }
}

/**
 * Draws one equal-weight cell for each MainTab entry, in declaration order. Only the tab equal to
 * selectedTab is colored orange.
 */
@Composable
internal fun MainBottomBar(
    selectedTab: MainTab,
    onSelect: (MainTab) -> Unit,
) {
    SurfaceBar {
        MainTab.entries.forEach { tab ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .noRippleClick { onSelect(tab) }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = tab.title,
                    color = if (tab == selectedTab) HamsterOrange else SubtleInk,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * A white, elevated full-width row padded above the navigation bar. The row scope lets callers use
 * weight on each cell.
 */
@Composable
private fun SurfaceBar(content: @Composable RowScope.() -> Unit) {
    Surface(
        color = Color.White,
        shadowElevation = 10.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
        ) {
            content()
        }
    }
}

/**
 * indication = null removes the ripple and any other press feedback. The click is chained after
 * the receiver's existing modifiers.
 */
internal fun Modifier.noRippleClick(onClick: () -> Unit): Modifier =
    this.then(Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = onClick))

/** The consent dialog's text, with the two documents opened in ProtocolActivity. */
@Composable
private fun PrivacyConsentSummary(context: Context, userAgreementUrl: String, privacyPolicyUrl: String) {
    Column {
        Text("欢迎使用仓鼠云电脑！请在使用前仔细阅读以下协议，了解我们如何收集、使用和保护你的个人信息：", fontSize = 14.sp)
        Row(modifier = Modifier.padding(vertical = 6.dp)) {
            // Builds the two links in a fixed order, the service agreement and then the privacy
            // policy. Each link opens ProtocolActivity with its own kind and URL through the
            // context passed in.
            listOf(ProtocolKind.SERVICE to userAgreementUrl, ProtocolKind.PRIVACY to privacyPolicyUrl).forEach { (kind, url) ->
                Text(
                    text = "《${kind.title}》",
                    modifier = Modifier.clickable { context.startActivity(ProtocolActivity.createIntent(context, kind, url)) },
                    color = HamsterOrange,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }
        Text("点击“同意并继续”即表示你已阅读并同意上述协议。", color = SubtleInk, fontSize = 12.sp)
    }
}
