/*
 * Maps string keys to GameFieldStamp values, with both fields defaulting to empty or zero.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class GameMetadata(
    val fields: Map<String, GameFieldStamp> = emptyMap(),
    val detailFetchedAtMs: Long = 0L
)
