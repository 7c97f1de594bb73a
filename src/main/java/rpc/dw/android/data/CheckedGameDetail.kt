package rpc.dw.android.data

import rpc.dw.android.model.Game

/**
 * Always sets includeInvalidation, unlike the prefetch detail load.
 */
internal suspend fun checkedGameDetail(
    repository: CloudGameRepository,
    game: Game,
    priority: GameDetailPriority,
): Game = repository.loadGameDetail(
    gameId = game.id,
    includeInvalidation = true,
    priority = priority,
)
