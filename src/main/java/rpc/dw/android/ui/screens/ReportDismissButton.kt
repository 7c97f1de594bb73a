/*
 * Renders a cancel button for the report dialog. Clicking it clears the shared pending-report pair
 * and calls nothing else.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ReportDismissButton(private val reportTarget: MutableState<Pair<Int, Int>?>) {
    @Composable
    fun Content() {
        TextButton(onClick = { dismissReportTarget(reportTarget) }) { Text("取消") }
    }

    companion object {
        /**
         * Only the pair state is reset, and no callback runs.
         */
        private fun dismissReportTarget(state: MutableState<Pair<Int, Int>?>) {
            state.value = null
        }
    }
}
