/*
 * Draws the text of a subscribe control, with fixed padding, a 12sp font size and bold weight. It
 * picks one of three labels from the loading and subscribed flags passed to the constructor.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class UpcomingGameSubscribeLabel(
    private val loading: Boolean,
    private val subscribed: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(
            when {
                loading -> "处理中"
                subscribed -> "已预约"
                else -> "预约"
            },
            Modifier.padding(horizontal = 13.dp, vertical = 8.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
