/*
 * Renders the reminder dialog's confirm button. A click passes the current "do not show again"
 * flag to the confirm callback.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ConfirmReminderButton(
    private val onConfirmStartReminder: (Boolean) -> Unit,
    private val doNotShowAgain: MutableState<Boolean>,
) {
    /** 提醒确认按钮内容。 */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @Composable
    fun Content() {
        TextButton(
            onClick = {
                val confirm = onConfirmStartReminder
                val showAgain = doNotShowAgain
                confirm(showAgain.value)
            },
            content = { Text(text = "确定") },
        )
    }
}
