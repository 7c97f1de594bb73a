/*
 * Fetches a further page of replies nested under one parent reply, with the token sent as
 * authorization.
 */
package rpc.dw.android.data

import rpc.dw.android.model.ReviewReplyPage

internal suspend fun loadMoreNestedReviewReplies(
    store: MainStore,
    parentReplyId: Int,
    nextPage: Int,
    token: String,
): ReviewReplyPage = store.communityRepository.loadNestedReviewReplies(
    parentReplyId = parentReplyId,
    pageNo = nextPage,
    authorization = token,
)
