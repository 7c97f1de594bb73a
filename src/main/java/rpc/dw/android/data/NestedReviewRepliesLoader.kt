/*
 * Loads nested replies under one parent reply. It always requests page 1 and passes the cursor
 * through as the authorization argument.
 */
package rpc.dw.android.data

import rpc.dw.android.model.ReviewReplyPage

private class NestedReviewRepliesLoader(
    private val store: MainStore,
    private val parentReplyId: Int
) {
    suspend operator fun invoke(cursor: String): ReviewReplyPage {
        return store.communityRepository.loadNestedReviewReplies(
            parentReplyId = parentReplyId,
            pageNo = 1,
            authorization = cursor
        )
    }
}
