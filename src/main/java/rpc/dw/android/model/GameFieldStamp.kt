/*
 * Pairs a numeric source code with a fetch time in milliseconds.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class GameFieldStamp(
    val source: Int,
    val fetchedAtMs: Long
)
