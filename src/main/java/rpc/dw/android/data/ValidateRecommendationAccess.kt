/*
 * Screens recommended game summaries and returns the game or null, with detail loads throttled by
 * the artwork semaphore.
 */
package rpc.dw.android.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game

internal suspend fun validateRecommendationAccess(
    summary: Game,
    artworkSemaphore: Semaphore,
    repository: CloudGameRepository,
): Game? = if (summary.isMemberOnly || summary.isMobileOnly) {
    // Member-only or mobile-only summaries pass unchanged, with no detail load.
    summary
} else {
    // Otherwise the result depends on both the summary and the prefetched detail.
    validatedRecommendationGame(
        summary,
        optionalDetail {
            fetchPrefetchDetail(artworkSemaphore, repository, summary)
        }
    )
}

private suspend fun validateRecommendationAccess(
    games: List<Game>,
    artworkSemaphore: Semaphore,
    repository: CloudGameRepository
): List<Game> = coroutineScope {
    games.map { game ->
        async { validateRecommendationAccess(game, artworkSemaphore, repository) }
    }.awaitAll().filterNotNull()
}
