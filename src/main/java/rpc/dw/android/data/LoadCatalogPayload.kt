/*
 * Loads the catalog through the store's repository, and any exception reaches the caller.
 */
package rpc.dw.android.data

internal suspend fun loadCatalogPayload(
    store: MainStore,
): CatalogPayload = store.repository.loadCatalog()
