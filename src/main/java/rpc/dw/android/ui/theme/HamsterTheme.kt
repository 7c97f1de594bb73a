/*
 * Defines the app's named colors, maps them into a private light Material 3 color scheme, and
 * HamsterTheme wraps content in MaterialTheme with that scheme and four replaced text styles.
 */
package rpc.dw.android.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These are public so composables can use them directly; VipGold is not part of the color scheme
 * and can only be reached this way.
 */
val HamsterOrange = Color(0xFFC84D00)
val Ink = Color(0xFF1D1916)
val SubtleInk = Color(0xFF77706A)
val WarmCanvas = Color(0xFFFFF9F5)
val PaleOrange = Color(0xFFFFE8D6)
val Line = Color(0xFFECE5DF)
val VipGold = Color(0xFFC58626)

/**
 * Only a light scheme exists; any role not set here keeps the lightColorScheme default.
 */
private val colors = lightColorScheme(
    primary = HamsterOrange,
    onPrimary = Color.White,
    primaryContainer = PaleOrange,
    onPrimaryContainer = Color(0xFF572400),
    background = WarmCanvas,
    onBackground = Ink,
    surface = Color.White,
    onSurface = Ink,
    surfaceVariant = Color(0xFFF4EFEB),
    onSurfaceVariant = SubtleInk,
    outline = Line,
)

@Composable
fun HamsterTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = colors,
        typography = MaterialTheme.typography.copy(
            titleLarge = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif),
            titleMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif),
            bodyMedium = TextStyle(fontSize = 14.sp, fontFamily = FontFamily.SansSerif, lineHeight = 20.sp),
            labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif),
        ),
        content = content,
    )
}
