/*
 * One page of review replies, with the total count, page number and page size.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class ReviewReplyPage(
    val replies: List<GameReviewReply>,
    val total: Int,
    val pageNo: Int,
    val pageSize: Int,
)
