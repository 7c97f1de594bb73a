package rpc.dw.android.data

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.CloudPlayState

class MainStore(
    application: Application,
) : AndroidViewModel(application) {
    private val application = application
    private val repository: CloudGameRepository = storeApplicationGraph().cloudRepository
    private val guestSessionRepository: GuestSessionRepository = storeApplicationGraph().guestSessionRepository
    private val authRepository: AuthRepository = storeApplicationGraph().authRepository
    private val uiPreferences =
        application.getSharedPreferences("dwrpc_ui_preferences_v1", Context.MODE_PRIVATE)

    private val mutableState = MutableStateFlow(AppState())
    val state = mutableState.asStateFlow()
    private val accountRequests = RequestGeneration()
    private val startAttemptGuard = StartAttemptGuard()
    private var sessionValidationJob: Job? = null
    private var cloudStartJob: Job? = null
    private var catalogImagePreloadJob: Job? = null
    private var detailImagePreloadJob: Job? = null
    private var imageCacheSizeJob: Job? = null
    private var imageCacheOperationJob: Job? = null
    private var suppressAutomaticImagePreload = false

    private fun cancelPendingCloudStart() {
        // The guard is invalidated before the job is cancelled, so an attempt still running is
        // treated as stale.
        startAttemptGuard.invalidate()
        cloudStartJob?.cancel()
        cloudStartJob = null
        // Only a pending "start:" operation is dropped; other detail operations stay.
        mutableState.update {
            it.copy(
                detailOperation = it.detailOperation?.takeIf { operation -> !operation.startsWith("start:") },
                startGameReminder = null,
            )
        }
    }

    private fun clearImageCache() {
        if (mutableState.value.isClearingImageCache) return
        // This is set before cancelling so the cancelled catalog and detail preloads are not
        // restarted automatically while the cache is cleared.
        suppressAutomaticImagePreload = true
        // The jobs are captured before cancelling so the clear coroutine joins exactly these jobs,
        // even if the fields are reassigned meanwhile.
        val catalogJob = catalogImagePreloadJob
        val detailJob = detailImagePreloadJob
        val measuringJob = imageCacheSizeJob
        catalogJob?.cancel()
        detailJob?.cancel()
        measuringJob?.cancel()
        imageCacheOperationJob?.cancel()
        mutableState.update { it.copy(isClearingImageCache = true, imageCacheError = null) }
        imageCacheOperationJob =
            viewModelScope.launch(Dispatchers.IO) {
                var failureMessage: String? = null
                runCatching { ImageCacheProbe.clear(application) }
                    .onFailure { throwable ->
                        if (throwable is CancellationException) throw throwable
                        failureMessage = throwable.message ?: "缓存清理失败"
                    }
                // The clear waits for the cancelled preload and measuring jobs to finish, so none
                // of them writes a stale size or image after the reset below.
                catalogJob?.join()
                detailJob?.join()
                measuringJob?.join()
                mutableState.update { state ->
                    state.copy(
                        isClearingImageCache = false,
                        imageCacheSizeBytes = 0L,
                        imageCacheSizeMeasuring = true,
                        loginMessage = failureMessage ?: state.loginMessage,
                    )
                }
                // The cache is measured again only after a successful clear. After a failure, the
                // error goes to loginMessage instead.
                if (failureMessage == null) measureImageCacheSize(immediate = true)
            }
    }

    private fun completeAuth(profile: AuthProfile) {
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        guestSessionRepository.clear()
        // The pending ids are read before resetAccountState and the update below clear them.
        val pendingSubscriptionId = state.value.pendingSubscriptionGameId
        val pendingStartGameId = state.value.pendingStartGameId
        resetAccountState()
        mutableState.update {
            it.copy(
                route = it.loginReturnRoute ?: AppRoute.Main,
                loginReturnRoute = null,
                authError = null,
                displayName = profile.username,
                authProfile = profile,
                loginAutoEntryChecked = false,
                authCodeInput = "",
                pendingSubscriptionGameId = null,
                pendingStartGameId = null,
                recentGameIds = loadRecentIds(profile.userId),
                subscribedGameIds = loadSubscriptions(profile.userId),
                loginMessage = null,
            )
        }
        // The pending subscription and start run only after the profile and per-user lists are in
        // state, so they act for the new account.
        if (pendingSubscriptionId != null) toggleGameSubscription(pendingSubscriptionId)
        authRepository.currentSession()?.let { session ->
            refreshSubscriptionStates(session)
            // A cloud SDK login failure is ignored here and does not block completing sign-in.
            viewModelScope.launch { runCatching { CloudPlaySdk.ensureLoggedIn(application, session) } }
        }
        if (pendingStartGameId != null) requestStartGame(pendingStartGameId)
    }

    private fun confirmStartGameReminder(doNotShowAgain: Boolean) {
        val reminder = mutableState.value.startGameReminder ?: return
        if (doNotShowAgain) {
            // The stored set is copied into a new mutable set before adding, because a set
            // returned by getStringSet must not be modified in place.
            val dismissed = uiPreferences.getStringSet(KEY_DISMISSED_START_GAME_REMINDERS, emptySet()).orEmpty().toMutableSet()
            dismissed += reminder.gameId
            uiPreferences.edit().putStringSet(KEY_DISMISSED_START_GAME_REMINDERS, dismissed).apply()
        }
        mutableState.update { it.copy(startGameReminder = null) }
        // skipReminder keeps the start from showing the reminder again.
        requestStartGame(reminder.gameId, skipReminder = true)
    }

    private fun deleteAccount() {
        val current = mutableState.value
        val profile = current.authProfile ?: return
        val session = authRepository.currentSession() ?: return
        // The generation is taken before the request starts. Its result is applied only if no
        // newer account request and no other session replaced this one meanwhile.
        val generation = accountRequests.current()
        if (current.cloudPlayState is CloudPlayState.Playing ||
            current.cloudPlayState is CloudPlayState.Launching ||
            current.cloudPlayState is CloudPlayState.Queueing
        ) {
            mutableState.update { it.copy(accountDeletionError = "请先退出游戏并取消排队") }
            return
        }
        // An SMS code of 4 to 6 characters is required only for profiles with a mobile number.
        if (!profile.mobile.isNullOrBlank() && current.accountDeletionCode.length !in 4..6) {
            mutableState.update { it.copy(accountDeletionError = "请输入短信验证码") }
            return
        }
        // Repeated taps while a deletion is in flight are ignored. This check comes after
        // validation, so input errors still show.
        if (current.accountDeletionLoading) return
        mutableState.update {
            it.copy(
                accountDeletionLoading = true,
                accountDeletionError = null,
            )
        }
        viewModelScope.launch {
            val outcome = runCatching {
                authRepository.deleteAccount(current.accountDeletionCode)
            }
            if (outcome.isSuccess && accountRequests.accepts(generation) && sessionStillActive(session)) {
                invalidateAuthentication()
                resetAccountState()
                authRepository.logout()
                AuthProviderSdk.logoutQq(application)
                CloudPlaySdk.logoutAndRelease(application)
                guestSessionRepository.clear()
                // Per-user recent and subscription lists are removed so a later account with the
                // same id starts empty.
                uiPreferences.edit()
                    .remove(recentIdsKey(profile.userId))
                    .remove("subscriptions_" + profile.userId)
                    .apply()
                mutableState.update {
                    it.copy(
                        authProfile = null,
                        displayName = null,
                        recentGameIds = emptyList(),
                        accountDeletionCode = "",
                        accountDeletionLoading = false,
                        accountDeletionError = null,
                        loginMessage = "账号已注销",
                    )
                }
            }
            outcome.exceptionOrNull()?.let { throwable ->
                if (accountRequests.accepts(generation) && sessionStillActive(session)) {
                    mutableState.update {
                        it.copy(
                            accountDeletionLoading = false,
                            accountDeletionError = throwable.message ?: "账号注销失败，请稍后重试",
                        )
                    }
                }
            }
        }
    }

    private companion object {
        private const val KEY_DISMISSED_START_GAME_REMINDERS = "dismissed_start_game_reminders"
    }
}
