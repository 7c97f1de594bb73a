/*
 * Renders the main area under the scaffold bars by choosing a screen from the current AppState tab
 * and wiring that screen's callbacks to the store. Each callback turns a user event into a
 * UiAction passed to store.dispatch.
 */
package rpc.dw.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import rpc.dw.android.data.MainStore
import rpc.dw.android.model.AppState
import rpc.dw.android.model.MainTab
import rpc.dw.android.model.UiAction
import rpc.dw.android.ui.screens.HomeScreen
import rpc.dw.android.ui.screens.LibraryScreen
import rpc.dw.android.ui.screens.ProfileScreen

/** Body of the main scaffold: shows the screen for the selected tab. */
class BodyContent(
    private val store: MainStore,
    private val state: State<AppState>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading value inside the composable makes Compose recompose this body whenever the
        // State's value changes. The same snapshot s goes to whichever screen is chosen.
        val s = state.value
        // The scaffold's padding is applied here so screen content sits inside the space left by
        // the bars. Content is aligned to the top-left.
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            when (s.tab) {
                // Game callbacks pass only game.id, so the dispatched action carries the id rather
                // than the game object.
                MainTab.HOME -> HomeScreen(
                    s,
                    { store.dispatch(UiAction.OpenSearch) },
                    { store.dispatch(UiAction.RetryCatalog) },
                    { game -> store.dispatch(UiAction.OpenGame(game.id)) },
                )
                // Library adds section, category and subscription callbacks. Like Home, its retry
                // dispatches RetryCatalog.
                MainTab.LIBRARY -> LibraryScreen(
                    s,
                    { store.dispatch(UiAction.OpenSearch) },
                    { store.dispatch(UiAction.RetryCatalog) },
                    { section -> store.dispatch(UiAction.SelectLibrarySection(section)) },
                    { category -> store.dispatch(UiAction.SelectCategory(category)) },
                    { game -> store.dispatch(UiAction.ToggleGameSubscription(game.id)) },
                    { game -> store.dispatch(UiAction.OpenGame(game.id)) },
                )
                // All Profile callbacks but the game one dispatch parameterless actions.
                MainTab.PROFILE -> ProfileScreen(
                    s,
                    { store.dispatch(UiAction.OpenLogin) },
                    { store.dispatch(UiAction.OpenFavorites) },
                    { store.dispatch(UiAction.Logout) },
                    { store.dispatch(UiAction.OpenSettingsPrivacy) },
                    { game -> store.dispatch(UiAction.OpenGame(game.id)) },
                )
            }
        }
    }
}
