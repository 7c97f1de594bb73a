package rpc.dw.android.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** 居中显示 ⌕ 符号。 */
val GameChromeGlyph: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // The color is a fixed opaque ARGB value, so the glyph keeps this color under any theme.
        Text("\u2315", color = Color(0xFF4A4541), fontSize = 25.sp)
    }
}
