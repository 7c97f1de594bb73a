/*
 * Label for the confirm-deletion button, drawn inside the button's RowScope. While
 * state.accountDeletionLoading is true it shows a small spinner in place of the bold text, so the
 * label switches whenever the loading flag changes.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.AppState

internal class DeleteAccountButtonLabel(private val state: AppState) : @Composable (RowScope) -> Unit {
@Composable
override fun invoke(rowScope: RowScope) {
    if (state.accountDeletionLoading) {
        // The spinner and the text use the same color value.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color(0xFFD54B3F),
            strokeWidth = 2.dp,
        )
    } else {
        Text("确认注销", color = Color(0xFFD54B3F), fontWeight = FontWeight.Bold)
    }
}
}
