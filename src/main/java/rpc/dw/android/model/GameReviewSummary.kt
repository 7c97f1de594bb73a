/*
 * Bundles a game's review counts and percentages, the user's own review and a review list; every
 * field has a default.
 */
package rpc.dw.android.model

import androidx.annotation.Keep

@Keep
data class GameReviewSummary(
    val total: Int = 0,
    val recommendPercent: Int = 0,
    val recentRecommendPercent: Int = 0,
    val hasPlayed: Boolean = false,
    val myReview: GameReview? = null,
    val reviews: List<GameReview> = emptyList(),
)
