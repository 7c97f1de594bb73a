package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppState

class MainStore(
    application: Application,
    private val repository: CloudGameRepository,
    private val communityRepository: GameCommunityRepository,
    private val networkMonitor: NetworkMonitor,
    private val guestSessionRepository: GuestSessionRepository,
    private val authRepository: AuthRepository,
) : AndroidViewModel(application) {

    private val mutableState = MutableStateFlow(
        AppState(
            userLevel = "",
            userBalance = 0,
            userExp = 0,
            collectionItemCount = 0,
            isThemeInitializing = true,
            identityImageUrls = emptyList(),
            currentIdentityIndex = 0,
            levelProgress = 0f,
        ),
    )

    val state: StateFlow<AppState> = mutableState.asStateFlow()

    private var sessionValidationJob: Job? = null

    private var cloudStartJob: Job? = null

    private companion object

    private fun toggleReviewReplyLike(replyId: Int, reaction: Int) {
        val session = requireUserSession() ?: return
        val current = state.value
        // reviewThreadOperation is a single in-flight guard: while any thread like is pending,
        // further taps are dropped, and every outcome resets it to null.
        if (current.reviewThreadOperation != null) return

        mutableState.update {
            it.copy(
                reviewThreadOperation = "reply:like:$replyId",
                errorMessage = null,
            )
        }

        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewReplyLike(replyId, reaction, session.token) }
                .onSuccess {
                    // The toggled reply is updated in the open thread and in every expanded reply
                    // list, since it may appear in several.
                    mutableState.update { state ->
                        state.copy(
                            reviewThreadOperation = null,
                            reviewThreadReplies = state.reviewThreadReplies.withToggledReplyLike(replyId),
                            expandedReviewReplies = state.expandedReviewReplies.mapValues { (_, replies) ->
                                replies.withToggledReplyLike(replyId)
                            },
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            errorMessage = error.message ?: "点赞失败，请稍后重试",
                        )
                    }
                }
        }
    }

    private fun toggleThreadReviewLike(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        val current = state.value
        // Does nothing unless the open thread shows this exact review.
        val review = current.reviewThreadReview?.takeIf { it.id == reviewId } ?: return
        if (current.reviewThreadOperation != null) return

        mutableState.update {
            it.copy(
                reviewThreadOperation = "review:like:$reviewId",
                errorMessage = null,
            )
        }

        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewLike(review, session.token) }
                .onSuccess {
                    // The toggle is derived from the review captured before the request, not from
                    // the state at completion.
                    val updatedReview = review.withToggledLike()
                    mutableState.update { state ->
                        state.copy(
                            reviewThreadOperation = null,
                            reviewThreadReview = updatedReview,
                            reviewSummary = state.reviewSummary?.copy(
                                myReview = state.reviewSummary.myReview?.let { myReview ->
                                    if (myReview.id == reviewId) updatedReview else myReview
                                },
                                reviews = state.reviewSummary.reviews.map { review ->
                                    if (review.id == reviewId) updatedReview else review
                                },
                            ),
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            errorMessage = error.message ?: "点赞失败，请稍后重试",
                        )
                    }
                }
        }
    }

    private fun userFacingNetworkError(error: Throwable): String {
        val message = error.message.orEmpty()
        return when {
            // Order matters: being offline wins over any error text, and the timeout exception
            // type is checked before message matching.
            !networkMonitor.isOnline.value -> "网络不可用，正在显示本地内容"
            error is TimeoutCancellationException -> "网络连接超时，点击重试"
            message.contains("客户端不存在") -> "服务配置尚未生效，正在显示本地内容"
            message.contains("timeout", ignoreCase = true) ||
                message.contains("超时") -> "网络连接超时，点击重试"
            // A blank or missing message falls back to a generic retry text; any other message is
            // shown as is.
            message.isBlank() -> "内容刷新失败，点击重试"
            else -> message
        }
    }

    private fun validateStoredSession(gameId: String) {
        val stagedSession = authRepository.currentSession() ?: return
        // While a cloud start job is active, validation is skipped so it cannot expire the session
        // mid-start.
        if (cloudStartJob?.isActive == true) return
        // Only the latest validation runs; an earlier pending check is cancelled rather than left
        // to report on a stale session.
        sessionValidationJob?.cancel()
        sessionValidationJob = viewModelScope.launch {
            runCatching {
                // Only AuthenticationRequiredException ends the login; other failures are ignored.
                guestSessionRepository.getGameBalance(stagedSession, gameId)
            }.onFailure { error ->
                val currentSession = authRepository.currentSession()
                // Only expire the login if the checked session is still the active one.
                if (
                    error is AuthenticationRequiredException &&
                    currentSession?.userId == stagedSession.userId &&
                    currentSession?.token == stagedSession.token
                ) {
                    handleAuthenticationExpired()
                }
            }
        }
    }

}
