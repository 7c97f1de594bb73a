package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppState

class MainStore(application: Application) : AndroidViewModel(application) {
    private companion object

    private val repository = CloudGameRepository(application.applicationContext)
    private val communityRepository = GameCommunityRepository()

    private val mutableState = MutableStateFlow(
        AppState(
            steamGridDbAppId = BuildConfig.DW_STEAMGRIDDB_APP_ID,
            rawgApiKey = BuildConfig.DW_RAWG_API_KEY,
        ),
    )
    private val state: StateFlow<AppState> = mutableState
    private fun toggleNestedReviewReplies(parentReplyId: Int) {
        val current = mutableState.value
        if (parentReplyId in current.expandedReviewReplies) {
            // Collapsing drops the replies, page number and total together, so reopening starts
            // again from page 1.
            mutableState.update { it.copy(
                expandedReviewReplies = it.expandedReviewReplies - parentReplyId,
                expandedReviewReplyPages = it.expandedReviewReplyPages - parentReplyId,
                expandedReviewReplyTotals = it.expandedReviewReplyTotals - parentReplyId,
            ) }
            return
        }
        // A thread whose first page is still loading is not requested again.
        if (parentReplyId in current.reviewReplyLoadingIds) return
        mutableState.update { it.copy(reviewReplyLoadingIds = it.reviewReplyLoadingIds + parentReplyId, reviewReplyFailure = null) }
        viewModelScope.launch {
            // Opening always fetches page 1, and replies with a repeated id are kept only once.
            runCatching { withCommunityReadAuthorization { accessToken -> communityRepository.loadReviewReplyPage(parentReplyId, accessToken, 1) } }
                .onSuccess { page ->
                    mutableState.update { s -> s.copy(
                        expandedReviewReplies = s.expandedReviewReplies + (parentReplyId to page.replies.distinctBy { it.id }),
                        expandedReviewReplyPages = s.expandedReviewReplyPages + (parentReplyId to page.pageNo),
                        expandedReviewReplyTotals = s.expandedReviewReplyTotals + (parentReplyId to page.total),
                        reviewReplyLoadingIds = s.reviewReplyLoadingIds - parentReplyId,
                    ) }
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(reviewReplyLoadingIds = s.reviewReplyLoadingIds - parentReplyId, reviewReplyFailure = userFacingNetworkError(e)) }
                }
        }
    }

    private fun toggleReviewLike(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        // The id is matched in the listed reviews first, then against the user's own review; if
        // neither matches, nothing happens.
        val review = mutableState.value.reviewSummary?.let { summary -> summary.reviews.firstOrNull { it.id == reviewId } ?: summary.myReview?.takeIf { it.id == reviewId } } ?: return
        val operationKey = "review:like:$reviewId"
        // Only one detail operation may run at a time, so a tap while any other operation is
        // pending is dropped rather than queued.
        if (mutableState.value.detailOperation != null) return
        mutableState.update { it.copy(detailOperation = operationKey, reviewMutationFailure = null) }
        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewLike(review, session.token) }
                .onSuccess {
                    mutableState.update { s -> s.copy(detailOperation = null) }
                    // The reviews are reloaded after a like instead of being updated locally.
                    loadGameReviews(gameId)
                }
                .onFailure { e -> mutableState.update { it.copy(detailOperation = null, reviewMutationFailure = e.message ?: "操作失败，请稍后重试") } }
        }
    }

}
