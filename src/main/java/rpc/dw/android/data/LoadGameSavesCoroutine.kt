/*
 * Loads the cloud saves for one game from the community repository, authorised with the given
 * session's token.
 */
package rpc.dw.android.data

import rpc.dw.android.model.CloudSave

internal class LoadGameSavesCoroutine(
    private val store: MainStore,
    private val gameId: String,
    private val session: CloudUserSession,
) {
    suspend operator fun invoke(): List<CloudSave> = store.communityRepository.loadSaves(gameId, session.token)
}
