/*
 * Returns a callback that writes the tapped reply into deleteTarget, for whatever code reads that
 * state.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.MutableState
import rpc.dw.android.model.GameReviewReply

internal fun deleteTargetSelector(
    deleteTarget: MutableState<GameReviewReply?>
): (GameReviewReply) -> Unit {
    return { reply ->
        deleteTarget.value = reply
    }
}
