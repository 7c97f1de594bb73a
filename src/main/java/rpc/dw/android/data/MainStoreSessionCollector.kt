/*
 * Loads the user's profile for each emitted active session once privacy is accepted. It copies the
 * profile into state and makes sure CloudPlaySdk is logged in with that session.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MainStoreSessionCollector(
    private val store: MainStore,
    private val scope: CoroutineScope
) : FlowCollector<CloudUserSession?> {
    override suspend fun emit(value: CloudUserSession?) {
        if (value == null || !store.sessionStillActive(value) || !store.privacyAccepted()) return
        // A failed or missing profile lookup ends handling silently.
        val profile = runCatching { store.authRepository.currentProfile() }.getOrNull() ?: return
        store.mutableState.update { it.copy(authProfile = profile, cloudUsername = profile.username) }
        runCatching { CloudPlaySdk.ensureLoggedIn(store.application, value) }
    }
}
