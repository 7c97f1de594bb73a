/*
 * Times the stages of one login attempt and writes one log line per stage. Callers wrap each stage
 * in timed or timedSync, and finish logs the total time since the trace was constructed.
 */
package rpc.dw.android.data

import android.util.Log

internal class AuthLoginTrace(
    private val now: () -> Long = System::nanoTime,
    private val write: (String) -> Unit = { Log.i("LoginTiming", it) },
) {
    // Start of the whole attempt, used only by finish.
    private val started = now()

    suspend fun <T> timed(stage: AuthLoginStage, block: suspend () -> T): T {
        val start = now()
        var success = false
        // finally logs even when block throws; success then stays false and the exception still
        // propagates.
        return try {
            block().also { success = true }
        } finally {
            record(stage.name, start, success)
        }
    }

    fun <T> timedSync(stage: AuthLoginStage, block: () -> T): T {
        val start = now()
        var success = false
        return try {
            block().also { success = true }
        } finally {
            record(stage.name, start, success)
        }
    }

    fun finish(success: Boolean) {
        record("AUTH_RESULT_APPLIED", started, success)
    }

    private fun record(stage: String, start: Long, success: Boolean) {
        // Integer division truncates nanoseconds to whole milliseconds, so 2_500_000 ns gives 2; a
        // negative difference is clamped to 0.
        val durationMs = ((now() - start) / 1_000_000L).coerceAtLeast(0L)
        write("stage=$stage duration_ms=$durationMs success=$success")
    }
}
