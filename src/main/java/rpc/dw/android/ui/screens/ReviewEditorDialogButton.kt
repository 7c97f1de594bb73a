/*
 * Fills a RowScope with the review editor's confirm content: a small orange spinner while loading,
 * otherwise a bold label. existing picks the save text for an already posted review or the publish
 * text for a new one.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import rpc.dw.android.ui.theme.HamsterOrange

@Composable
internal fun RowScope.ReviewEditorDialogButton(loading: Boolean, existing: Boolean) {
    if (loading) CircularProgressIndicator(modifier = Modifier.size(17.dp), color = HamsterOrange, strokeWidth = 2.dp)
    else Text(if (existing) "保存" else "发布", color = HamsterOrange, fontWeight = FontWeight.Bold)
}
