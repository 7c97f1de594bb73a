/*
 * Loads one game's detail at prefetch priority while holding a permit from the shared semaphore,
 * which caps concurrent loads.
 */
package rpc.dw.android.data

import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game

internal suspend fun fetchPrefetchDetail(
    semaphore: Semaphore,
    repository: CloudGameRepository,
    summary: Game,
): Game? {
    semaphore.acquire()
    return try {
        repository.loadGameDetail(
            gameId = summary.id,
            priority = GameDetailPriority.PREFETCH,
        )
    } finally {
        // Runs even when loading throws.
        semaphore.release()
    }
}
