/*
 * Draws the header row above the reply list: a bold heading label, then the reply total from
 * AppState in smaller, subtle text, left-aligned.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState
import rpc.dw.android.ui.theme.SubtleInk

@Composable
internal fun LazyItemScope.ReplyCountHeader(state: AppState) {
    // Full width, with more padding on top than on the bottom, so the header is set apart from the
    // content above and sits close to the replies below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text("全部回复", fontWeight = FontWeight.ExtraBold, fontSize = 17.sp)
        // The count is reviewThreadReplyTotal as read at composition, and the text keeps a
        // trailing space after it.
        Text(
            text = "${state.reviewThreadReplyTotal} ",
            color = SubtleInk,
            fontSize = 12.sp
        )
    }
}
