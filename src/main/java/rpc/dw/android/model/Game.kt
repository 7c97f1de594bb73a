/*
 * Holds one game's listing data as an immutable value. The required fields cover text, score,
 * queue time and bundled drawable IDs, while the defaulted fields, such as remote URLs, release
 * details and banner data, can be omitted by callers.
 */
package rpc.dw.android.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class. iconRes and coverRes must be
 * drawable resource IDs, and players is text, not a count.
 */
@Keep
data class Game(
    val id: String,
    val name: String,
    val subtitle: String,
    val category: String,
    val tags: List<String>,
    val score: Double,
    val players: String,
    val queueMinutes: Int,
    val isMemberOnly: Boolean,
    @DrawableRes val iconRes: Int,
    @DrawableRes val coverRes: Int,
    val description: String,
    val iconUrl: String? = null,
    val coverUrl: String? = null,
    val galleryUrls: List<String> = emptyList(),
    val onlineTime: String? = null,
    val isSubscribed: Boolean = false,
    val englishName: String? = null,
    val manufacturer: String? = null,
    val releaseDate: String? = null,
    val controlMethods: String? = null,
    val isMobileOnly: Boolean = false,
    val artworkVersion: String? = null,
    val startReminder: String? = null,
    val metadata: GameMetadata? = null,
    val bannerCoverUrl: String? = null,
    val bannerSubtitle: String? = null
)
