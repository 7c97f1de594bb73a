package rpc.dw.android.data

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

@StabilityInferred(parameters = 0)
class MainStore(application: Application) : AndroidViewModel(application) {
    private val application: Application
    private var noSaveSeconds: Int
    private val repository: CloudGameRepository
    private val authRepository: AuthRepository
    private val accountRequests = RequestGeneration()

    private val mutableState = MutableStateFlow(AppState())

    private fun acceptInitialPrivacy() {
        val current = mutableState.value
        if (current.isInitialPrivacyConfigLoading) return
        // Consent is recorded only when both the service protocol and the privacy policy are
        // non-blank. Otherwise the call does nothing.
        val policy = current.loginServiceProtocol?.takeIf(String::isNotBlank) ?: return
        current.loginPrivacyPolicy?.takeIf(String::isNotBlank) ?: return
        // Consent is stored before private services start and the profile and catalog load.
        PrivacyConsent.accept(application)
        mutableState.update {
            it.copy(
                isInitialPrivacyRequired = false,
                isInitialPrivacyVisible = false,
                settingsOverlayRoute = null,
                isPrivacyAccepted = true,
                isCatalogLoading = true
            )
        }
        schedulePrivateServices()
        restoreAuthProfile()
        hydrateCachedCatalog()
        refreshCatalog()
        // Refresh the stored protocol documents off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            authRepository.refreshProtocolDocuments(
                LoginProtocols(policy, current.loginPrivacyPolicy, noSaveSeconds)
            )
        }
    }

    private fun acceptsSaveOwner(
        session: CloudUserSession,
        account: Long,
        gameId: String
    ): Boolean {
        // A save result counts only while its account request is still current, the session is
        // active, and the detail screen and save slot both still point to this game. If any of
        // these has changed, the result is stale and is dropped.
        return accountRequests.accepts(account) &&
            sessionStillActive(session) &&
            (mutableState.value.route as? AppRoute.Detail)?.gameId == gameId &&
            mutableState.value.saveGameId == gameId
    }

}
