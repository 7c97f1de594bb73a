/*
 * Resolves each distinct game concurrently and returns the visible ones in first-seen order.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import rpc.dw.android.model.Game

/**
 * distinctBy keeps the first summary for each id, so ids [a, b, a] start two lookups.
 */
internal suspend fun CoroutineScope.resolveGames(
    games: List<Game>,
    resolved: Map<String, Game>,
    repository: CloudGameRepository,
    priority: GameDetailPriority,
): List<Game> = games
    .distinctBy { it.id }
    .map { summary ->
        async { resolveVisibleGame(resolved, summary, repository, priority) }
    }
    .awaitAll()
    .filterNotNull()
