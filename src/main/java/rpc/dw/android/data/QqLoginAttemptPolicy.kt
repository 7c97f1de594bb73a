/*
 * Accepts a callback only if it matches a non-blank active attempt id and arrives at or after a
 * positive start time, within ten minutes of it.
 */
package rpc.dw.android.data

internal object QqLoginAttemptPolicy {
    const val MAX_AGE_MS = 10 * 60_000L

    fun accepts(
        activeAttemptId: String?,
        callbackAttemptId: String,
        startedAtMs: Long,
        nowMs: Long,
    ): Boolean = !activeAttemptId.isNullOrBlank() &&
        activeAttemptId == callbackAttemptId &&
        startedAtMs > 0L &&
        nowMs >= startedAtMs &&
        nowMs - startedAtMs <= MAX_AGE_MS
}
