/*
 * Saves the catalog through the store's repository; any exception is caught and dropped.
 */
package rpc.dw.android.data

internal suspend fun saveCatalogPayload(store: MainStore, payload: CatalogPayload) {
    runCatching { store.repository.saveCatalog(payload) }
}
