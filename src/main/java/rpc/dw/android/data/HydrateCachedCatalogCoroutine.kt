/*
 * Reapplies the currently selected category through the store to refresh catalog state.
 */
package rpc.dw.android.data

internal class HydrateCachedCatalogCoroutine(private val store: MainStore) {
    operator fun invoke() {
        store.selectCategory(store.mutableState.value.selectedCategory)
    }
}
