/*
 * Builds a new list of home sections whose games are replaced by the result of
 * enrichSectionArtwork, running one coroutine per section in the given scope, with every section
 * sharing the same game cache and semaphore.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection

private suspend fun CloudGameRepository.enrichHomeSections(
    sourceHomeSections: List<HomeContentSection>,
    cachedGamesById: Map<String, Game>,
    artworkSemaphore: Semaphore,
    scope: CoroutineScope,
): List<HomeContentSection> {
    // awaitAll keeps input order, so output section i matches source section i; an empty list
    // returns empty, and a failure in any section is thrown from awaitAll.
    return sourceHomeSections.map { section ->
        scope.async {
            section.copy(
                games = enrichSectionArtwork(section.key, section.itemType, section.games, cachedGamesById, artworkSemaphore),
            )
        }
    }.awaitAll()
}
