/*
 * Holds one review with its author, text, recommendation flag, play minutes, vote and reply
 * counts, and an integer reaction.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class GameReview(
    val id: Int,
    val userId: Long,
    val userName: String,
    val userAvatar: String?,
    val content: String,
    val recommends: Boolean,
    val createdAt: String,
    val playMinutes: Int,
    val commentPlayMinutes: Int,
    val likes: Int,
    val dislikes: Int,
    val replies: Int,
    val reaction: Int,
    val editable: Boolean
)
