/*
 * Lays out one cloud save as a row with a status badge, the save's name and creation time, and
 * either a progress spinner or the rename and restore actions. The save's isCurrent flag sets the
 * badge colours and the current tag, and decides whether restore is offered. The caller supplies
 * busy, operation and operationsBlocked, which decide whether the actions appear and whether they
 * respond to taps. Both callbacks receive the same save that was rendered.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.CloudSave
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.PaleOrange
import rpc.dw.android.ui.theme.SubtleInk

@Composable
internal fun SaveCardContent(
    save: CloudSave,
    busy: Boolean,
    operation: String?,
    operationsBlocked: Boolean,
    onRename: (CloudSave) -> Unit,
    onRestore: (CloudSave) -> Unit,
) {
    Row(
        modifier = Modifier.padding(13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 42dp badge, filled with PaleOrange for the current save and with another fixed
        // colour otherwise.
        Box(
            modifier = Modifier
                .size(42.dp)
                .background(
                    if (save.isCurrent) PaleOrange else Color(4293979626L),
                    RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (save.isCurrent) "●" else "○",
                color = if (save.isCurrent) HamsterOrange else SubtleInk,
                fontSize = 18.sp,
            )
        }

        // weight(1f) gives this column all the width left over after the badge and the trailing
        // actions, so a long name shrinks instead of pushing the actions out of the row.
        Column(
            modifier = Modifier
                .padding(start = 11.dp)
                .weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // fill = false lets the name take only the width it needs, up to the space left
                // beside the current tag. Past that width it is cut to one line with an ellipsis,
                // so the tag stays visible.
                Text(
                    text = displayName(save),
                    modifier = Modifier.weight(1.0f, fill = false),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                if (save.isCurrent) {
                    Text(
                        text = "当前",
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .background(PaleOrange, RoundedCornerShape(6.dp))
                            .padding(horizontal = 6.dp, vertical = 3.dp),
                        color = HamsterOrange,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            Text(
                text = toArchiveTime(save.createdAt),
                modifier = Modifier.padding(top = 3.dp),
                color = SubtleInk,
                fontSize = 10.sp,
            )
        }

        // While busy, the spinner replaces both actions, so no tap on this card can reach onRename
        // or onRestore.
        if (busy) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = HamsterOrange,
                strokeWidth = 2.dp,
            )
        } else {
            // Actions are only available while no other operation is running or blocking.
            val canOperate = operation == null && !operationsBlocked
            // Disabled actions keep their text but fade to 45% alpha, so the user can still see
            // which actions exist.
            val actionColor = if (canOperate) SubtleInk else SubtleInk.copy(alpha = 0.45f)

            Text(
                text = "备注",
                modifier = Modifier
                    .clickable(enabled = canOperate, onClick = { onRename(save) })
                    .padding(10.dp),
                color = actionColor,
                fontSize = 11.sp,
            )

            // Restore is offered only for saves that are not current, while rename shows for every
            // save.
            if (!save.isCurrent) {
                // For example, with operation = "upload" and operationsBlocked false, canOperate
                // is false, so restore is drawn in faded SubtleInk instead of HamsterOrange and
                // its click is disabled.
                val restoreColor = if (canOperate) HamsterOrange else SubtleInk.copy(alpha = 0.45f)

                Text(
                    text = "回档",
                    modifier = Modifier
                        .clickable(enabled = canOperate, onClick = { onRestore(save) })
                        .padding(10.dp),
                    color = restoreColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
