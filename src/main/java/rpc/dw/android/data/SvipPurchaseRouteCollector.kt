/*
 * Each Unit emission switches the store's route to SvipPurchase. The source is the active cloud
 * game id, or the SDK's current game when that is null. encodeRestorableRoute later restores this
 * route as that game's detail page.
 */
package rpc.dw.android.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import rpc.dw.android.model.AppRoute

internal class SvipPurchaseRouteCollector(
    private val store: MainStore
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        store.mutableState.update {
            it.copy(
                route = AppRoute.SvipPurchase(
                    sourceGameId = store.activeCloudGameId ?: CloudPlaySdk.currentGameId()
                )
            )
        }
    }
}
