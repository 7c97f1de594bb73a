package rpc.dw.android.data

import rpc.dw.android.model.Game

// Prefers the stored entity, rechecks access when needed and drops games that are not visible.
internal suspend fun resolveVisibleGame(
    resolved: Map<String, Game>,
    summary: Game,
    repository: CloudGameRepository,
    priority: GameDetailPriority,
): Game? {
    // A stored entity wins over the summary; an id without one uses the summary.
    val current = resolved[summary.id] ?: summary
    return if (!current.needsAccessRecheck()) {
        current.takeIf { it.isVisibleCloudPcGame() }
    } else {
        // A null detail result keeps the current game for the visibility check.
        val checked = optionalDetail { checkedGameDetail(repository, current, priority) } ?: current
        checked.takeIf { it.isVisibleCloudPcGame() }
    }
}
