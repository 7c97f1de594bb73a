/*
 * Groups games under a section with a key, a title and a string item type.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class HomeContentSection(
    val key: String,
    val itemType: String,
    val title: String,
    val games: List<Game>,
)
