package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppState

class MainStore(application: Application) : AndroidViewModel(application) {
    private val accountRequests = RequestGeneration()
    private val saveRequests = SaveRequestGate()
    internal val mutableState = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutableState.asStateFlow()
    private var saveLoadJob: Job? = null
    private var saveMutationJob: Job? = null

    // Runs a cloud save change under a timeout. Success applies [update], failure records an
    // error message, and the pending operation is cleared once this mutation finishes.
    private fun executeSaveMutation(gameId: String, saveId: Int, operation: String, request: suspend (CloudUserSession) -> Unit, update: (AppState) -> AppState) {
        if (isSaveOperationBlocked()) return
        val session = requireUserSession() ?: return
        val account = accountRequests.current()
        if (!acceptsSaveOwner(session, account, gameId)) return
        val cloud = mutableState.value.cloudSaves
        if (cloud.none { it.id == saveId }) return
        val mutation = saveRequests.beginMutation() ?: return
        // Cancels any in-flight list load so a stale result cannot overwrite the state this
        // mutation sets.
        saveLoadJob?.cancel()
        saveLoadJob = null
        mutableState.update {
            it.copy(
                cloudSavesLoading = false,
                gameActionError = null,
                saveOperation = operation,
                pendingSaveGameId = null
            )
        }
        // Checked again after the request because the session's account or a newer mutation may
        // have taken over while it ran.
        val requestOwnsState = {
            acceptsSaveOwner(session, account, gameId) && saveRequests.acceptsMutation(mutation)
        }
        saveMutationJob = viewModelScope.launch {
            try {
                withTimeout(30_000L) { request(session) }
                // Prevents a cancelled job from applying its update after the request returns.
                coroutineContext.ensureActive()
                if (requestOwnsState()) mutableState.update(update)
            } catch (error: Exception) {
                rethrowIfParentCancelled(error)
                if (requestOwnsState()) mutableState.update {
                    it.copy(
                        gameActionError = "存档操作未确认完成，请刷新列表确认结果后再试。${userFacingNetworkError(error)}"
                    )
                }
            } finally {
                if (saveRequests.finishMutation(mutation)) {
                    mutableState.update { current ->
                        if (current.saveOperation == operation) {
                            current.copy(saveOperation = null)
                        } else {
                            current
                        }
                    }
                }
            }
        }
    }
}
