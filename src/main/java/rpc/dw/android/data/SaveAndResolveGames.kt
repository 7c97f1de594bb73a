/*
 * Saves the games, indexes the saved copies by id, then resolves each input game against that
 * index.
 */
package rpc.dw.android.data

import kotlinx.coroutines.coroutineScope
import rpc.dw.android.model.Game

internal suspend fun saveAndResolveGames(
    games: List<Game>,
    repository: CloudGameRepository,
    priority: GameDetailPriority,
): List<Game> {
    // Falls back to the unsaved games when persisting fails.
    val resolved = runCatching { repository.saveGameEntities(games) }
        .getOrDefault(games)
        .associateBy { it.id }

    // coroutineScope returns only after every per-game lookup finishes.
    return coroutineScope {
        resolveGames(games, resolved, repository, priority)
    }
}
