/*
 * Applies each cloud play state to the store's shared state and reacts to the change. Every value
 * is first copied into state. A failure is then shown as a detail error and a toast, Playing marks
 * the game as recent, and terminal states clear the active game id.
 */
package rpc.dw.android.data

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.CloudPlayState

internal class PrivateServicesCollector(
    private val store: MainStore,
) : FlowCollector<CloudPlayState> {
    override suspend fun emit(value: CloudPlayState) {
        store.mutableState.update { it.copy(cloudPlayState = value) }
        if (value is CloudPlayState.Failed) {
            // Read here because the terminal-state step below sets this id to null.
            val failedGameId = store.activeCloudGameId
            store.mutableState.update { state ->
                val currentDetail = state.route as? AppRoute.Detail
                state.copy(
                    detailNotice = null,
                    detailError = if (currentDetail?.gameId == failedGameId) value.message else state.detailError,
                )
            }
            Toast.makeText(store.application, value.message, Toast.LENGTH_LONG).show()
        }
        // Falls back to the SDK's current game when no active id is set; if both are null, nothing
        // is marked.
        if (value == CloudPlayState.Playing) {
            (store.activeCloudGameId ?: CloudPlaySdk.currentGameId())?.let(store::markRecent)
        }
        if (value is CloudPlayState.Cancelled || value is CloudPlayState.Ended || value is CloudPlayState.Failed) {
            store.activeCloudGameId = null
        }
        // Only a normal end starts the save sync cooldown, not a cancel or a failure.
        if (value is CloudPlayState.Ended) {
            store.startSaveSyncCooldown()
        }
    }
}
