package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

// This part holds the community read-authorization helper, the initial privacy withdrawal,
// and the handling of a pending auth provider event. It uses these members, declared in
// other parts of the class:
//   private fun cancelPendingCloudStart()
//   internal fun handleAuthProviderEvent(event: AuthProviderEvent)
//   private fun invalidateAuthentication()
//   private fun loadInitialPrivacyConfig()
//   internal fun privacyAccepted(): Boolean
//   private fun resetAccountState()
//   private fun search(query: String)
//   internal fun selectCategory(name: String)
class MainStore(application: Application) : AndroidViewModel(application) {
    private val guestSessionRepository = GuestSessionRepository()
    private val authRepository = AuthRepository()
    private val mutableState: MutableStateFlow<AppState> = MutableStateFlow(AppState())
    private var saveSyncJob: Job? = null
    private var networkRecoveryJob: Job? = null
    private val metadataJobs = mutableMapOf<String, Job>()

    // Runs the block with the signed-in or guest token; on failure retries once with a refreshed guest session.
    private suspend fun <T> withCommunityReadAuthorization(block: suspend (String) -> T): T {
        val authToken = authRepository.currentSession()?.token ?: guestSessionRepository.openSession().token
        return runCatching { block(authToken) }
            .getOrElse {
                // Any failure of the first call, even with a signed-in token, retries with a
                // refreshed guest token; a failure of the retry is not caught.
                block(guestSessionRepository.openSession(true).token)
            }
    }

    private fun withdrawInitialPrivacy() {
        invalidateAuthentication()
        resetAccountState()
        AuthProviderSdk.cancelOneKeyLogin()
        metadataJobs.values.toList().forEach { it.cancel() }
        cancelPendingCloudStart()
        CloudPlaySdk.logoutAndRelease(getApplication())
        AuthProviderSdk.logoutQq(getApplication(), true)
        saveSyncJob?.cancel()
        networkRecoveryJob?.cancel()
        UmengAnalytics.onConsentWithdrawn(getApplication())
        authRepository.logout()
        guestSessionRepository.clear()
        // Consent is cleared only after the SDKs, jobs and sessions above are shut down.
        PrivacyConsent.clear(getApplication())
        CloudHttpRuntime.resetInstallationId(getApplication())
        mutableState.update {
            it.copy(
                route = AppRoute.Main,
                currentUser = null,
                privacyCheckboxChecked = true,
                privacyAccountAuthorized = true,
                homeContent = null,
                privacyAccepted = false,
                categories = null,
                detailFeature = null,
                detail = null,
                comments = null,
                authBusy = false,
            )
        }
        // Runs last, after consent and state are reset to the not-accepted form.
        loadInitialPrivacyConfig()
    }

    fun consumePendingAuthProviderEvent() {
        // Nothing is read from the provider SDK before privacy consent.
        if (!privacyAccepted()) {
            return
        }
        val pending = AuthProviderSdk.consumePendingWechatEvent(getApplication()) ?: return
        val before = mutableState.value
        // Taken from the state before recovery; no navigation while on Login with a return route
        // already set.
        val shouldNavigate = pending.navigation != null &&
            (before.route != AppRoute.Login || before.loginReturnRoute == null)
        // A null result leaves the state unchanged and the event unhandled.
        val state = recoverVerifiedExternalLogin(
            before,
            authRepository.currentSession() != null,
            pending.navigation,
        ) ?: return
        AuthProviderSdk.cancelOneKeyLogin()
        // The recovered state is stored before navigation and event handling so both work from it.
        mutableState.value = state
        if (shouldNavigate) {
            search(state.searchQuery)
            selectCategory(state.selectedCategory)
        }
        handleAuthProviderEvent(pending.event)
    }

    private companion object
}
