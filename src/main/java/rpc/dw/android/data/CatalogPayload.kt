/*
 * Holds one catalog response: an optional featured game, several game lists, categories, and home
 * and library sections. @Keep tells code shrinking to keep the class and its members as named.
 */
package rpc.dw.android.data

import androidx.annotation.Keep
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection

@Keep
data class CatalogPayload(
    val featured: Game?,
    val popular: List<Game>,
    val latest: List<Game>,
    val members: List<Game>,
    val all: List<Game>,
    val categories: List<GameCategory>,
    val homeSections: List<HomeContentSection>,
    val librarySections: List<LibraryContentSection>
)
