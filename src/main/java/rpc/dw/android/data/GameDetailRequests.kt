/*
 * Loads one game's detail under a per-id mutex, so concurrent callers for the same id run one at a
 * time and later ones can reuse what an earlier one just published. Prefetches pass through a
 * two-permit gate, and all network fetches share three permits.
 */
package rpc.dw.android.data

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import rpc.dw.android.model.Game

/**
 * Shares one request per game while preserving the fresh-cache and detail-validity checks.
 */
class GameDetailRequests(
    private val cached: suspend (String) -> Game?,
    private val fetch: suspend (String) -> Game,
    private val publish: suspend (Game) -> Game,
    private val now: () -> Long = { System.currentTimeMillis() },
    private val networkTimeoutMs: Long = 20_000L,
) {
    private val locks = ConcurrentHashMap<String, Mutex>()
    private val completed = ConcurrentHashMap<String, Game>()
    private val permits = Semaphore(3)
    private val prefetchPermit = Semaphore(2)

    suspend fun load(
        id: String,
        forceRefresh: Boolean = false,
        priority: GameDetailPriority = GameDetailPriority.INTERACTIVE,
    ): Game {
        if (priority == GameDetailPriority.PREFETCH) {
            prefetchPermit.withPermit {
                return loadShared(id = id, forceRefresh = forceRefresh)
            }
        }
        return loadShared(id = id, forceRefresh = forceRefresh)
    }

    private suspend fun loadShared(
        id: String,
        forceRefresh: Boolean,
    ): Game {
        // Snapshot taken before waiting; a completion that differs from it was published while
        // this caller queued, so it is reused, even under forceRefresh, if still fresh.
        val observedCompletion = completed[id]
        val lock = locks.getOrPut(id) { Mutex() }
        lock.withLock {
            val usableCompleted = completed[id]
                ?.takeIf { it !== observedCompletion && it.hasFreshDetail(now()) }
            if (usableCompleted != null) return usableCompleted

            val cachedGame = cached(id)
            if (!forceRefresh && cachedGame != null && cachedGame.hasFreshDetail(now())) {
                return cachedGame
            }

            // A slow fetch holds the per-id lock and one of the three permits until the timeout
            // throws.
            val remote = permits.withPermit {
                withTimeout(networkTimeoutMs) {
                    fetch(id)
                }
            }.also {
                // A mismatched id throws before publish, so completed never stores it.
                require(it.id == id) { "游戏详情不匹配" }
            }
            return publish(remote).also { completed[id] = it }
        }
    }
}
