/*
 * Mirrors connectivity changes into state. On regaining the network, it refreshes the catalog and
 * login protocols. On losing it, it cancels catalog loading and starts recovery polling. wasOnline
 * carries the previous value between emissions.
 */
package rpc.dw.android.data

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MainStoreOnlineCollector(
    private val store: MainStore,
    private val wasOnline: Ref.BooleanRef
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        store.mutableState.update { current ->
            current.copy(isOnline = value)
        }
        // Only an offline-to-online transition triggers a refresh, so repeated true values do
        // nothing.
        if (value && !wasOnline.element && store.privacyAccepted()) {
            store.metadataFailureTimes.clear()
            store.networkRecoveryJob?.cancel()
            store.refreshCatalog(true)
            store.loadLoginProtocols()
        } else if (!value && store.privacyAccepted()) {
            store.catalogJob?.cancel()
            store.mutableState.update { current ->
                current.copy(isLoading = false, errorMessage = "网络不可用，正在显示本地内容")
            }
            store.startNetworkRecoveryPolling()
        }
        wasOnline.element = value
    }
}
