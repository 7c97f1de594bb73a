/*
 * Passes each auth provider event collected from a flow straight to the store's
 * handleAuthProviderEvent, in collection order.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.FlowCollector

internal class AuthProviderEventCollector(
    private val store: MainStore
) : FlowCollector<AuthProviderEvent> {
    override suspend fun emit(value: AuthProviderEvent) {
        store.handleAuthProviderEvent(value)
    }
}
