/*
 * Picks the route to resume after login and converts AppRoute to and from the pipe-separated keys
 * that LoginNavigationContext stores. decodeNavigationRoute accepts every key navigationRouteKey
 * produces except "login", which decodes to null.
 */
@file:JvmName("LoginNavigationContextKt")

package rpc.dw.android.data

import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState

/**
 * The route to resume after login. When the current route is Login, [AppState.loginReturnRoute]
 * is used instead, falling back to Main.
 */
internal fun AppState.loginDestination(): AppRoute {
    // For example, route Search gives Search, and route Login with a null loginReturnRoute gives
    // Main.
    val current = route.takeUnless { it == AppRoute.Login } ?: loginReturnRoute
    return current ?: AppRoute.Main
}

/**
 * A null sourceGameId encodes as "svip|", which decodes back to a null id.
 */
internal fun navigationRouteKey(route: AppRoute): String = when (route) {
    AppRoute.Main -> "main"
    AppRoute.Search -> "search"
    AppRoute.Favorites -> "favorites"
    is AppRoute.Detail -> "detail|${route.gameId}"
    is AppRoute.ReviewDetail -> "review|${route.gameId}|${route.reviewId}"
    is AppRoute.SvipPurchase -> "svip|${route.sourceGameId.orEmpty()}"
    AppRoute.Login -> "login"
    AppRoute.SettingsPrivacy -> "settings"
}

/**
 * Detail and review keys need a non-blank game id, and review also needs a positive integer id, so
 * "review|g1|0" gives null.
 */
internal fun String.decodeNavigationRoute(): AppRoute? {
    val parts = split('|')
    return when (parts.firstOrNull()) {
        "main" -> AppRoute.Main
        "search" -> AppRoute.Search
        "favorites" -> AppRoute.Favorites
        "settings" -> AppRoute.SettingsPrivacy
        "detail" -> AppRoute.Detail(parts.getOrNull(1)?.takeIf(String::isNotBlank) ?: return null)
        "svip" -> AppRoute.SvipPurchase(parts.getOrNull(1)?.takeIf(String::isNotBlank))
        "review" -> AppRoute.ReviewDetail(
            gameId = parts.getOrNull(1)?.takeIf(String::isNotBlank) ?: return null,
            reviewId = parts.getOrNull(2)?.toIntOrNull()?.takeIf { it > 0 } ?: return null
        )
        else -> null
    }
}
