/*
 * Shows a reason string, fixed when the object is built, as one small padded Compose text; Content
 * must be called from inside another composable function.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class BlockedReasonText(
    private val blockedReason: String
) {

    /**
     * The text comes from a read-only constructor value, so showing a different reason needs a new
     * instance.
     */
    @Composable
    fun Content() {
        Text(
            text = blockedReason,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            color = Color(0xFF8A5428),
            fontSize = 11.sp
        )
    }
}
