package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

class MainStore(
    application: Application,
    private val repository: CloudGameRepository,
    private val communityRepository: GameCommunityRepository,
    private val authRepository: AuthRepository,
) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState.asStateFlow()

    private companion object

    private fun submitGameReview(gameId: String, content: String, recommends: Boolean) {
        val session = requireUserSession() ?: return
        val trimmed = content.trim()
        // Length counts UTF-16 chars after trimming, so input of only whitespace counts as 0 and
        // is rejected here.
        if (trimmed.length < 2) {
            mutableState.update { it.copy(reviewFormError = "评价至少需要输入 2 个字") }
            return
        }
        if (trimmed.length > 500) {
            mutableState.update { it.copy(reviewFormError = "评价最多可输入 500 个字") }
            return
        }
        // A detail action already in flight makes this return silently, but only after validation,
        // so form errors still show while a save is running.
        if (mutableState.value.detailOperation != null) return
        // An existing review id turns the save into an update.
        val existingId = mutableState.value.reviewSummary?.myReview?.id
        mutableState.update {
            it.copy(
                reviewFormError = null,
                detailOperation = REVIEW_ACTION_SAVE,
                detailMessage = null,
            )
        }
        viewModelScope.launch {
            runCatching {
                communityRepository.saveReview(
                    gameId,
                    trimmed,
                    recommends,
                    existingId,
                    session.token,
                )
            }.onSuccess {
                mutableState.update {
                    it.copy(
                        detailOperation = null,
                        detailMessage = if (existingId == null) "评价已发布" else "评价已更新",
                    )
                }
                // The operation flag is cleared before reloading, so the refreshed list loads with
                // no save marked as pending.
                loadGameReviews(gameId)
            }.onFailure { error ->
                mutableState.update {
                    // Failure clears the pending flag so the user can retry; the throwable's
                    // message wins over the fallback text.
                    it.copy(
                        reviewFormError = error.message ?: "评价提交失败，请稍后重试",
                        detailOperation = null,
                    )
                }
            }
        }
    }

    private fun submitPhoneLogin() {
        val current = mutableState.value
        // Taps are ignored while a login is running or once the route has left Login.
        if (current.authLoading || current.route != AppRoute.Login) return
        if (!ensureAgreement(current)) return
        val phone = current.authPhone
        if (!isValidPhone(phone)) {
            mutableState.update { it.copy(authError = "请输入正确的 11 位手机号") }
            return
        }
        val code = current.authCode
        // Accepts 4 to 6 characters; an empty code gets the same prompt as a wrong-length one.
        if (code.length !in 4..6) {
            mutableState.update { it.copy(authError = "请输入短信验证码") }
            return
        }
        executeAuth {
            authRepository.loginWithSms(phone, code)
        }
    }

    private fun submitReviewReply(gameId: String, reviewId: Int, replyId: Int, content: String) {
        val session = requireUserSession() ?: return
        val trimmed = content.trim()
        if (trimmed.isEmpty()) {
            mutableState.update { it.copy(reviewReplyError = "请输入回复内容") }
            return
        }
        if (trimmed.length > 500) {
            mutableState.update { it.copy(reviewReplyError = "回复最多可输入 500 个字") }
            return
        }
        // Replies are blocked while another thread operation is pending; validation errors are
        // still reported first.
        if (mutableState.value.reviewThreadOperation != null) return
        mutableState.update {
            it.copy(
                reviewThreadOperation = REVIEW_REPLY_ACTION_CREATE,
                reviewReplyError = null,
                reviewReplyMessage = null,
            )
        }
        viewModelScope.launch {
            runCatching {
                communityRepository.createReviewReply(
                    reviewId,
                    replyId,
                    trimmed,
                    session.token,
                )
            }.onSuccess {
                mutableState.update {
                    it.copy(
                        reviewThreadOperation = null,
                        reviewReplyMessage = "回复已发布",
                    )
                }
                loadReviewThread(gameId, reviewId, true)
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        reviewThreadOperation = null,
                        reviewReplyError = error.message ?: "回复发布失败，请稍后重试",
                    )
                }
            }
        }
    }

}

/**
 * Stored in state as the tag of the running action; null means idle.
 */
private const val REVIEW_ACTION_SAVE = "review:save"

private const val REVIEW_REPLY_ACTION_CREATE = "reply:create"
