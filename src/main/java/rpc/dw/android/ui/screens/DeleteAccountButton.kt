/*
 * Dismiss button for the account-deletion dialog. A tap clears the shared showDeleteAccount flag,
 * and the button is disabled while state.accountDeletionLoading is true.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import rpc.dw.android.model.AppState

internal class DeleteAccountButton(private val state: AppState, private val showDeleteAccount: MutableState<Boolean>) : @Composable () -> Unit {
@Composable
override fun invoke() {
    // The remembered click lambda is created only once, so it keeps the flag instance passed at
    // first composition.
    TextButton(
        onClick = remember { { closeDeleteAccountDialog(showDeleteAccount) } },
        enabled = !state.accountDeletionLoading,
        content = { Text("取消") },
    )
}
companion object {
    internal fun closeDeleteAccountDialog(showDeleteAccount: MutableState<Boolean>) {
        showDeleteAccount.value = false
    }
}
}
