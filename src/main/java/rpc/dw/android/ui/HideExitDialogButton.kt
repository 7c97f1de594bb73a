/*
 * Shows a filled orange button labelled 再听一会 whose click writes false into the caller-owned
 * MutableState<Boolean>, closing any exit confirmation that reads that flag.
 */
package rpc.dw.android.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import rpc.dw.android.ui.theme.HamsterOrange

/**
 * 隐私启动页上的按钮：点击后隐藏退出确认。
 */
class HideExitDialogButton(
    private val showExitConfirmation: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = { hideExitDialog(showExitConfirmation) },
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = HamsterOrange,
            ),
        ) { Text("再听一会") }
    }

    companion object {
        /**
         * Static helper so the reset can be used without an instance; repeated calls leave the
         * flag false.
         */
        fun hideExitDialog(state: MutableState<Boolean>) {
            state.value = false
        }
    }
}
