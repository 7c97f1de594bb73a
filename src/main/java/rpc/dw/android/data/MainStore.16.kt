package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

class MainStore(private val application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState
    private var privateServicesStarted = false
    private var saveSyncJob: Job? = null
    private var smsCooldownJob: Job? = null
    private var noSaveSeconds = 0
    private var activeCloudGameId: String? = null

    private fun startPrivateServices() {
        // The flag is set before launching the collectors, so repeated calls never add a second
        // collector for each stream.
        if (privateServicesStarted || !privacyAccepted()) return
        privateServicesStarted = true
        viewModelScope.launch { CloudPlaySdk.state.collect { sdk -> mutableState.update { stateForSnapshot(it, sdk) } } }
        viewModelScope.launch {
            AuthProviderSdk.events.collect { event ->
                when (event) {
                    is CloudSdkEvent.LoginSucceeded -> mutableState.update {
                        // A null gameId keeps the previously resumed game.
                        it.copy(
                            loginLoading = false,
                            resumedGameId = event.gameId ?: it.resumedGameId,
                            screenMessage = ScreenMessage("登录成功", ResultType.Success),
                            authRedirectUrl = event.redirectUrl,
                        )
                    }
                    is CloudSdkEvent.QueueStarted -> {
                        mutableState.update {
                            it.copy(
                                resumedGameId = event.gameId ?: it.resumedGameId,
                                screenMessage = ScreenMessage("已开始排队", ResultType.Success),
                            )
                        }
                    }
                    is CloudSdkEvent.QueueClosed -> mutableState.update {
                        it.copy(screenMessage = ScreenMessage("排队已关闭", ResultType.Success), authRedirectUrl = event.redirectUrl)
                    }
                    is CloudSdkEvent.Payload -> mutableState.update { it.copy(resultPayload = event.payload) }
                    is CloudSdkEvent.Failure -> mutableState.update {
                        // An expired local login keeps the current screen message and shows no
                        // error text; errors are also dropped when privacy has not been accepted.
                        val screenError = event.error.isLocalLoginExpired()
                        it.copy(
                            screenMessage = if (screenError) it.screenMessage else null,
                            error = if (screenError || !privacyAccepted()) null else "操作失败：${event.error.message.sanitizeSmsError()}",
                            loginLoading = false,
                        )
                    }
                    else -> Unit
                }
            }
        }
        viewModelScope.launch {
            CloudPlaySdk.premiumClicks.collect { click ->
                mutableState.update { it.copy(premiumGame = PremiumGamePromptFactory.fromClickEvent(click)) }
            }
        }
    }

    private fun startSaveSyncCooldown() {
        // The previous countdown is cancelled so only one job writes noSaveSeconds.
        saveSyncJob?.cancel()
        // A zero or negative value publishes 0 at once and skips the save reload.
        if (noSaveSeconds <= 0) {
            mutableState.update { it.copy(noSaveSeconds = 0) }
            return
        }
        saveSyncJob = viewModelScope.launch {
            // With noSaveSeconds = 3, the values 3, 2 and 1 are each shown for one second, then 0
            // after about three seconds.
            for (second in noSaveSeconds downTo 1) {
                mutableState.update { it.copy(noSaveSeconds = second) }
                delay(1000)
            }
            mutableState.update { it.copy(noSaveSeconds = 0) }
            // Reload the saves once the cooldown ends if the detail page still shows the same game.
            val detail = mutableState.value.route as? AppRoute.Detail
            if (detail != null && mutableState.value.saveGameId == detail.gameId) {
                loadGameSaves(detail.gameId)
            }
        }
    }

    private suspend fun startSdkQueue(
        generation: Long,
        gameId: String,
        expectedSession: CloudUserSession,
        activeSession: CloudUserSession,
        mode: CloudQueueMode,
    ) {
        try {
            CloudPlaySdk.ensureLoggedIn(application, activeSession, false)
        } catch (exception: CloudSdkException) {
            // An authentication failure means the user has to log in again.
            if (exception.authenticationFailure) {
                throw LoginRequiredException("登录状态已失效，请重新登录后启动游戏")
            }
            // Other SDK failures are rethrown unchanged.
            throw exception
        }
        // This check runs after the suspending login call returns, because the start attempt may
        // have been superseded while it waited.
        ensureStartAttemptActive(generation, gameId, expectedSession)
        // If this game is already queueing, the error is shown and no second queue is started, so
        // activeCloudGameId stays unchanged.
        if (CloudPlaySdk.isCurrentGameQueueing(gameId)) {
            mutableState.update { it.copy(error = "当前游戏正在排队", screenMessage = null) }
            return
        }
        activeCloudGameId = gameId
        CloudPlaySdk.startQueue(gameId, mode)
    }

    private fun startSmsCooldown() {
        smsCooldownJob?.cancel()
        smsCooldownJob = viewModelScope.launch {
            // The loop rereads state on each pass, so a new value set elsewhere is picked up; each
            // step is clamped at 0.
            while (mutableState.value.smsCooldownSeconds > 0) {
                delay(1000)
                mutableState.update {
                    it.copy(smsCooldownSeconds = (it.smsCooldownSeconds - 1).coerceAtLeast(0))
                }
                if (mutableState.value.smsCooldownSeconds <= 0) return@launch
            }
        }
    }

}
