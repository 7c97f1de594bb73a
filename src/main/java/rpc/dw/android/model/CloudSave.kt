/*
 * Holds one cloud save record; @Keep stops shrinking from removing it.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class CloudSave(
    val id: Int,
    val gameId: Int,
    val createdAt: String,
    val remark: String,
    val isCurrent: Boolean,
    val status: Int,
)
