/*
 * Broadcasts the authorization value of a rejected request to collectors. Null or blank values are
 * dropped, and an event is lost when no collector listens or the buffer is full.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AuthenticationExpiryBus {
    private val mutableEvents = MutableSharedFlow<AuthenticationFailureEvent>(
        extraBufferCapacity = 16,
    )

    val events: SharedFlow<AuthenticationFailureEvent> = mutableEvents.asSharedFlow()

    fun publish(authorization: String?) {
        authorization
            ?.takeIf { it.isNotBlank() }
            ?.let { mutableEvents.tryEmit(AuthenticationFailureEvent(authorization = it)) }
    }
}
