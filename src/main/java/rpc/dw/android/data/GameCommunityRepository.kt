/*
 * Wraps one game's community endpoints (reviews, replies to reviews, and cloud saves) in suspend
 * functions that share a single CloudApiClient. Read methods take the response's "data" object and
 * map it into model objects through the JSON extension functions at the bottom of the file. Write
 * methods build a JSONObject body or a query string and ignore the response. Fields are read with
 * opt* calls, so missing keys become 0, false, empty strings or empty lists instead of errors. The
 * review and reply reads accept a null authorization, while loadSaves and every write require one.
 */
package rpc.dw.android.data

import android.content.Context
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject
import rpc.dw.android.model.CloudSave
import rpc.dw.android.model.GameReview
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.model.GameReviewSummary
import rpc.dw.android.model.ReviewReplyPage

/**
 * 游戏社区仓储：评价、评价回复与云存档。
 */
class GameCommunityRepository(context: Context) {
    /**
     * Built from the application context rather than the given one, so this field does not keep a
     * short-lived component context.
     */
    private val client = CloudApiClient(context.applicationContext)

    suspend fun loadReviews(gameId: String, authorization: String?): GameReviewSummary {
        // Always asks for page 1 with 30 items and order=1, and takes no paging input. A missing
        // "data" object becomes an empty one, so every summary field falls back to its default.
        val payload = client.get("/api/v1/client/comment?id=$gameId&page_no=1&page_size=30&order=1", authorization)
            .optJSONObject("data") ?: JSONObject()
        // An empty or absent my_comment parses to id 0, which takes as meaning the user has no
        // review, so myReview is null.
        val mine = payload.optJSONObject("my_comment")?.toReview()?.takeIf { it.id > 0 }
        return GameReviewSummary(
            total = payload.optInt("comment_num"),
            recommendPercent = payload.optInt("recommend"),
            recentRecommendPercent = payload.optInt("recommend_7day"),
            hasPlayed = payload.optInt("is_play") == 1,
            myReview = mine,
            reviews = payload.optJSONArray("comments").toReviews(),
        )
    }

    suspend fun saveReview(
        gameId: String,
        content: String,
        recommends: Boolean,
        existingReviewId: Int?,
        authorization: String,
    ) {
        // game_id is sent as a number when the string parses as a Long (for example "1024" becomes
        // 1024) and as the raw string otherwise.
        val body = JSONObject()
            .put("game_id", gameId.toLongOrNull() ?: gameId)
            .put("content", content)
            .put("is_recommend", if (recommends) 1 else 2)
        // A null existingReviewId selects the create endpoint. Otherwise the id is added to the
        // same body and the update endpoint is used.
        val path = if (existingReviewId == null) {
            "/api/v1/client/comment/create"
        } else {
            body.put("id", existingReviewId)
            "/api/v1/client/comment/update"
        }
        client.post(path, body, authorization)
    }

    suspend fun deleteReview(reviewId: Int, authorization: String) {
        // Deletion is a GET request with the id in the query.
        client.get("/api/v1/client/comment/del?id=$reviewId", authorization)
    }

    /** 切换评价的点赞；当前 reaction 为 1 时传 type=2，否则传 type=1。 */
    suspend fun toggleReviewLike(review: GameReview, authorization: String) {
        val apiType = if (review.reaction == 1) 2 else 1
        client.get("/api/v1/client/comment/like?id=${review.id}&type=$apiType", authorization)
    }

    /** 拉取评价详情。 */
    suspend fun loadReviewDetail(reviewId: Int, authorization: String?): GameReview {
        // takeIf turns a missing "data" object or one with id 0 into the IOException below rather
        // than returning a blank review.
        val detail = client.get("/api/v1/client/comment/info/$reviewId", authorization)
            .optJSONObject("data")
            ?.toReview()
            ?.takeIf { it.id > 0 }
        return detail ?: throw IOException("评价详情为空")
    }

    /** 分页拉取评价的回复。 */
    suspend fun loadReviewReplies(
        reviewId: Int,
        pageNo: Int,
        pageSize: Int = 30,
        authorization: String?,
    ): ReviewReplyPage {
        // If "data" is absent, null reaches toReplyPage, which returns an empty page echoing the
        // requested page number and size.
        return client.get("/api/v1/client/comment/reply?id=$reviewId&page_no=$pageNo&page_size=$pageSize", authorization)
            .optJSONObject("data")
            .toReplyPage(pageNo, pageSize)
    }

    /** 发表评价回复；replyId 为被回复的那条回复。 */
    suspend fun createReviewReply(reviewId: Int, replyId: Int, content: String, authorization: String) {
        val body = JSONObject()
            .put("comment_id", reviewId)
            .put("reply_id", replyId)
            .put("content", content)
        client.post("/api/v1/client/comment/reply/create", body, authorization)
    }

    /** 分页拉取某条回复下的嵌套回复。 */
    suspend fun loadNestedReviewReplies(
        parentReplyId: Int,
        pageNo: Int,
        pageSize: Int = 30,
        authorization: String?,
    ): ReviewReplyPage {
        return client.get("/api/v1/client/comment/reply/all?id=$parentReplyId&page_no=$pageNo&page_size=$pageSize", authorization)
            .optJSONObject("data")
            .toReplyPage(pageNo, pageSize)
    }

    /** 切换回复的点赞；当前 reaction 为 1 时传 type=2，否则传 type=1。 */
    suspend fun toggleReviewReplyLike(replyId: Int, reaction: Int, authorization: String) {
        val apiType = if (reaction == 1) 2 else 1
        client.get("/api/v1/client/comment/reply/like?id=$replyId&type=$apiType", authorization)
    }

    /** 删除指定 ID 的评价回复。 */
    suspend fun deleteReviewReply(replyId: Int, authorization: String) {
        client.get("/api/v1/client/comment/reply/del?id=$replyId", authorization)
    }

    /** 举报评价或回复。 */
    suspend fun reportReviewContent(contentId: Int, type: Int, authorization: String) {
        client.get("/api/v1/client/comment/report?id=$contentId&type=$type", authorization)
    }

    suspend fun loadSaves(gameId: String, authorization: String): List<CloudSave> {
        // A response without "data" yields an empty list rather than an error.
        val payload = client.get("/api/v1/client/profiles/$gameId/tag", authorization)
            .optJSONObject("data") ?: return emptyList()
        val saves = mutableListOf<CloudSave>()
        // The tagged profile is added first. When the same id also appears in the month groups,
        // distinctBy keeps this copy.
        payload.optJSONObject("tag_profile")?.toCloudSave()?.takeIf { it.id > 0 }?.let { saves += it }
        // 存档按 month[].day[].Profiles[] 分组，也接受小写的 profiles。
        val months = payload.optJSONArray("month")
        // Each missing array counts as length 0, so a partial tree simply contributes nothing.
        // Entries with id 0 are skipped.
        for (monthIndex in 0 until (months?.length() ?: 0)) {
            val days = months?.optJSONObject(monthIndex)?.optJSONArray("day")
            for (dayIndex in 0 until (days?.length() ?: 0)) {
                val day = days?.optJSONObject(dayIndex)
                // The capitalised key is checked first. The lowercase key is read only when it is
                // absent.
                val profiles = day?.optJSONArray("Profiles") ?: day?.optJSONArray("profiles")
                for (index in 0 until (profiles?.length() ?: 0)) {
                    profiles?.optJSONObject(index)?.toCloudSave()?.takeIf { it.id > 0 }?.let(saves::add)
                }
            }
        }
        // createdAt is compared as a string, so the newest-first order follows the text order of
        // the timestamps.
        return saves
            .distinctBy { it.id }
            .sortedByDescending { it.createdAt }
    }

    suspend fun restoreSave(gameId: String, saveId: Int, authorization: String) {
        val body = JSONObject().put("game_id", gameId.toLongOrNull() ?: gameId)
        // The save id goes in the path and game_id in the body, using the same number-or-string
        // rule as saveReview.
        client.post("/api/v1/client/profiles/$saveId", body, authorization)
    }

    suspend fun renameSave(saveId: Int, remark: String, authorization: String) {
        val body = JSONObject().put("remark", remark)
        client.post("/api/v1/client/profiles/$saveId/remark", body, authorization)
    }
}

internal fun JSONArray?.toReviews(): List<GameReview> {
    if (this == null) return emptyList()
    // Entries that are not objects are dropped. Unlike myReview, no id filter is applied here.
    return (0 until length()).mapNotNull { i ->
        optJSONObject(i)?.toReview()
    }
}

internal fun JSONObject.toReview(): GameReview {
    // A missing or blank user_name is replaced with a fixed default name.
    val userName = optString("user_name").ifBlank { "仓鼠玩家" }
    return GameReview(
        id = optInt("id"),
        userId = optLong("user_id"),
        userName = userName,
        userAvatar = optString("user_avatar").ifBlank { null }?.takeIf { it != "null" },
        content = optString("content"),
        recommends = optInt("is_recommend") == 1,
        createdAt = optString("comment_time"),
        playMinutes = optInt("play_time"),
        commentPlayMinutes = optInt("comment_play_time"),
        likes = optInt("like_num"),
        dislikes = optInt("dislike_num"),
        replies = optInt("reply_num"),
        reaction = optInt("is_like"),
        editable = optInt("is_edit") == 1
    )
}

private fun JSONArray?.toReviewReplies(): List<GameReviewReply> {
    if (this == null) return emptyList()
    val replies = mutableListOf<GameReviewReply>()
    for (index in 0 until length()) {
        // Entries that are not objects are skipped.
        val item = optJSONObject(index) ?: continue
        replies.add(item.toReviewReply())
    }
    return replies
}

private fun JSONObject.toReviewReply(): GameReviewReply {
    val userName = optString("user_name").ifBlank { "仓鼠玩家" }
    // status defaults to 1 when absent, while the other ints default to 0. A reply_user_id of 0
    // becomes null. previewReplies recurses through reply_reply to whatever depth the data holds.
    return GameReviewReply(
        id = optInt("reply_id"),
        userId = optLong("user_id"),
        userName = userName,
        userAvatar = optString("user_avatar").ifBlank { null }?.takeIf { it != "null" },
        content = optString("content"),
        createdAt = optString("reply_time"),
        likes = optInt("like_num"),
        dislikes = optInt("dislike_num"),
        reaction = optInt("is_like"),
        status = optInt("status", 1),
        childCount = optInt("reply_num"),
        replyToUserId = optLong("reply_user_id").takeIf { it > 0 },
        replyToUserName = optString("reply_user_name").ifBlank { null }?.takeIf { it != "null" },
        previewReplies = optJSONArray("reply_reply").toReviewReplies()
    )
}

internal fun JSONObject?.toReplyPage(requestedPage: Int, requestedSize: Int): ReviewReplyPage {
    // Page numbers are read with optString and then parsed, so both "2" and 2 give 2. A missing or
    // non-integer value falls back to the requested one, and a missing count gives 0.
    val page = this?.optJSONObject("page")
    return ReviewReplyPage(
        replies = this?.optJSONArray("reply").toReviewReplies(),
        total = page?.optInt("count") ?: 0,
        pageNo = page?.optString("page_no")?.toIntOrNull() ?: requestedPage,
        pageSize = page?.optString("page_size")?.toIntOrNull() ?: requestedSize
    )
}

/**
 * Absent ids become 0, and loadSaves discards saves with that id.
 */
internal fun JSONObject.toCloudSave(): CloudSave {
    return CloudSave(
        id = optInt("id"),
        gameId = optInt("game_id"),
        createdAt = optString("created_at"),
        remark = optString("remark"),
        isCurrent = optInt("current_profile") == 1,
        status = optInt("status")
    )
}
