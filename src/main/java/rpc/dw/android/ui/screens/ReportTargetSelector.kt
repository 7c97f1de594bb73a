/*
 * Returns a callback that marks the tapped reply for reporting, as its id paired with 2.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.MutableState
import rpc.dw.android.model.GameReviewReply

internal fun reportTargetSelector(
    reportTarget: MutableState<Pair<Int, Int>?>
): (GameReviewReply) -> Unit {
    return { reply ->
        reportTarget.value = reply.id to 2
    }
}
