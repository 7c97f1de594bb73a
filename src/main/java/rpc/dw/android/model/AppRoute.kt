/*
 * Closed set of routes: argument-free destinations are singletons, others carry their IDs, so
 * `when` over routes stays exhaustive.
 */
package rpc.dw.android.model

sealed interface AppRoute {
    data object Main : AppRoute

    data object Login : AppRoute

    data object SettingsPrivacy : AppRoute

    data object Favorites : AppRoute

    data object Search : AppRoute

    /**
     * sourceGameId stays null when no source game is given.
     */
    data class SvipPurchase(val sourceGameId: String? = null) : AppRoute

    data class Detail(val gameId: String) : AppRoute

    data class ReviewDetail(val gameId: String, val reviewId: Int) : AppRoute
}
