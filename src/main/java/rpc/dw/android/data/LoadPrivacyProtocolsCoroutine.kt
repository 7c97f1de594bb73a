/*
 * Loads the initial login privacy protocols through the auth repository.
 */
package rpc.dw.android.data

internal class LoadPrivacyProtocolsCoroutine(private val store: MainStore) {
    suspend operator fun invoke(): LoginProtocols = store.authRepository.loadInitialPrivacyProtocols()
}
