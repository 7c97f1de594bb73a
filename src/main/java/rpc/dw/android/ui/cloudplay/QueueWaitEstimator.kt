/*
 * Estimates the remaining queue wait from successive positions by learning a seconds-per-seat
 * rate. Each call to observe with a new position and timestamp updates that rate and the countdown
 * origin. remainingSeconds then counts down from the last position change.
 */
package rpc.dw.android.ui.cloudplay

import kotlin.math.ceil
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class QueueWaitEstimator(private val accelerated: Boolean) {
    private var position: Int? = null
    private var observedAtMs = 0L
    private var secondsPerSeat =
        if (accelerated) ACCELERATED_INITIAL_SECONDS_PER_SEAT else NORMAL_INITIAL_SECONDS_PER_SEAT
    var lastAdvance: Int = 0
        private set

    fun observe(newPosition: Int?, nowMs: Long) {
        lastAdvance = 0
        // A null or negative position clears the estimate, so remainingSeconds returns null until
        // a valid position arrives.
        if (newPosition == null || newPosition < 0) {
            position = null
            observedAtMs = nowMs
            return
        }
        val previous = position
        if (previous != null && newPosition < previous && observedAtMs > 0L) {
            val movedSeats = previous - newPosition
            // For example, moving from 10 to 7 over 30000 ms gives 10 s/seat. In the normal queue
            // this stays within the 3–75 clamp, and smoothing from 18 gives 18·0.65 + 10·0.35 =
            // 15.2.
            val measured = ((nowMs - observedAtMs).coerceAtLeast(1L) / 1000.0) / movedSeats
            // Exponentially smooth the clamped per-seat rate into the running estimate.
            secondsPerSeat = measured
                .coerceIn(if (accelerated) 1.5 else 3.0, if (accelerated) 24.0 else 75.0)
                .let { secondsPerSeat * (1 - SMOOTHING) + it * SMOOTHING }
            lastAdvance = movedSeats
        } else if (previous != null && newPosition > previous) {
            secondsPerSeat =
                if (accelerated) ACCELERATED_INITIAL_SECONDS_PER_SEAT else NORMAL_INITIAL_SECONDS_PER_SEAT
        }
        // The timestamp only moves on a change, so repeated identical positions neither restart
        // the countdown nor shorten the next measured interval.
        if (previous != newPosition) observedAtMs = nowMs
        position = newPosition
    }

    fun remainingSeconds(nowMs: Long): Int? {
        val seats = position ?: return null
        if (seats <= 0) return 0
        val elapsed = (nowMs - observedAtMs).coerceAtLeast(0L) / 1000.0
        // For example, 5 seats at 15.2 s with 20 s elapsed gives 56 s. The floor of 1 keeps a
        // queued player from seeing zero.
        return ceil((seats * secondsPerSeat - elapsed).coerceAtLeast(1.0)).toInt()
    }

    companion object {
        private const val NORMAL_INITIAL_SECONDS_PER_SEAT = 18.0
        private const val ACCELERATED_INITIAL_SECONDS_PER_SEAT = 6.0
        private const val SMOOTHING = 0.35
    }
}
