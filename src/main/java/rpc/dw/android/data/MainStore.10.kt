package rpc.dw.android.data

import android.app.Application
import android.content.SharedPreferences

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameDetailTab

@StabilityInferred(parameters = 0)
class MainStore(application: Application) : AndroidViewModel(application) {

    private var sessionValidationJob: Job? = null
    internal val application: Application
    internal val authRepository: AuthRepository
    private val uiPreferences: SharedPreferences
    internal val mutableState: MutableStateFlow<AppState>
    val state: StateFlow<AppState>

    private fun loadReviewThread(gameId: String, reviewId: Int, force: Boolean = false) {
        val current = state.value
        // A load already running for this review is not started again unless forced.
        if (
            !force &&
            current.isReviewThreadLoading &&
            current.reviewThreadId == reviewId
        ) {
            return
        }
        // A thread that loaded without error is kept as is unless forced, so reopening it costs no
        // request.
        if (
            !force &&
            current.reviewThreadId == reviewId &&
            current.reviewThreadReview != null &&
            current.reviewThreadError == null
        ) {
            return
        }
        // Show whatever copy of the review is already known while the thread loads.
        val target = current.reviewThreadReview
            ?.takeIf { current.reviewThreadId == reviewId }
            ?: current.reviewSummary?.myReview?.takeIf { it.id == reviewId }
            ?: current.reviewSummary?.reviews?.firstOrNull { it.id == reviewId }

        mutableState.update { latest ->
            latest.copy(
                isReviewThreadLoading = true,
                isReviewThreadLoadingMore = false,
                reviewThreadError = null,
                reviewThreadGameId = gameId,
                reviewThreadId = reviewId,
                reviewThreadReview = target,
            )
        }
        // The launch runs in viewModelScope and is cancelled when the store is cleared.
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { accessToken ->
                    authRepository.fetchReviewThread(accessToken, reviewId, target)
                }
            }.onSuccess { (review, page) ->
                mutableState.update { latest ->
                    if (latest.reviewThreadId == reviewId) {
                        // Replies are replaced, not appended, and child reply data is cleared
                        // because a fresh first load starts the thread over. More replies remain
                        // while pageNo * pageSize < total, so page 2 of size 20 with total 45
                        // gives 40 < 45.
                        latest.copy(
                            isReviewThreadLoading = false,
                            isReviewThreadLoadingMore = false,
                            reviewThreadError = null,
                            reviewThreadReview = review,
                            reviewThreadReplies = page.replies
                                .distinctBy { it.id },
                            reviewThreadReplyPageNo = page.pageNo,
                            reviewThreadReplyTotal = page.total,
                            reviewThreadHasMoreReplies =
                                page.pageNo * page.pageSize < page.total,
                            reviewThreadChildReplies = emptyMap(),
                            reviewThreadChildPageNos = emptyMap(),
                            reviewThreadChildTotals = emptyMap(),
                            reviewThreadLoadingChildIds = emptySet(),
                        )
                    } else {
                        // Another review was opened meanwhile, so this result is dropped.
                        latest
                    }
                }
            }.onFailure { error ->
                mutableState.update { latest ->
                    if (latest.reviewThreadId == reviewId) {
                        // The review already shown stays in place when the load fails. Only the
                        // loading flags and error change.
                        latest.copy(
                            isReviewThreadLoading = false,
                            isReviewThreadLoadingMore = false,
                            reviewThreadError = userFacingNetworkError(error),
                        )
                    } else {
                        latest
                    }
                }
            }
        }
    }

    /**
     * The stored set is copied, since a set read from SharedPreferences must not be modified. A
     * missing key gives an empty set.
     */
    private fun loadSubscriptions(userId: Long): Set<String> =
        uiPreferences.getStringSet("subscriptions_$userId", emptySet())?.toSet() ?: emptySet()

    private fun localSearch(games: List<Game>, query: String): List<Game> =
        games
            .filter(::isVisibleCloudPcGame)
            .filter {
                // Matching is case-sensitive. An empty query matches every visible game.
                it.name.contains(query) ||
                    it.subtitle.contains(query) ||
                    it.category.contains(query) ||
                    it.tags.any { tag -> tag.contains(query) }
            }

    private fun logout() {
        invalidateAuthentication()
        resetAccountState()
        AuthProviderSdk.cancelOneKeyLogin()
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        cancelPendingCloudStart()
        CloudPlaySdk.logoutAndRelease(application)
        AuthProviderSdk.logoutQq(application)
        authRepository.logout()
        mutableState.update {
            it.copy(
                pendingStartGameId = null,
                authProfile = null,
                authToken = null,
                phoneNumber = "",
                verificationCode = "",
                authEntryMode = AuthEntryMode.ONE_KEY,
                authError = null,
                password = "",
                authNotice = null,
                recentIds = emptyList(),
            )
        }
    }

    internal fun markRecent(gameId: String) {
        // With no signed-in profile, nothing is recorded or saved.
        mutableState.update { current ->
            val profile = current.authProfile ?: return@update current
            // distinct keeps the first copy, so a reopened game moves to the front. Opening b with
            // [a, b, c] gives [b, a, c]. The list holds at most 12 ids.
            val next = (listOf(gameId) + current.recentIds).distinct().take(12)
            uiPreferences.edit().putString(recentIdsKey(profile.userId), next.joinToString(",")).apply()
            current.copy(recentIds = next)
        }
    }

    private fun openGame(gameId: String) {
        cancelPendingCloudStart()
        invalidateSaveRequests()
        // Moving from one detail to another keeps the earlier return route, so going back leaves
        // detail entirely. Saves and review summary are kept only when they belong to this same
        // game.
        mutableState.update { current ->
            current.copy(
                route = AppRoute.Detail(gameId),
                detailReturnRoute = if (current.route is AppRoute.Detail) current.detailReturnRoute else current.route,
                detailTab = GameDetailTab.INFO,
                installedGameId = null,
                isStartingGame = false,
                downloadingGameId = null,
                downloadProgress = null,
                saveMessage = null,
                saveGameId = gameId,
                cloudSaves = if (current.saveGameId == gameId) current.cloudSaves else emptyList(),
                reviewGameId = gameId,
                reviewSummary = current.reviewSummary?.takeIf { current.reviewGameId == gameId },
                reviewError = null,
                reviewThreadGameId = null,
                reviewThreadId = null,
                reviewThreadReview = null,
                reviewThreadReplies = emptyList(),
                reviewThreadChildReplies = emptyMap(),
                reviewThreadChildPageNos = emptyMap(),
                reviewThreadChildTotals = emptyMap(),
            )
        }
        state.value.games
            .firstOrNull { it.id == gameId }
            ?.let(::preloadDetailImages)

        // Ids that are not numeric get no review load or metadata refresh.
        if (gameId.toIntOrNull() == null) return
        loadGameReviews(gameId)
        ensureGameMetadata(gameId, forceRefresh = true)
    }

    private fun openReviewDetail(gameId: String, reviewId: Int) = Unit

    private fun openLogin(pendingStartGameId: String? = null) {
        invalidateAuthentication()
        AuthProviderSdk.cancelOneKeyLogin()
        val current = state.value
        // When a game start is pending, login returns to that game's detail page.
        val returnRoute =
            if (pendingStartGameId != null) AppRoute.Detail(pendingStartGameId) else loginDestination(current)
        mutableState.update {
            it.copy(
                route = AppRoute.Login,
                loginReturnRoute = returnRoute,
                pendingStartGameId = pendingStartGameId,
                authEntryMode = AuthEntryMode.ONE_KEY,
                isAuthLoading = false,
                authError = null,
            )
        }
        loadLoginProtocols()
        startOneKeyLogin()
    }

    private companion object
}
