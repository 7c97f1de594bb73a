/*
 * Does the same as the home variant for library sections: each section's games list is replaced by
 * enrichSectionArtwork's result in its own coroutine, with the cache and semaphore shared across
 * all sections.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game
import rpc.dw.android.model.LibraryContentSection

private suspend fun CloudGameRepository.enrichLibrarySections(
    sourceLibrarySections: List<LibraryContentSection>,
    cachedGamesById: Map<String, Game>,
    artworkSemaphore: Semaphore,
    scope: CoroutineScope,
): List<LibraryContentSection> {
    return sourceLibrarySections.map { section ->
        scope.async {
            // copy keeps the section's other fields and swaps only games, while key and itemType
            // are passed so enrichment can depend on which section it is.
            section.copy(
                games = enrichSectionArtwork(section.key, section.itemType, section.games, cachedGamesById, artworkSemaphore),
            )
        }
    }.awaitAll()
}
