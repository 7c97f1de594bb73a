/*
 * Row inside the deletion card, drawn by SettingsActionRow in danger style. A tap sets the shared
 * showDeleteAccount flag to true, the reverse of DeleteAccountButton.closeDeleteAccountDialog.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DeleteAccountItemContent(private val showDeleteAccount: MutableState<Boolean>) : @Composable () -> Unit {
@Composable
override fun invoke() {
    val onClick = remember { { openDeleteAccountDialog(showDeleteAccount) } }
    SettingsActionRow("注销账号", danger = true, onClick = onClick)
}
companion object {
    internal fun openDeleteAccountDialog(showDeleteAccount: MutableState<Boolean>) {
        showDeleteAccount.value = true
    }
}
}
