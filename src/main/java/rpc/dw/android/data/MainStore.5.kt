package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

/**
 * Both fields null means the user cancelled, which clears the busy flags without an error message.
 */
private data class AuthLoginResult(
    val authentication: PendingAuthentication? = null,
    val errorMessage: String? = null
)

class MainStore(application: Application) : AndroidViewModel(application) {
    private var authJob: Job? = null
    private val repository: CloudGameRepository = CloudGameRepository(application)
    private val communityRepository: GameCommunityRepository = GameCommunityRepository()
    private val authRepository: AuthRepository = AuthRepository(application)
    private val mutableState: MutableStateFlow<AppState> = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState.asStateFlow()
    private val authRequests: RequestGeneration = RequestGeneration()
    private val startAttemptGuard: StartAttemptGuard = StartAttemptGuard()

    private companion object

    private fun deleteGameReview(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        // Only one detail operation runs at a time; a second delete while one is pending is
        // ignored.
        if (mutableState.value.detailOperation != null) return
        mutableState.update {
            it.copy(
                detailOperation = "review:delete",
                gameDetailInteractionMessage = null,
                gameDetailInteractionError = null
            )
        }
        viewModelScope.launch {
            runCatching { communityRepository.deleteReview(reviewId, session.token) }
                .onSuccess {
                    mutableState.update {
                        it.copy(detailOperation = null, gameDetailInteractionMessage = "评价已删除")
                    }
                    // Reviews are reloaded only after a successful delete, so the list matches the
                    // server.
                    loadGameReviews(gameId)
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            gameDetailInteractionError = error.message ?: "删除失败，请稍后重试"
                        )
                    }
                }
        }
    }

    private fun deleteReviewReply(gameId: String, reviewId: Int, replyId: Int) {
        val session = requireUserSession() ?: return
        // Only one thread operation runs at a time; a second delete while one is pending is
        // ignored.
        if (mutableState.value.reviewThreadOperation != null) return
        mutableState.update {
            it.copy(
                reviewThreadOperation = "reply:delete:$replyId",
                reviewThreadError = null,
                reviewThreadInteractionMessage = null
            )
        }
        viewModelScope.launch {
            runCatching { communityRepository.deleteReviewReply(replyId, session.token) }
                .onSuccess {
                    mutableState.update {
                        it.copy(reviewThreadOperation = null, reviewThreadInteractionMessage = "回复已删除")
                    }
                    // force = true makes the thread reload even if it is already loaded, so the
                    // deleted reply disappears.
                    loadReviewThread(gameId, reviewId, force = true)
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            reviewThreadError = error.message ?: "删除回复失败，请稍后重试"
                        )
                    }
                }
        }
    }

    /**
     * Returns false and sets a prompt when the agreement has not been accepted; the caller must
     * stop.
     */
    private fun ensureAgreement(state: AppState): Boolean {
        if (state.authAgreementAccepted) return true
        mutableState.update {
            it.copy(authMessage = "请先阅读并同意用户协议和隐私政策")
        }
        return false
    }

    private fun ensureStartAttemptActive(
        generation: Long,
        gameId: String,
        session: CloudUserSession
    ) {
        val currentSession = authRepository.currentSession()
        val currentRoute = mutableState.value.route
        val routeMatches = currentRoute is AppRoute.Detail && currentRoute.gameId == gameId
        val sessionMatches = currentSession != null &&
            currentSession.userId == session.userId &&
            currentSession.token == session.token
        // The attempt stays active only if the same user and token are still signed in, the Detail
        // route still shows this game, and the guard still holds this generation.
        if (
            currentSession == null ||
            !routeMatches ||
            !sessionMatches ||
            !startAttemptGuard.isActive(generation, gameId, session.userId, session.token)
        ) {
            // Stale attempts throw CancellationException, so a coroutine running this check stops
            // as if cancelled rather than failing with an error.
            throw CancellationException("Stale cloud start attempt")
        }
    }

    private fun executeAuth(
        toastOnFailure: Boolean = false,
        providerLabel: String? = null,
        oneKey: Boolean = false,
        trace: AuthLoginTrace? = null,
        login: suspend () -> PendingAuthentication
    ) {
        invalidateAuthentication()
        // Captured after invalidateAuthentication(), so this job is checked against the generation
        // current when it was started.
        val request = authRequests.current()
        authJob = viewModelScope.launch {
            mutableState.update {
                it.copy(
                    authBusy = true,
                    authOneKeyOperation = oneKey,
                    authOneKeyReady = if (oneKey) false else it.authOneKeyReady,
                    authErrorMessage = null
                )
            }

            val result = runCatching {
                authPhase(
                    request = request,
                    trace = trace,
                    phase = AuthLoginTracePhase.LOGIN
                ) {
                    login()
                }
            }.fold(
                onSuccess = { AuthLoginResult(authentication = it) },
                onFailure = { error ->
                    when (error) {
                        is CancellationException -> throw error
                        is UserCancelledAuthenticationException -> AuthLoginResult()
                        else -> AuthLoginResult(errorMessage = error.message ?: DEFAULT_AUTH_LOGIN_MESSAGE)
                    }
                }
            )

            // A later request has taken over, so this result is dropped without changing state.
            if (!authRequests.isCurrent(request)) return@launch
            val authentication = result.authentication
            if (authentication != null) {
                applyAuthenticatedUser(request, authentication.user, authentication.message, trace)
                return@launch
            }

            mutableState.update {
                val failureMessage = result.errorMessage
                it.copy(
                    authBusy = false,
                    authOneKeyOperation = false,
                    authOneKeyReady = if (oneKey) false else it.authOneKeyReady,
                    authErrorMessage = if (failureMessage == null) null else failureMessage,
                    authMessage = if (failureMessage != null && toastOnFailure) {
                        // A provider label replaces the raw error in the toast, e.g. "一键 登录失败";
                        // without a label the error text is shown.
                        providerLabel?.let { "$it 登录失败" } ?: failureMessage
                    } else {
                        it.authMessage
                    }
                )
            }
        }
    }

    private fun executeOneKeyAuth(phoneToken: String, accessToken: String) {
        executeAuth(
            toastOnFailure = true,
            providerLabel = "一键",
            oneKey = true
        ) {
            authRepository.loginWithNeteaseOneKey(phoneToken, accessToken)
        }
    }

    private fun startWechatLogin() {
        AuthProviderSdk.startWechat(LoginNavigationContext.capture(mutableState.value))
    }

    private fun startQqLogin() {
        AuthProviderSdk.startQq(LoginNavigationContext.capture(mutableState.value))
    }
}
