package rpc.dw.android.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game

/**
 * Checks every game's artwork concurrently. Results keep the input order, and any game whose check
 * returns null is dropped.
 */
private suspend fun validateRecommendationAccess(
    games: List<Game>,
    artworkSemaphore: Semaphore,
    repository: CloudGameRepository
): List<Game> = coroutineScope {
    games.map { game ->
        async { validateArtwork(game, artworkSemaphore, repository) }
    }.awaitAll().filterNotNull()
}
