/*
 * Keyed, titled group of games whose categories list defaults to empty.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class LibraryContentSection(
    val key: String,
    val itemType: String,
    val title: String,
    val games: List<Game>,
    val categories: List<GameCategory> = emptyList(),
)
