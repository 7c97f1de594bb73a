/*
 * Draws the label of a profile sign-in or sign-out button from AppState, as a composable lambda
 * with no parameters.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState

private class ProfileAuthButton(
    private val state: AppState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label is read from authProfile on each composition. Null gives 立即登录 and any profile
        // gives 退出登录, set in bold 12sp text with 13dp by 8dp padding.
        Text(
            text = if (state.authProfile == null) "立即登录" else "退出登录",
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 8.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
