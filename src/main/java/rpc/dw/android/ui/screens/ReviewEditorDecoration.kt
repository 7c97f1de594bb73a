package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import rpc.dw.android.ui.theme.SubtleInk

// Decoration box of the review editor: shows a placeholder while the text is blank.
@Composable
internal fun ReviewEditorDecoration(
    value: String,
    innerTextField: @Composable () -> Unit,
) {
    // The editable text is drawn after the placeholder, so the cursor and text sit above it.
    Box(contentAlignment = Alignment.TopStart) {
        // Whitespace-only input still counts as blank and keeps the placeholder shown.
        if (value.isBlank()) {
            Text(
                text = "说说画面、操作、流畅度或剧情体验…",
                color = SubtleInk,
                fontSize = 12.sp,
            )
        }

        innerTextField()
    }
}
