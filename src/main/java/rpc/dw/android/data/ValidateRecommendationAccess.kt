package rpc.dw.android.data

import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game

internal suspend fun validateRecommendationAccess(
    summary: Game,
    artworkSemaphore: Semaphore,
    repository: CloudGameRepository,
): Game? = if (summary.isMemberOnly || summary.isMobileOnly) {
    // Member-only and mobile-only games skip the detail fetch and are returned unchecked.
    summary
} else {
    summary.validatedRecommendationGame(
        optionalDetail {
            // Draws permits from the artwork semaphore.
            fetchPrefetchDetail(artworkSemaphore, repository, summary)
        }
    )
}
