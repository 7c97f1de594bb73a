/*
 * Starts the provider's one-key login once the service protocol and privacy policy are known. They
 * come from the snapshot when both are present. Otherwise they are loaded from the repository,
 * which falls back to its cached copy on failure. They are written to state before the SDK is
 * called.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppState

internal suspend fun MainStore.startOneKeyLogin(
    snapshot: AppState,
    attempt: Long,
    scope: CoroutineScope,
) {
    // Both fields must be non-null to be reused; if either is missing, the pair is loaded again.
    val protocols = if (snapshot.loginServiceProtocol != null && snapshot.loginPrivacyPolicy != null) {
        LoginProtocols(
            serviceProtocol = snapshot.loginServiceProtocol,
            privacyPolicy = snapshot.loginPrivacyPolicy,
        )
    } else {
        runCatching { authRepository.loadLoginProtocols() }
            .getOrElse { authRepository.cachedLoginProtocols() }
    }
    // Throws if the scope was cancelled during the load, so neither state nor the SDK is touched.
    scope.ensureActive()
    // A newer login attempt has superseded this one.
    if (!isCurrentAuthRequest(attempt)) {
        return
    }
    // Stores the protocols so that a later snapshot holds both and can skip the repository load.
    mutableState.update {
        it.copy(
            loginServiceProtocol = protocols.serviceProtocol,
            loginPrivacyPolicy = protocols.privacyPolicy,
        )
    }
    AuthProviderSdk.startOneKeyLogin(
        serviceProtocol = protocols.serviceProtocol,
        privacyPolicy = protocols.privacyPolicy,
    )
}
