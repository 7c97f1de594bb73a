/*
 * Rebuilds the library part of the app state from freshly loaded sections. It keeps the current
 * section key if it is non-blank and still listed, or if unknown keys are allowed. Otherwise it
 * picks the first section's key, or an empty key when there are no sections.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.LibraryContentSection

internal fun AppState.withLibraryCatalog(
    sections: List<LibraryContentSection>,
    newCategories: List<GameCategory>,
    all: List<Game>,
    preserveUnknownSection: Boolean = false
): AppState {
    val preserved = librarySection.takeIf { key ->
        key.isNotBlank() &&
            (preserveUnknownSection || sections.any { it.key == key })
    }
    val resolvedSection = preserved ?: sections.firstOrNull()?.key.orEmpty()
    val selectedSection = sections.firstOrNull { it.key == resolvedSection }
    // The current category is kept only for a "tags" section or when no section matched. If the
    // kept category is not "全部", libraryGames is left empty and isLibraryLoading is set.
    val preservedCategory = selectedCategory.takeIf {
        selectedSection == null || selectedSection.itemType == "tags"
    }
    val resolvedCategory = preservedCategory ?: "全部"
    return copy(
        librarySection = resolvedSection,
        selectedCategory = resolvedCategory,
        librarySections = sections,
        libraryGames = when {
            resolvedCategory != "全部" -> emptyList()
            // A "tags" section shows the full game list rather than the section's own games.
            selectedSection?.itemType == "tags" -> all
            else -> selectedSection?.games.orEmpty()
        },
        categories = newCategories,
        isLibraryLoading = resolvedCategory != "全部"
    )
}
