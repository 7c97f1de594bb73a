/*
 * Draws the string at a given list index as a small tag with an orange rounded background, padding
 * and brown 11sp text.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.ui.theme.PaleOrange

private class ItemContentLambda(
    private val items: List<String>,
) {
    /** 传入 items 的 item 内容块。 */
    @Composable
    fun Content(index: Int) {
        // The index must lie within the list's bounds, or the list lookup throws
        // IndexOutOfBoundsException.
        val tag = items[index]
        Text(
            text = tag,
            modifier =
                Modifier
                    .background(PaleOrange, RoundedCornerShape(7.dp))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
            color = Color(0xFF8B5B36),
            fontSize = 11.sp,
        )
    }
}
