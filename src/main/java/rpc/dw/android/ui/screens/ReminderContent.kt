/*
 * Renders the reminder dialog body: the reminder message above a "do not show again" checkbox row.
 * The row and the checkbox only write the caller-owned doNotShowAgain state, and never read or
 * change the reminder.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.StartGameReminder
import rpc.dw.android.ui.theme.SubtleInk

internal class ReminderContent(
    private val reminder: StartGameReminder,
    private val doNotShowAgain: MutableState<Boolean>,
) {
    /** 提醒弹窗正文。 */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = reminder.message,
                color = Color(0xFF47413D),
                lineHeight = 21.sp,
            )
            // A click anywhere on the row, including the label, flips the flag.
            Row(
                modifier =
                    run {
                        // Captures the state holder, not its value, so each click toggles whatever
                        // the value is at that moment.
                        val state = doNotShowAgain
                        Modifier
                            .padding(top = 14.dp)
                            .clickable(
                                onClick = {
                                    ReminderContent.toggleDoNotShowAgain(state)
                                },
                            )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checked value comes from the state, so the box redraws after a change from
                // either the row or the checkbox itself.
                Checkbox(
                    checked = doNotShowAgain.value,
                    onCheckedChange = {
                        val state = doNotShowAgain
                        ReminderContent.setDoNotShowAgain(state, it)
                    },
                )
                Text(
                    text = "不再提示",
                    color = SubtleInk,
                    fontSize = 13.sp,
                )
            }
        }
    }

    companion object {
        /**
         * Reads and then inverts the flag, so false becomes true and two clicks bring it back to
         * false.
         */
        private inline fun toggleDoNotShowAgain(doNotShowAgain: MutableState<Boolean>) {
            doNotShowAgain.value = !doNotShowAgain.value
        }

        /**
         * Sets the flag to exactly the given value, so repeating the same value leaves it
         * unchanged.
         */
        private inline fun setDoNotShowAgain(
            doNotShowAgain: MutableState<Boolean>,
            checked: Boolean,
        ) {
            doNotShowAgain.value = checked
        }
    }
}
