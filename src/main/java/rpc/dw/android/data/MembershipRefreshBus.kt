/*
 * Broadcasts refreshed sessions to any active collectors.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object MembershipRefreshBus {
    private val updates = MutableSharedFlow<CloudUserSession>(extraBufferCapacity = 1)

    val events: SharedFlow<CloudUserSession> = updates.asSharedFlow()

    fun publish(session: CloudUserSession) {
        // Never suspends. With no subscribers the session is dropped.
        updates.tryEmit(session)
    }
}
