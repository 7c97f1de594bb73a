/*
 * Fetches a further page of a review's direct replies, with nextPage sent as pageNo.
 */
package rpc.dw.android.data

import rpc.dw.android.model.ReviewReplyPage

internal suspend fun loadMoreReviewReplies(
    store: MainStore,
    reviewId: Int,
    nextPage: Int,
    token: String,
): ReviewReplyPage = store.communityRepository.loadReviewReplies(
    reviewId = reviewId,
    pageNo = nextPage,
    authorization = token,
)
