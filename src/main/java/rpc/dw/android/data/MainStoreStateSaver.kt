/*
 * Writes the restorable parts of each emitted app state into savedStateHandle so they can be
 * restored after process recreation: the encoded route, the tab name, the search query and the
 * library section.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.FlowCollector
import rpc.dw.android.model.AppState

internal class MainStoreStateSaver(
    private val store: MainStore
) : FlowCollector<AppState> {
    override suspend fun emit(value: AppState) {
        store.savedStateHandle["saved_route"] = encodeRestorableRoute(value.route)
        store.savedStateHandle["saved_tab"] = value.tab.name
        store.savedStateHandle["saved_search_query"] = value.searchQuery
        store.savedStateHandle["saved_library_section"] = value.librarySection
    }
}
