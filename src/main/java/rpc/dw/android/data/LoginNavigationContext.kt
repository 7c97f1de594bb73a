/*
 * Saves the navigation state from before a login and puts it back afterwards. capture reads an
 * AppState, using loginDestination so a Login route is replaced by the route to resume. encode
 * writes the fields as JSON tagged with version 1, and decode parses that text back. restore
 * copies the fields onto a later AppState. decode returns null rather than throwing on null,
 * malformed, wrong-version or unparseable input.
 */
package rpc.dw.android.data

import org.json.JSONObject
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.GameDetailTab
import rpc.dw.android.model.MainTab

/**
 * Navigation state captured from [AppState], encoded as versioned JSON and restored into an [AppState].
 */
data class LoginNavigationContext(
    val destination: AppRoute,
    val tab: MainTab,
    val detailReturnRoute: AppRoute?,
    val detailTab: GameDetailTab,
    val searchQuery: String,
    val librarySection: String,
    val selectedCategory: String,
    val pendingStartGameId: String?,
    val pendingSubscriptionGameId: String?
) {
    /**
     * Null game ids and a null return route are passed to put as null, which org.json treats as
     * removing the key, so those keys are left out of the text.
     */
    fun encode(): String {
        return JSONObject()
            .put("version", 1)
            .put("destination", navigationRouteKey(destination))
            .put("tab", tab.name)
            .put("detail_parent", detailReturnRoute?.let(::navigationRouteKey))
            .put("detail_tab", detailTab.name)
            .put("search", searchQuery)
            .put("section", librarySection)
            .put("category", selectedCategory)
            .put("start_game", pendingStartGameId)
            .put("subscribe_game", pendingSubscriptionGameId)
            .toString()
    }

    /**
     * Only the navigation fields are overwritten; every other AppState field, including
     * loginReturnRoute, keeps its value from the given state.
     */
    fun restore(state: AppState): AppState {
        return state.copy(
            route = destination,
            pendingStartGameId = pendingStartGameId,
            detailReturnRoute = detailReturnRoute,
            detailTab = detailTab,
            tab = tab,
            searchQuery = searchQuery,
            librarySection = librarySection,
            selectedCategory = selectedCategory,
            pendingSubscriptionGameId = pendingSubscriptionGameId
        )
    }

    companion object {
        fun capture(state: AppState): LoginNavigationContext {
            return LoginNavigationContext(
                destination = state.loginDestination(),
                tab = state.tab,
                detailReturnRoute = state.detailReturnRoute,
                detailTab = state.detailTab,
                searchQuery = state.searchQuery,
                librarySection = state.librarySection,
                selectedCategory = state.selectedCategory,
                pendingStartGameId = state.pendingStartGameId,
                pendingSubscriptionGameId = state.pendingSubscriptionGameId
            )
        }

        /**
         * runCatching turns JSON parse errors, missing required keys and unknown enum names from
         * valueOf into null. Because runCatching is inline, each inner return null exits decode
         * itself.
         */
        fun decode(value: String?): LoginNavigationContext? = runCatching {
            if (value == null) return null
            val json = JSONObject(value)
            // optInt yields 0 when the key is absent, so text without a version is rejected.
            if (json.optInt("version") != 1) return null
            // optString returns an empty string for missing keys. An omitted detail_parent then
            // hits the route parser's else branch and becomes null, and blank game ids become
            // null. A missing category falls back to the literal default shown.
            LoginNavigationContext(
                destination = json.getString("destination").decodeNavigationRoute() ?: return null,
                tab = MainTab.valueOf(json.getString("tab")),
                detailReturnRoute = json.optString("detail_parent").decodeNavigationRoute(),
                detailTab = GameDetailTab.valueOf(json.getString("detail_tab")),
                searchQuery = json.optString("search"),
                librarySection = json.optString("section"),
                selectedCategory = json.optString("category", "全部"),
                pendingStartGameId = json.optString("start_game").takeIf { it.isNotBlank() },
                pendingSubscriptionGameId = json.optString("subscribe_game").takeIf { it.isNotBlank() }
            )
        }.getOrNull()
    }
}
