package rpc.dw.android.data

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

class MainStore(application: Application) : AndroidViewModel(application) {
    internal val mutableState = MutableStateFlow(
        AppState(
            focusNonce = Random.nextLong().takeIf { it != 0L } ?: 1L
        )
    )
    val state: StateFlow<AppState> = mutableState

    internal val authRepository = AuthRepository()
    private val uiPreferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private var noSaveSeconds = 0

    private val authRequests = RequestGeneration()
    private val accountRequests = RequestGeneration()
    private val saveRequests = SaveRequestGate()
    // Tracks the in-flight initial privacy config fetch
    private var initialPrivacyConfigJob: Job? = null
    // Tracks the in-flight save list fetch
    private var saveLoadJob: Job? = null

    private fun isValidPhone(value: String): Boolean {
        // Accepts exactly 11 digits starting with '1'; a '+' prefix or spaces fail.
        return value.length == 11 && value.all(Char::isDigit) && value.startsWith('1')
    }

    internal fun isCurrentAuthRequest(requestId: Long): Boolean {
        // True only for the latest auth request, with privacy accepted and the Login route still
        // showing.
        return authRequests.accepts(requestId) && privacyAccepted() && mutableState.value.route == AppRoute.Login
    }

    private fun isSaveOperationBlocked(): Boolean {
        // Besides returning true, this shows the block reason as the save error.
        val reason = saveActionBlockedReason(mutableState.value) ?: return false
        mutableState.update { it.copy(saveError = reason) }
        return true
    }

    private fun isStartReminderDismissed(gameId: String): Boolean =
        uiPreferences.getStringSet("dismissed_start_game_reminders", emptySet())
            .orEmpty()
            .contains(gameId)

    private fun loadGameReviews(gameId: String) {
    }

    private fun loadGameSaves(gameId: String) {
        if ((mutableState.value.route as? AppRoute.Detail)?.gameId != gameId) return
        val session = authRepository.currentSession()
        // Without a session, the list is cleared and nothing is fetched.
        if (session == null) {
            mutableState.update {
                it.copy(saveGameId = gameId, cloudSaves = emptyList(), isLoadingSaves = false, saveError = null)
            }
            return
        }
        val state = mutableState.value
        // A reload of the same game is skipped while its fetch is still running; a different game
        // cancels and replaces it.
        if (saveLoadJob?.isActive == true && state.saveGameId == gameId) return
        // A null generation ends the load before any state changes.
        val generation = saveRequests.beginLoad() ?: return
        saveLoadJob?.cancel()
        val accountGeneration = accountRequests.current()
        // Keep the saves already fetched for the same game while reloading.
        mutableState.update {
            it.copy(
                saveGameId = gameId,
                cloudSaves = it.cloudSaves.takeIf { _ -> it.saveGameId == gameId }.orEmpty(),
                isLoadingSaves = true,
                saveError = null
            )
        }
        // A response is applied only while the session, account generation, game and load
        // generation all still match, so a reply that arrives after an account switch, a game
        // change or a newer load never overwrites state.
        fun isCurrent(): Boolean {
            return acceptsSaveOwner(session, accountGeneration, gameId) &&
                saveRequests.acceptsLoad(generation)
        }
        saveLoadJob = viewModelScope.launch {
            try {
                val saves = withTimeout(30_000) { fetchCloudSaves(gameId, session) }
                // Stops here if this job was cancelled while the fetch was finishing, so a
                // replaced load does not write its saves.
                ensureActive()
                if (isCurrent()) {
                    mutableState.update {
                        it.copy(cloudSaves = saves, saveError = null)
                    }
                }
            } catch (error: Exception) {
                rethrowIfParentCancelled(error)
                if (isCurrent()) mutableState.update {
                    it.copy(
                        saveError = userFacingNetworkError(error)
                    )
                }
            } finally {
                // Clear the loading flag if this request is still the current one.
                if (isCurrent()) {
                    mutableState.update { it.copy(isLoadingSaves = false) }
                }
            }
        }
    }

    // Fetches the login page protocols.
    private fun loadInitialPrivacyConfig() {
        // Already accepted — no need to fetch
        if (privacyAccepted()) return
        // Cancel a previous in-flight fetch
        initialPrivacyConfigJob?.cancel()
        // Old protocol text is cleared so it is not shown while the new fetch runs or after it
        // fails.
        mutableState.update {
            it.copy(
                serviceProtocol = null,
                privacyPolicy = null,
                privacyLoading = true,
                privacyError = null
            )
        }
        initialPrivacyConfigJob = viewModelScope.launch {
            try {
                val protocols = withTimeout(20_000) { fetchLoginProtocols() }
                noSaveSeconds = protocols.noSaveSeconds
                mutableState.update {
                    it.copy(
                        serviceProtocol = protocols.serviceProtocol,
                        privacyPolicy = protocols.privacyPolicy,
                        privacyLoading = false,
                        privacyError = null
                    )
                }
            } catch (error: Throwable) {
                // A timeout arrives here as TimeoutCancellationException and gets its own message.
                rethrowIfParentCancelled(error)
                mutableState.update {
                    it.copy(
                        privacyError = when (error) {
                            is TimeoutCancellationException -> "获取协议超时，请重试"
                            else -> error.message ?: "无法获取最新协议，请检查网络后重试"
                        },
                        serviceProtocol = null,
                        privacyPolicy = null,
                        privacyLoading = false
                    )
                }
            }
        }
    }

}
