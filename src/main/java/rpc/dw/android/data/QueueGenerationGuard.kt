/*
 * Tracks which queue attempt is current: begin and invalidate bump a counter, so callers holding
 * an older number or another game id stop being active, and tryMarkLaunched succeeds once per
 * generation.
 */
package rpc.dw.android.data

class QueueGenerationGuard {
    private var generation = 0L
    private var gameId: String? = null
    private var launchedGeneration = -1L

    @Synchronized
    fun begin(gameId: String): Long {
        generation++
        this.gameId = gameId
        launchedGeneration = -1
        return generation
    }

    @Synchronized
    fun invalidate() {
        generation++
        gameId = null
        launchedGeneration = -1
    }

    @Synchronized
    fun isActive(generation: Long, gameId: String): Boolean =
        generation == this.generation && gameId == this.gameId

    @Synchronized
    fun tryMarkLaunched(generation: Long, gameId: String): Boolean {
        // E.g. begin returns 3; the first tryMarkLaunched(3, id) is true, a second one false.
        if (!isActive(generation, gameId) || launchedGeneration == generation) return false
        launchedGeneration = generation
        return true
    }
}
