/*
 * Cancel button for the privacy-withdrawal dialog. A tap sets the shared showWithdrawPrivacy flag
 * to false. Unlike DeleteAccountButton, it has no enabled condition, so it can be tapped at any
 * time.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class WithdrawPrivacyButton(private val showWithdrawPrivacy: MutableState<Boolean>) : @Composable () -> Unit {
@Composable
override fun invoke() {
    TextButton(
        onClick = remember { { closeWithdrawPrivacyDialog(showWithdrawPrivacy) } },
        content = { Text("取消") },
    )
}
companion object {
    internal fun closeWithdrawPrivacyDialog(showWithdrawPrivacy: MutableState<Boolean>) {
        showWithdrawPrivacy.value = false
    }
}
}
