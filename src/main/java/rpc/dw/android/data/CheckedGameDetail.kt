package rpc.dw.android.data

import rpc.dw.android.model.Game

/**
 * Always sets forceRefresh, unlike the prefetch detail load.
 */
internal suspend fun checkedGameDetail(
    repository: CloudGameRepository,
    game: Game,
    priority: GameDetailPriority,
): Game = repository.loadGameDetail(
    gameId = game.id,
    forceRefresh = true,
    priority = priority,
)
