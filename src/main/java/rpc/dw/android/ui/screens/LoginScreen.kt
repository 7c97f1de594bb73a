/*
 * Renders the login screen as a stateless Compose view over AppState. Text edits, buttons and the
 * checkbox report through the callbacks passed to LoginScreen, and the only local state is which
 * gated action is waiting for agreement. The entry mode chooses between a waiting notice for
 * one-key login and the phone-and-code form, which also shows the WeChat/QQ buttons and the
 * agreement checkbox. Send-code, phone, WeChat and QQ login all pass through requestAgreement:
 * with the agreement accepted the callback runs at once, otherwise the action is stored and
 * AgreementConfirmationDialog opens. Agreeing there toggles the agreement and then runs the stored
 * action.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import rpc.dw.android.ProtocolActivity
import rpc.dw.android.data.ProtocolKind
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * Entry point of the screen. It reads every value from state and never changes it directly, so
 * what is shown only changes when the caller passes a new AppState after one of the callbacks
 * runs.
 */
@Composable
fun LoginScreen(
    state: AppState,
    onBack: () -> Unit,
    onPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onSendCode: () -> Unit,
    onPhoneLogin: () -> Unit,
    onWechatLogin: () -> Unit,
    onQqLogin: () -> Unit,
    onToggleAgreement: () -> Unit
) {
    // Routes the system back gesture to the same onBack as the arrow in the top bar, so both exits
    // behave alike.
    BackHandler(onBack = onBack)
    // Captured here so the protocol links can start ProtocolActivity from their click lambdas,
    // which are not composable.
    val context = LocalContext.current
    // Holds the action that was blocked because the agreement was not yet accepted; non-null means
    // the confirmation dialog is shown. remember keeps it across recompositions but not across a
    // configuration change, which drops a pending dialog.
    var pendingAgreementAction by remember { mutableStateOf<PendingAgreementAction?>(null) }

    // Gate shared by all four login actions. It reads state.authAgreementAccepted at click time,
    // not at composition time.
    fun requestAgreement(action: PendingAgreementAction, onAccepted: () -> Unit) {
        if (state.authAgreementAccepted) {
            // Agreement already accepted: run the real callback right away and show no dialog.
            onAccepted()
        } else {
            // Not accepted: store the action; the recomposition this triggers shows
            // AgreementConfirmationDialog at the end of LoginScreen.
            pendingAgreementAction = action
        }
    }

    // Outer column: fixed top bar and progress rows, then a scrolling body. navigationBarsPadding
    // keeps the body above the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Text-based back arrow; the padding enlarges its touch area around the glyph.
            Text(
                text = "‹",
                modifier = Modifier
                    .clickable(onClick = onBack)
                    .padding(horizontal = 8.dp),
                fontSize = 34.sp
            )
            Text(
                text = "登录仓鼠云电脑",
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        // 登录进度条，仅在 authLoading 时显示
        if (state.authLoading) {
            // Indeterminate bar across the full width, present only while a login request is in
            // progress.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = HamsterOrange
            )
        }

        // 登录进度提示
        if (state.authLoading && state.authProgressMessage != null) {
            // Needs both authLoading and a non-null message, so a message left over after loading
            // finishes is hidden.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PaleOrange)
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = HamsterOrange,
                    strokeWidth = 2.dp
                )
                Text(
                    text = state.authProgressMessage,
                    modifier = Modifier.padding(start = 10.dp),
                    color = HamsterOrange,
                    fontSize = 12.sp
                )
            }
        }

        // Body column; verticalScroll keeps the form, error text and agreement row reachable on
        // short screens or with the keyboard open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo badge: a rounded square with a single character centred in it.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(PaleOrange, RoundedCornerShape(19.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "鼠",
                    color = HamsterOrange,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Black
                )
            }

            // ONE_KEY shows only a waiting notice with no inputs. Every other mode falls to the
            // phone form, while the blocks below test for PHONE_FALLBACK exactly.
            if (state.authEntryMode == AuthEntryMode.ONE_KEY) {
                OneKeyCheckingContent()
            } else {
                // The send-code and login callbacks are wrapped here, so PhoneFallbackContent
                // calls them as if ungated and the agreement check stays in LoginScreen.
                PhoneFallbackContent(
                    state = state,
                    onPhoneChange = onPhoneChange,
                    onCodeChange = onCodeChange,
                    onSendCode = {
                        requestAgreement(PendingAgreementAction.SEND_CODE, onSendCode)
                    },
                    onPhoneLogin = {
                        requestAgreement(PendingAgreementAction.PHONE_LOGIN, onPhoneLogin)
                    }
                )
            }

            // The other login methods appear only in PHONE_FALLBACK; during the one-key check the
            // screen offers no buttons at all.
            if (state.authEntryMode == AuthEntryMode.PHONE_FALLBACK) {
                Text(
                    text = "其他登录方式",
                    modifier = Modifier.padding(start = 0.dp, top = 22.dp, end = 0.dp, bottom = 10.dp),
                    color = SubtleInk,
                    fontSize = 11.sp
                )
                // Disabled while authLoading so a second provider login cannot start during a
                // running one. A tap still goes through requestAgreement first.
                Button(
                    onClick = { requestAgreement(PendingAgreementAction.WECHAT_LOGIN, onWechatLogin) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !state.authLoading,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF07C160), contentColor = Color.White)
                ) {
                    Text(text = "微信登录", fontWeight = FontWeight.Bold)
                }
                // Gap between the two provider buttons.
                Spacer(modifier = Modifier.height(10.dp))
                // Same gating and loading rule as the WeChat button; only the colour and callback
                // differ.
                Button(
                    onClick = { requestAgreement(PendingAgreementAction.QQ_LOGIN, onQqLogin) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !state.authLoading,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF12B7F5), contentColor = Color.White)
                ) {
                    Text(text = "QQ登录", fontWeight = FontWeight.Bold)
                }
            }

            // Shown in every entry mode whenever authError is non-null, so a one-key failure
            // message is visible as well.
            state.authError?.let { error ->
                Text(
                    text = error,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 11.dp),
                    color = Color(0xFFD94F36),
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }

            // The agreement row exists only in PHONE_FALLBACK, matching the buttons above that
            // require it.
            if (state.authEntryMode == AuthEntryMode.PHONE_FALLBACK) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // onCheckedChange ignores the new boolean and calls onToggleAgreement, so the
                    // caller decides the new value by flipping state.authAgreementAccepted. The
                    // checkbox stays enabled while loading.
                    Checkbox(
                        checked = state.authAgreementAccepted,
                        onCheckedChange = { onToggleAgreement() },
                        modifier = Modifier.size(32.dp),
                        colors = CheckboxDefaults.colors(checkedColor = HamsterOrange)
                    )
                    // weight(1f) lets the label column take the rest of the row's width after the
                    // checkbox.
                    Column(
                        modifier = Modifier
                            .padding(start = 6.dp, top = 3.dp)
                            .weight(1f)
                    ) {
                        // Tapping the label toggles the agreement too, the same as tapping the
                        // checkbox.
                        Text(
                            text = "我已阅读并同意",
                            modifier = Modifier
                                .clickable(onClick = onToggleAgreement)
                                .padding(vertical = 2.dp),
                            color = SubtleInk,
                            fontSize = 11.sp
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "《用户协议》",
                                modifier = Modifier
                                    .clickable {
                                        // Opens the service protocol page with the value held in
                                        // state.loginServiceProtocol; the agreement state is not
                                        // changed by viewing it.
                                        context.startActivity(
                                            ProtocolActivity.createIntent(
                                                context,
                                                ProtocolKind.SERVICE,
                                                state.loginServiceProtocol
                                            )
                                        )
                                    }
                                    .padding(vertical = 3.dp),
                                color = HamsterOrange,
                                fontSize = 11.sp,
                                textDecoration = TextDecoration.Underline
                            )
                            Text(text = "和", color = SubtleInk, fontSize = 11.sp)
                            Text(
                                text = "《隐私政策》",
                                modifier = Modifier
                                    .clickable {
                                        // Same as the service link, but with ProtocolKind.PRIVACY
                                        // and state.loginPrivacyPolicy.
                                        context.startActivity(
                                            ProtocolActivity.createIntent(
                                                context,
                                                ProtocolKind.PRIVACY,
                                                state.loginPrivacyPolicy
                                            )
                                        )
                                    }
                                    .padding(vertical = 3.dp),
                                color = HamsterOrange,
                                fontSize = 11.sp,
                                textDecoration = TextDecoration.Underline
                            )
                        }
                    }
                }
            }

            // Bottom space so the last row does not sit against the edge when scrolled to the end.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    // Copied into a local val so the onAgree lambda below keeps the captured action even after it
    // resets pendingAgreementAction to null.
    val pending = pendingAgreementAction
    if (pending != null) {
        // Placed after the layout column; AlertDialog draws in its own window, so its position
        // here does not affect the layout.
        AgreementConfirmationDialog(
            serviceProtocol = state.loginServiceProtocol,
            privacyPolicy = state.loginPrivacyPolicy,
            onDismiss = { pendingAgreementAction = null },
            onAgree = {
                pendingAgreementAction = null
                onToggleAgreement()
                when (pending) {
                    // Each stored action maps back to the callback that requestAgreement held
                    // back. Because onToggleAgreement runs first in the same click, the caller
                    // sees the toggle before the action. A pending action is only stored while the
                    // agreement is off, so the toggle is expected to switch it on.
                    PendingAgreementAction.SEND_CODE -> onSendCode()
                    PendingAgreementAction.PHONE_LOGIN -> onPhoneLogin()
                    PendingAgreementAction.WECHAT_LOGIN -> onWechatLogin()
                    PendingAgreementAction.QQ_LOGIN -> onQqLogin()
                }
            }
        )
    }
}

/**
 * Shown while the device is checked for one-key login; it has no inputs or callbacks, so leaving
 * this mode depends on the caller changing authEntryMode.
 */
@Composable
private fun OneKeyCheckingContent() {
    Text(
        text = "正在准备登录",
        modifier = Modifier.padding(top = 20.dp),
        fontSize = 22.sp,
        fontWeight = FontWeight.ExtraBold
    )
    Text(
        text = "正在检查本机号码是否支持一键登录…",
        modifier = Modifier.padding(top = 7.dp, bottom = 22.dp),
        color = SubtleInk,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
    Text(
        text = "支持时将自动打开运营商授权页，否则进入验证码登录",
        modifier = Modifier.padding(top = 10.dp),
        color = SubtleInk,
        fontSize = 10.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Phone-and-code form. Its onSendCode and onPhoneLogin are already wrapped by LoginScreen, so the
 * agreement check happens before they reach the caller.
 */
@Composable
private fun PhoneFallbackContent(
    state: AppState,
    onPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onSendCode: () -> Unit,
    onPhoneLogin: () -> Unit
) {
    Text(
        text = "手机号验证码登录",
        modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
        fontSize = 22.sp,
        fontWeight = FontWeight.ExtraBold
    )
    // KeyboardType.Phone only selects the keyboard; it does not filter input, so onPhoneChange
    // receives whatever text the user enters or pastes. The +86 prefix is only a visual leading
    // element, not part of authPhone.
    OutlinedTextField(
        value = state.authPhone,
        onValueChange = onPhoneChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = "手机号") },
        placeholder = { Text(text = "请输入手机号") },
        leadingIcon = { Text(text = "+86") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = loginFieldColors()
    )
    Spacer(modifier = Modifier.height(10.dp))
    // NumberPassword likewise only picks a numeric keyboard. No visual transformation is set, so
    // the code stays readable in the field.
    OutlinedTextField(
        value = state.authCode,
        onValueChange = onCodeChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = "验证码") },
        placeholder = { Text(text = "请输入验证码") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = loginFieldColors(),
        trailingIcon = {
            TextButton(
                onClick = onSendCode,
                enabled = !state.authLoading && state.smsCooldownSeconds == 0
            ) {
                // The label doubles as the countdown: for example smsCooldownSeconds = 42 shows
                // "42 秒" in grey with the button disabled, and at 0 it returns to "获取验证码" in
                // orange. The button also needs authLoading to be false to be enabled.
                Text(
                    text = if (state.smsCooldownSeconds > 0) "${state.smsCooldownSeconds} 秒" else "获取验证码",
                    color = if (state.smsCooldownSeconds > 0) SubtleInk else HamsterOrange,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    )
    Spacer(modifier = Modifier.height(14.dp))
    // Only disabled while loading; no phone or code format is checked here, so any validation
    // happens in the caller's onPhoneLogin.
    Button(
        onClick = onPhoneLogin,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        enabled = !state.authLoading,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange)
    ) {
        Text(text = "登录", fontWeight = FontWeight.Bold)
    }
}

/**
 * Composable because OutlinedTextFieldDefaults.colors is composable. Both fields call it, so they
 * share one white-background style with an orange focus border and label.
 */
@Composable
private fun loginFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = Color.White,
    unfocusedContainerColor = Color.White,
    focusedBorderColor = HamsterOrange,
    unfocusedBorderColor = Color(0xFFE1D8D1),
    focusedLabelColor = HamsterOrange
)

/**
 * Confirmation dialog for a blocked login action. It owns no state: onDismiss and onAgree both
 * clear pendingAgreementAction in LoginScreen, and only onAgree changes the agreement and
 * continues the action.
 */
@Composable
private fun AgreementConfirmationDialog(
    serviceProtocol: String?,
    privacyPolicy: String?,
    onDismiss: () -> Unit,
    onAgree: () -> Unit
) {
    val context = LocalContext.current
    // onDismissRequest shares onDismiss with the "暂不登录" button, so tapping outside or pressing
    // back cancels the action without toggling the agreement.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onAgree,
                shape = RoundedCornerShape(11.dp),
                colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange)
            ) {
                Text(text = "我已阅读并同意", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "暂不登录", color = SubtleInk, fontWeight = FontWeight.Bold)
            }
        },
        title = {
            Text(
                text = "阅读并同意协议",
                fontWeight = FontWeight.ExtraBold,
                fontSize = 19.sp
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "登录前，请阅读并同意以下协议。我们将按照协议约定处理登录所需的账号及授权信息。",
                    color = SubtleInk,
                    fontSize = 13.sp,
                    lineHeight = 21.sp
                )
                // Protocol links inside the dialog do not close it; pendingAgreementAction stays
                // set, so the dialog is still there after returning from ProtocolActivity.
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "《用户协议》",
                        modifier = Modifier
                            .clickable {
                                // Uses the serviceProtocol parameter passed in from
                                // state.loginServiceProtocol, not AppState directly.
                                context.startActivity(
                                    ProtocolActivity.createIntent(
                                        context,
                                        ProtocolKind.SERVICE,
                                        serviceProtocol
                                    )
                                )
                            }
                            .padding(vertical = 4.dp),
                        color = HamsterOrange,
                        fontSize = 13.sp,
                        textDecoration = TextDecoration.Underline
                    )
                    Text("和", color = SubtleInk, fontSize = 13.sp)
                    Text(
                        text = "《隐私政策》",
                        modifier = Modifier
                            .clickable {
                                // Privacy counterpart of the link above, with ProtocolKind.PRIVACY
                                // and the privacyPolicy parameter.
                                context.startActivity(
                                    ProtocolActivity.createIntent(
                                        context,
                                        ProtocolKind.PRIVACY,
                                        privacyPolicy
                                    )
                                )
                            }
                            .padding(vertical = 4.dp),
                        color = HamsterOrange,
                        fontSize = 13.sp,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        },
        shape = RoundedCornerShape(20.dp)
    )
}
