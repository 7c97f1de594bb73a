package rpc.dw.android.data

import org.json.JSONArray
import org.json.JSONObject
import rpc.dw.android.model.CloudSave
import rpc.dw.android.model.GameReview
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.model.ReviewReplyPage

internal fun JSONArray?.toReviews(): List<GameReview> {
    if (this == null) return emptyList()
    return (0 until length()).mapNotNull { i ->
        optJSONObject(i)?.toReview()
    }
}

internal fun JSONObject.toReview(): GameReview {
    // A blank or missing name is replaced by a fixed placeholder.
    val userName = optString("user_name").ifBlank { "仓鼠玩家" }
    return GameReview(
        id = optInt("id"),
        userId = optLong("user_id"),
        userName = userName,
        userAvatar = optString("user_avatar").ifBlank { null },
        content = optString("content"),
        isRecommend = optInt("is_recommend") == 1,
        commentTime = optString("comment_time"),
        playTime = optInt("play_time"),
        commentPlayTime = optInt("comment_play_time"),
        likeNum = optInt("like_num"),
        dislikeNum = optInt("dislike_num"),
        replyNum = optInt("reply_num"),
        isLike = optInt("is_like"),
        isEdit = optInt("is_edit") == 1
    )
}

private fun JSONArray?.toReviewReplies(): List<GameReviewReply> {
    if (this == null) return emptyList()
    val replies = mutableListOf<GameReviewReply>()
    for (index in 0 until length()) {
        // Entries that are not objects are skipped instead of failing the whole list.
        val item = optJSONObject(index) ?: continue
        replies.add(item.toReviewReply())
    }
    return replies
}

/**
 * Nested "reply_reply" arrays use this same mapping recursively, so depth follows the payload.
 */
private fun JSONObject.toReviewReply(): GameReviewReply {
    val userName = optString("user_name").ifBlank { "仓鼠玩家" }
    // On Android's org.json, optString returns the text "null" for a JSON null, so avatar and
    // reply-target name treat that text as absent. A reply_user_id of 0 or missing also becomes
    // null. status defaults to 1 when missing.
    return GameReviewReply(
        id = optInt("reply_id"),
        userId = optLong("user_id"),
        userName = userName,
        userAvatar = optString("user_avatar").ifBlank { null }?.takeIf { it != "null" },
        content = optString("content"),
        replyTime = optString("reply_time"),
        likeNum = optInt("like_num"),
        dislikeNum = optInt("dislike_num"),
        isLike = optInt("is_like"),
        status = optInt("status", 1),
        replyNum = optInt("reply_num"),
        replyUserId = optLong("reply_user_id").takeIf { it > 0 },
        replyUserName = optString("reply_user_name").ifBlank { null }.takeIf { it != "null" },
        replies = optJSONArray("reply_reply").toReviewReplies()
    )
}

internal fun JSONObject?.toReplyPage(requestedPage: Int, requestedSize: Int): ReviewReplyPage {
    val page = this?.optJSONObject("page")
    // page_no and page_size arrive as strings. If they are missing or non-numeric, the requested
    // values are echoed back, and count falls back to 0.
    return ReviewReplyPage(
        replies = this?.optJSONArray("reply").toReviewReplies(),
        count = page?.optInt("count") ?: 0,
        pageNo = page?.optString("page_no")?.toIntOrNull() ?: requestedPage,
        pageSize = page?.optString("page_size")?.toIntOrNull() ?: requestedSize
    )
}

/**
 * Missing numeric fields read as 0, so currentProfile is true only for exactly 1.
 */
internal fun JSONObject.toCloudSave(): CloudSave {
    return CloudSave(
        id = optInt("id"),
        gameId = optInt("game_id"),
        createdAt = optString("created_at"),
        remark = optString("remark"),
        currentProfile = optInt("current_profile") == 1,
        status = optInt("status")
    )
}
