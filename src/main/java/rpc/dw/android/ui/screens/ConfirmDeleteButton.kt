/*
 * Renders a confirm button for deleting one reply. Clicking it clears the shared pending-delete
 * state, then passes the reply's id to onDeleteReply.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import rpc.dw.android.model.GameReviewReply

internal class ConfirmDeleteButton(
    private val onDeleteReply: (Int) -> Unit,
    private val reply: GameReviewReply,
    private val deleteTarget: MutableState<GameReviewReply?>
) {
    @Composable
    fun Content() {
        TextButton(onClick = { confirmDelete(onDeleteReply, reply, deleteTarget) }) { Text("确认删除", color = MaterialTheme.colorScheme.error) }
    }

    companion object {
        /**
         * Clearing deleteTarget before calling the callback closes the confirmation first, even if
         * the callback fails or recomposes the screen.
         */
        private fun confirmDelete(onDeleteReply: (Int) -> Unit, reply: GameReviewReply, deleteTarget: MutableState<GameReviewReply?>) {
            deleteTarget.value = null
            onDeleteReply(reply.id)
        }
    }
}
