/*
 * Loads a review together with the first page of its replies and returns both as a pair.
 */
package rpc.dw.android.data

import rpc.dw.android.model.GameReview
import rpc.dw.android.model.ReviewReplyPage

internal suspend fun loadReviewThread(
    store: MainStore,
    reviewId: Int,
    cached: GameReview?,
    token: String,
): Pair<GameReview, ReviewReplyPage> {
    // Falls back to the cached review when the detail request fails.
    val review = runCatching { store.communityRepository.loadReviewDetail(reviewId, token) }.getOrElse { throwable ->
        cached ?: throw throwable
    }
    // Runs even when the cached review was used, and a failure here is not caught, so the cache
    // never hides a reply load error.
    val replies = store.communityRepository.loadReviewReplies(reviewId = reviewId, pageNo = 1, authorization = token)
    return review to replies
}
