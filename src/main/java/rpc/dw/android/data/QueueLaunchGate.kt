/*
 * Allows one launch per ready queue: beginQueue starts a generation, markReady marks the current
 * one pending, and consume accepts that number once; invalidate or a new queue makes older numbers
 * fail.
 */
package rpc.dw.android.data

class QueueLaunchGate {
    private var generation = 0L
    private var pendingGeneration: Long? = null
    private var consumed = false

    @Synchronized
    fun beginQueue(): Long {
        generation++
        pendingGeneration = null
        consumed = false
        return generation
    }

    @Synchronized
    fun markReady(): Long {
        val current = generation
        pendingGeneration = current
        consumed = false
        return current
    }

    @Synchronized
    fun pending(): Long? = pendingGeneration.takeIf { !consumed }

    @Synchronized
    fun isPending(candidate: Long): Boolean = candidate == generation && pendingGeneration == candidate && !consumed

    @Synchronized
    fun consume(candidate: Long): Boolean {
        // E.g. beginQueue gives 2, then markReady; consume(2) is true, a second consume(2) is
        // false.
        if (!isPending(candidate)) return false
        consumed = true
        pendingGeneration = null
        return true
    }

    @Synchronized
    fun invalidate() {
        generation++
        pendingGeneration = null
        consumed = false
    }
}
