/*
 * Runs an optional lookup, turning failures into null while letting cancellation through.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun <T> optionalDetail(block: suspend () -> T): T? =
    try {
        block()
    } catch (error: Exception) {
        error.rethrowIfParentCancelled()
        null
    }

internal suspend fun Throwable.rethrowIfParentCancelled() {
    // Throws if the calling coroutine is cancelled; otherwise a timeout inside the block is
    // swallowed as null.
    currentCoroutineContext().ensureActive()
    if (this is CancellationException && this !is TimeoutCancellationException) throw this
}
