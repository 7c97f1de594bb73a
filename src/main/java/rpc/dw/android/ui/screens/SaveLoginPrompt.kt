/*
 * Draws a centered prompt asking the user to log in to manage cloud saves. It shows a cloud glyph,
 * a bold heading and a muted note that saves are bound to the account and can continue on other
 * devices. An orange login button sits below them. The class holds only the onLogin callback and
 * keeps no state of its own.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

internal class SaveLoginPrompt(
    private val onLogin: () -> Unit
) {
    @Composable
    operator fun invoke(
    ) {
        // Children stack from the top and are each centered across the column's width, with 22 dp
        // of padding around the whole group.
        Column(
            Modifier.padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("☁", color = HamsterOrange, fontSize = 34.sp)
            // Gaps between the stacked items come from each element's own top padding (7, 4 and 14
            // dp), not from column spacing.
            Text(
                "登录后管理云端存档",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 7.dp)
            )
            Text(
                "存档与账号绑定，可在不同设备继续游戏",
                color = SubtleInk,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
            // onLogin is passed positionally as onClick, so a tap calls it directly with no extra
            // handling here.
            Button(
                onLogin,
                colors = ButtonDefaults.buttonColors(containerColor = HamsterOrange),
                shape = RoundedCornerShape(11.dp),
                modifier = Modifier
                    .padding(top = 14.dp)
            ) {
                Text("登录")
            }
        }
    }
}
