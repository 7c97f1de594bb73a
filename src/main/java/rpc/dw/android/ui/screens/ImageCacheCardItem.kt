/*
 * Draws the image cache row of a lazy list as a white rounded card, with a title, the current
 * cache size, an optional notice and a clear button that calls the supplied callback. Everything
 * shown is read from AppState on each recomposition. Progress and results appear only when the
 * state passed in carries new values for the size, the notice and the clearing flag.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.data.formatImageCacheSize
import rpc.dw.android.model.AppState
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

/**
 * Holds the click callback and the state. Invoking it inside a LazyItemScope emits the card as one
 * list item.
 */
internal class ImageCacheCardItem(
    private val onClearImageCache: () -> Unit,
    private val state: AppState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            shape = RoundedCornerShape(14.dp),
            color = Color.White,
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 13.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text column all the width the button leaves free, so long
                // notices wrap instead of pushing the button off the row.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text("图片缓存", color = Color(0xFF2D2926), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // The used size is formatImageCacheSize applied to the raw byte count. The 256
                    // MB limit is fixed text here and is not read from state.
                    Text("已使用 ${formatImageCacheSize(state.imageCacheSizeBytes)} · 自动管理，上限 256 MB", modifier = Modifier.padding(top = 3.dp), color = SubtleInk, fontSize = 10.sp)
                    val imageCacheNotice = state.imageCacheNotice
                    // A null, empty or whitespace-only notice draws nothing, so the card keeps its
                    // two-line height.
                    if (!imageCacheNotice.isNullOrBlank()) {
                        // The colour is chosen by substring match. A notice containing "缓存已" gets
                        // the first colour and any other text gets the second, so rewording a
                        // notice can change its colour.
                        Text(imageCacheNotice, modifier = Modifier.padding(top = 3.dp), color = Color(if (imageCacheNotice.contains("缓存已")) 0xFF32743A else 0xFFD54B3F), fontSize = 10.sp)
                    }
                }
                // The button is disabled while the clearing flag is true, so repeated taps don't
                // call the callback again until the state clears the flag.
                TextButton(onClick = onClearImageCache, enabled = !state.isClearingImageCache) {
                    // While clearing, the label is replaced by a 16dp spinner of the same accent
                    // colour, keeping the button's place in the row.
                    if (state.isClearingImageCache) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = HamsterOrange, strokeWidth = 2.dp)
                    } else {
                        Text("清除缓存", color = HamsterOrange, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }

}
