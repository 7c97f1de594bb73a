/*
 * Expires the store's session when an authentication failure event carries the current session's
 * token.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.FlowCollector

internal class MainStoreAuthFailureCollector(
    private val store: MainStore
) : FlowCollector<AuthenticationFailureEvent> {
    override suspend fun emit(value: AuthenticationFailureEvent) {
        val activeSession = store.authRepository.currentSession()
        // Failures with another token, or with no session, change nothing.
        if (activeSession != null && activeSession.token == value.authorization) store.handleAuthenticationExpired()
    }
}
