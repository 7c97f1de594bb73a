/*
 * Fills the thread area when there is nothing else to show. While isReviewThreadLoading is true it
 * shows a spinner and a loading caption; otherwise it shows a failure title and a reload button
 * that calls onLoad. The card only reads the flag and forwards the tap, and loading is left to the
 * caller.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

@Composable
internal fun LazyItemScope.ThreadLoadStateCard(
    state: AppState,
    onLoad: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 72.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (state.isReviewThreadLoading) {
            CircularProgressIndicator(color = HamsterOrange)
            Text(
                text = "正在加载评价详情",
                modifier = Modifier.padding(top = 12.dp),
                color = SubtleInk,
                fontSize = 12.sp
            )
        } else {
            Text("评价暂时无法显示", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Retry exists only in the non-loading branch, so this card cannot start a second load
            // while one is running.
            TextButton(onClick = onLoad) { Text("重新加载") }
        }
    }
}
