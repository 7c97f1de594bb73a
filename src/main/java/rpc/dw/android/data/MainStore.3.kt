package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.StartGameReminder

class MainStore(application: Application) : AndroidViewModel(application) {
    private val repository = CloudGameRepository(application)
    private val authRepository = AuthRepository(application)
    private val guestSessionRepository = GuestSessionRepository(application)
    private val mutableState = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState.asStateFlow()
    private val startAttemptGuard = StartAttemptGuard()
    private var cloudStartJob: Job? = null

    /**
     * Starts a cloud game: claims a start attempt, loads the game detail, checks visibility,
     * membership, free-start, reminder and balance rules, then queues the SDK start.
     * Errors are reported in the state; the pending start operation is cleared once the
     * attempt completes.
     */
    private fun beginCloudSession(
        gameId: String,
        initialGame: Game,
        activeSession: CloudUserSession,
        skipReminder: Boolean,
    ) {
        // The previous start job is cancelled before a new attempt is claimed.
        cancelPendingCloudStart()
        val attemptGeneration = startAttemptGuard.begin(
            gameId = gameId,
            userId = activeSession.userId,
            token = activeSession.token,
        )
        mutableState.update {
            it.copy(
                detailOperation = "start:$gameId",
                toast = null,
                error = null,
            )
        }
        cloudStartJob = viewModelScope.launch {
            try {
                // Repeated after each suspending call, before its result is acted on.
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // The freshly read session decides nickname, VIP and balance; activeSession
                // remains the expected session for the attempt checks.
                val resolvedSession = authRepository.currentSession()
                    ?: throw LoginRequiredException("请先登录后再开始游戏")
                mutableState.update { it.copy(nickname = resolvedSession.username) }
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                val detailedGame = repository.loadGameDetail(gameId, true)
                    .let { mergeGameDetail(initialGame, it) }
                mutableState.update { it.withUpdatedGame(detailedGame) }
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                if (!detailedGame.isVisibleCloudPcGame()) {
                    val message = "该游戏暂不支持在当前版本启动"
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            error = message
                        )
                    }
                    showAuthToast(message)
                    return@launch
                }
                // Non-SVIP users go to the purchase route with no error.
                if (detailedGame.isMemberOnly && !resolvedSession.isSvip) {
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            route = AppRoute.SvipPurchase(gameId),
                            error = null
                        )
                    }
                    return@launch
                }
                val freeStartEnabled = guestSessionRepository.isFreeStartGameEnabled()
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // Free start bypasses the reminder, VIP and balance rules.
                if (freeStartEnabled) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.NORMAL,
                    )
                    return@launch
                }

                // A blank reminder counts as none; skipReminder or an earlier dismissal lets the
                // start continue.
                detailedGame.startReminder?.takeIf { it.isNotBlank() }?.let { reminder ->
                    if (!skipReminder && !isStartReminderDismissed(gameId)) {
                        mutableState.update {
                            it.copy(
                                detailOperation = null,
                                startReminderGame = StartGameReminder(
                                    appId = gameId,
                                    message = reminder,
                                ),
                                error = null
                            )
                        }
                        return@launch
                    }
                }

                if (resolvedSession.isVip) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.ACCELERATED,
                    )
                    return@launch
                }

                val normalBalance = guestSessionRepository.getGameBalance(resolvedSession, gameId)
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // Positive balance starts the normal queue; zero or negative falls through to the
                // shortfall error.
                if (!(normalBalance <= 0.0)) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.NORMAL,
                    )
                    return@launch
                }

                // detailOperation is left set here and cleared by the finally block.
                mutableState.update {
                    it.copy(
                        error = "用户游戏时长不足"
                    )
                }
            } catch (error: Throwable) {
                // TimeoutCancellationException is a CancellationException too, so it is excluded
                // here; a timeout is shown as an error, while any other cancellation ends
                // silently.
                if (error is CancellationException && error !is TimeoutCancellationException) return@launch
                if (error is AuthenticationRequiredException || error is LoginRequiredException) {
                    // Expiry is handled only if the session that began this attempt is still
                    // active.
                    if (sessionStillActive(activeSession)) {
                        handleAuthenticationExpired(gameId)
                    }
                    return@launch
                }
                // Other failures fall back to a generic SDK message when they carry no message.
                val timeout = error is TimeoutCancellationException
                mutableState.update {
                    it.copy(
                        detailOperation = null,
                        error = if (timeout) "获取游戏信息超时，请重试" else error.message ?: "无法连接云游戏 SDK，请稍后重试"
                    )
                }
            } finally {
                // Cleanup runs only when complete() returns true for this generation, so a newer
                // attempt keeps its job reference and pending operation.
                if (startAttemptGuard.complete(
                        generation = attemptGeneration,
                        gameId = gameId,
                        userId = activeSession.userId,
                        token = activeSession.token,
                    )
                ) {
                    cloudStartJob = null
                    mutableState.update {
                        // Clears only this game's start marker, leaving any operation set since
                        // then in place.
                        if (it.detailOperation == "start:$gameId") {
                            it.copy(
                                detailOperation = null
                            )
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

}
