/*
 * Pairs a category name with an item ID, and type defaults to 2.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class GameCategory(
    val name: String,
    val itemId: Int,
    val type: Int = 2
)
