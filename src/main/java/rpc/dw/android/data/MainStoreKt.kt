/*
 * Pure helpers used by the store. They turn raw login errors into user-facing text, save and
 * restore the current route as a pipe-separated string, and merge a freshly loaded game detail
 * into a cached entry. They also choose search recommendations and toggle like state on reviews
 * and nested replies. None of them keeps state; each returns new values built with copy.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameFieldStamp
import rpc.dw.android.model.GameMetadata
import rpc.dw.android.model.GameReview
import rpc.dw.android.model.GameReviewReply

/**
 * A null or blank provider label falls back to a fixed default. A blank message gives a generic
 * failure text. Otherwise the trimmed message is lowercased and checked for the listed fragments:
 * "  Params is NULL " matches "params is null" and gets the service-unavailable text. Any other
 * message is returned trimmed.
 */
internal fun authFailureMessage(rawMessage: String?, providerLabel: String?): String {
    val label = providerLabel?.takeUnless(String::isBlank) ?: "第三方"
    val trimmed = rawMessage?.trim().orEmpty()
    if (trimmed.isBlank()) return "${label}登录失败，请稍后重试"
    val normalized = trimmed.lowercase()
    val isServiceUnavailableError = listOf(
        "params is null",
        "params cannot be null",
        "incorrect request parameters",
        "to obtain user information"
    ).any(normalized::contains)
    return if (isServiceUnavailableError) {
        "${label}登录服务暂不可用，请稍后重试或使用手机号验证码登录"
    } else {
        trimmed
    }
}

/**
 * Null becomes "" and decodes to Main. A detail route needs a non-blank id, and a review route
 * needs an id plus an integer review id: "review|g1|7" gives ReviewDetail("g1", 7), while
 * "review|g1|x" falls back to Main.
 */
internal fun decodeRestorableRoute(value: String?): AppRoute {
    val parts = value.orEmpty().split('|')
    return when (parts.firstOrNull()) {
        "favorites" -> AppRoute.Favorites
        "detail" -> parts.getOrNull(1)?.takeIf(String::isNotBlank)?.let(AppRoute::Detail) ?: AppRoute.Main
        "review" -> {
            val gameId = parts.getOrNull(1)?.takeIf(String::isNotBlank)
            val reviewId = parts.getOrNull(2)?.toIntOrNull()
            if (gameId != null && reviewId != null) AppRoute.ReviewDetail(gameId, reviewId) else AppRoute.Main
        }
        "search" -> AppRoute.Search
        else -> AppRoute.Main
    }
}

/**
 * Login and SettingsPrivacy are saved as "main", so a restore never reopens them. SvipPurchase
 * restores to its source game's detail page, or to main when it has no source.
 */
internal fun encodeRestorableRoute(route: AppRoute): String {
    return when (route) {
        AppRoute.Favorites -> "favorites"
        AppRoute.Main -> "main"
        AppRoute.Search -> "search"
        AppRoute.Login -> "main"
        AppRoute.SettingsPrivacy -> "main"
        is AppRoute.Detail -> "detail|${route.gameId}"
        is AppRoute.ReviewDetail -> "review|${route.gameId}|${route.reviewId}"
        is AppRoute.SvipPurchase -> route.sourceGameId?.let { "detail|$it" } ?: "main"
    }
}

/**
 * With no cached entry, the detail is returned as is. Otherwise the detail carries its own
 * metadata or the fallback stamps before mergeGameEntity combines it with the cached game.
 */
fun mergeGameDetail(existing: Game?, detail: Game): Game {
    if (existing == null) return detail
    // Without metadata, every known field (and isMemberOnly) is stamped with source rank 4.
    val metadata = detail.metadata
        ?: GameMetadata(
            fields = detail.knownFields().mapValues { (_, stamp) ->
                stamp.copy(source = 4)
            } + ("isMemberOnly" to GameFieldStamp(4, 0L))
        )
    return mergeGameEntity(existing, detail.copy(metadata = metadata))
}

/**
 * Takes up to 8 visible cloud PC games from the first "recommend" home section. If no such section
 * exists or it yields none, it takes the first 8 visible games from state.games that have an icon.
 */
internal fun searchRecommendations(state: AppState): List<Game> =
    state.homeSections
        .firstOrNull { it.itemType == "recommend" }
        ?.games
        ?.filter(Game::isVisibleCloudPcGame)
        ?.take(8)
        ?.takeIf(List<Game>::isNotEmpty)
        ?: state.games
            .filter(Game::isVisibleCloudPcGame)
            .filter { it.iconUrl != null }
            .take(8)

/**
 * A reaction of 1 means liked. Unliking subtracts one but never goes below 0, so likes 0 with
 * reaction 1 becomes likes 0, reaction 0.
 */
internal fun GameReview.withToggledLike(): GameReview =
    if (reaction == 1) copy(reaction = 0, likes = (likes - 1).coerceAtLeast(0))
    else copy(reaction = 1, likes = likes + 1)

/**
 * Recurses into previewReplies on every reply, so a matching id is toggled at any depth. The
 * recursion ends at empty preview lists.
 */
internal fun List<GameReviewReply>.withToggledReplyLike(replyId: Int): List<GameReviewReply> =
    map { reply ->
        val updated = if (reply.id == replyId) {
            if (reply.reaction == 1) {
                reply.copy(likes = (reply.likes - 1).coerceAtLeast(0), reaction = 0)
            } else {
                reply.copy(likes = reply.likes + 1, reaction = 1)
            }
        } else {
            reply
        }
        updated.copy(
            previewReplies = updated.previewReplies.withToggledReplyLike(replyId)
        )
    }

/**
 * Wraps a single game for withGameEntities.
 */
internal fun AppState.withUpdatedGame(game: Game): AppState = withGameEntities(listOf(game))
