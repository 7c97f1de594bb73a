/*
 * Holds one reply whose previewReplies list holds more replies of the same type, so replies form a
 * nested tree.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

/**
 * The reply target fields default to null and previewReplies defaults to empty, so callers may
 * omit them.
 */
@Keep
data class GameReviewReply(
    val id: Int,
    val userId: Long,
    val userName: String,
    val userAvatar: String?,
    val content: String,
    val createdAt: String,
    val likes: Int,
    val dislikes: Int,
    val reaction: Int,
    val status: Int,
    val childCount: Int,
    val replyToUserId: Long? = null,
    val replyToUserName: String? = null,
    val previewReplies: List<GameReviewReply> = emptyList()
)
