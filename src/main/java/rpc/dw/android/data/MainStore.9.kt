package rpc.dw.android.data

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppState

class MainStore(application: Application) : AndroidViewModel(application) {
    internal val repository = CloudGameRepository()
    internal val authRepository = AuthRepository(repository)
    private var noSaveSeconds = 0
    private val uiPreferences = application.getSharedPreferences("dw_ui_settings", Context.MODE_PRIVATE)
    internal val mutableState = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState

    internal fun loadLoginProtocols() {
        viewModelScope.launch {
            runCatching { authRepository.loadLoginProtocols() }
                .onSuccess { protocols ->
                    mutableState.update {
                        it.copy(
                            loginServiceProtocol = protocols.serviceProtocol,
                            loginPrivacyPolicy = protocols.privacyPolicy
                        )
                    }
                    // Stays 0 until the protocols load successfully, since failures are discarded.
                    noSaveSeconds = protocols.noSaveSeconds
                    authRepository.refreshProtocolDocuments(protocols)
                }
        }
    }

    private fun loadMoreNestedReviewReplies(parentReplyId: Int) {
        val current = mutableState.value
        // Works only for a parent whose replies are already expanded and whose total is known.
        val loaded = current.expandedReviewReplies[parentReplyId] ?: return
        val total = current.expandedReviewReplyTotals[parentReplyId] ?: return
        // Skips when every reply is already loaded or a page request for this parent is in flight,
        // so rapid repeated calls never fetch the same page twice.
        if (loaded.size >= total || parentReplyId in current.reviewReplyLoadingIds) return

        // With no stored page the first page counts as loaded, so page 2 is requested; a stored
        // page of 3 requests page 4.
        val nextPage = (current.expandedReviewReplyPages[parentReplyId] ?: 1) + 1
        // The loading mark is set before the coroutine starts, so a second call made meanwhile
        // sees it and returns early.
        mutableState.update {
            it.copy(
                reviewReplyLoadingIds = it.reviewReplyLoadingIds + parentReplyId,
                message = null
            )
        }
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { token ->
                    repository.loadNestedReviewReplies(token, parentReplyId, nextPage)
                }
            }.onSuccess { page ->
                mutableState.update { latest ->
                    latest.copy(
                        expandedReviewReplies = latest.expandedReviewReplies +
                            (parentReplyId to (latest.expandedReviewReplies[parentReplyId].orEmpty() + page.replies).distinctBy { it.id }),
                        expandedReviewReplyPages = latest.expandedReviewReplyPages + (parentReplyId to page.pageNo),
                        expandedReviewReplyTotals = latest.expandedReviewReplyTotals + (parentReplyId to page.total),
                        reviewReplyLoadingIds = latest.reviewReplyLoadingIds - parentReplyId
                    )
                }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        reviewReplyLoadingIds = it.reviewReplyLoadingIds - parentReplyId,
                        message = userFacingNetworkError(error)
                    )
                }
            }
        }
    }

    private fun loadMoreReviewReplies(gameId: String, reviewId: Int) {
        val current = mutableState.value
        // Ignores calls for a thread that is not the open one, while a page is loading, or once no
        // pages remain.
        if (current.reviewThreadId != reviewId || current.isReviewThreadLoadingMore || !current.reviewThreadHasMore) return
        val nextPage = current.reviewThreadReplyPage + 1
        mutableState.update { it.copy(isReviewThreadLoadingMore = true, message = null) }
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { token ->
                    repository.loadReviewReplies(token, reviewId, nextPage)
                }
            }.onSuccess { page ->
                mutableState.update { latest ->
                    // The thread may have changed while the page was loading.
                    if (latest.reviewThreadId != reviewId) return@update latest
                    // Keeps the first copy of each id, so replies repeated across shifted pages
                    // appear once.
                    val replies = (latest.reviewThreadReplies + page.replies).distinctBy { it.id }
                    // With 20 per page, page 2 and 45 total, 40 < 45 leaves more to load.
                    latest.copy(
                        reviewThreadReplies = replies,
                        reviewThreadReplyPage = page.pageNo,
                        reviewThreadReplyTotal = page.total,
                        reviewThreadHasMore = page.pageSize * page.pageNo < page.total,
                        isReviewThreadLoadingMore = false
                    )
                }
            }.onFailure { error ->
                mutableState.update { it.copy(isReviewThreadLoadingMore = false, message = userFacingNetworkError(error)) }
            }
        }
    }

    private fun loadRecentIds(userId: Long): List<String> {
        val key = recentIdsKey(userId)
        // Missing key gives an empty list, and blank entries are dropped, so "a,,b" yields [a, b].
        return uiPreferences.getString(key, null)
            ?.split(',')
            ?.filter { value -> !value.isBlank() }
            ?: emptyList()
    }

    private companion object
}
