/*
 * Renders a cancel button for the delete confirmation. Clicking it clears the shared
 * pending-delete reply and calls no delete callback.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import rpc.dw.android.model.GameReviewReply

internal class DeleteDismissButton(private val deleteTarget: MutableState<GameReviewReply?>) {
    @Composable
    fun Content() {
        TextButton(onClick = { dismissDeleteTarget(deleteTarget) }) { Text("取消") }
    }

    companion object {
        /**
         * Resetting to null is the whole effect of cancelling, and the reply is left as it was.
         */
        private fun dismissDeleteTarget(state: MutableState<GameReviewReply?>) {
            state.value = null
        }
    }
}
