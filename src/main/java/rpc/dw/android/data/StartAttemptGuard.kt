/*
 * Tracks the current start attempt by a generation number plus the game, user and token it began
 * with. begin bumps the generation and records the three values. complete succeeds only for the
 * matching current attempt and then clears them. invalidate bumps the generation so that no
 * earlier attempt matches any more.
 */
package rpc.dw.android.data

internal class StartAttemptGuard {
    private var generation = 0L
    private var gameId: String? = null
    private var userId: Long? = null
    private var token: String? = null

    @Synchronized
    fun begin(gameId: String, userId: Long, token: String): Long {
        generation += 1
        this.gameId = gameId
        this.userId = userId
        this.token = token
        return generation
    }

    @Synchronized
    fun complete(generation: Long, gameId: String, userId: Long, token: String): Boolean {
        if (!isActive(generation, gameId, userId, token)) return false
        // The generation is kept, but with the values nulled, isActive is false for the same
        // arguments afterwards.
        this.gameId = null
        this.userId = null
        this.token = null
        return true
    }

    @Synchronized
    fun invalidate() {
        generation += 1
        gameId = null
        userId = null
        token = null
    }

    @Synchronized
    fun isActive(generation: Long, gameId: String, userId: Long, token: String): Boolean =
        this.generation == generation &&
            this.gameId == gameId &&
            this.userId == userId &&
            this.token == token
}
