/*
 * Fetches the review summary for one game and writes either the summary or a user-facing error
 * into state, clearing the loading flag in both cases. The session token is null when no session
 * exists.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.update

internal class LoadGameReviewsCoroutine(
    private val store: MainStore,
    private val gameId: String,
) {
    suspend operator fun invoke() {
        val result = runCatching {
            val session = store.authRepository.currentSession()
            store.communityRepository.loadReviews(gameId, session?.token)
        }
        // Each update keeps state unchanged if reviewGameId now names another game, so a late
        // response cannot overwrite a newer selection.
        result.onSuccess { summary ->
            store.mutableState.update { state ->
                if (state.reviewGameId != gameId) state else state.copy(
                    reviewSummary = summary,
                    isReviewsLoading = false,
                    reviewsError = null,
                )
            }
        }
        result.onFailure { error ->
            store.mutableState.update { state ->
                if (state.reviewGameId != gameId) state else state.copy(
                    isReviewsLoading = false,
                    reviewsError = store.userFacingNetworkError(error),
                )
            }
        }
    }
}
