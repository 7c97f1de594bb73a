/*
 * Shows an outlined button labelled 退出 whose click sets the caller-owned MutableState<Boolean> to
 * true, opening any exit confirmation that reads that flag.
 */
package rpc.dw.android.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * 隐私启动页上的按钮：点击后显示退出确认。
 */
class ShowExitDialogButton(
    private val showExitConfirmation: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        OutlinedButton(
            onClick = { showExitDialog(showExitConfirmation) },
            shape = RoundedCornerShape(12.dp),
        ) { Text("退出") }
    }

    companion object {
        /**
         * Static helper; repeated calls leave the flag true.
         */
        fun showExitDialog(state: MutableState<Boolean>) {
            state.value = true
        }
    }
}
