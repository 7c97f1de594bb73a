package rpc.dw.android.data

import android.app.Application
import android.os.SystemClock
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game

class MainStore(
    application: Application,
) : AndroidViewModel(application) {
    private val repository = CloudGameRepository(application)
    private val networkMonitor = NetworkMonitor(application)
    private val mutableState = MutableStateFlow(
        AppState(privacyAccepted = privacyAccepted()),
    )

    val state: StateFlow<AppState> = mutableState.asStateFlow()
    private val metadataJobs = mutableMapOf<String, Job>()
    private val metadataFailureTimes = mutableMapOf<String, Long>()
    private var cacheLoadJob: Job? = null
    private var networkRecoveryJob: Job? = null
    private var sessionValidationJob: Job? = null
    private var catalogImagePreloadJob: Job? = null
    private var detailImagePreloadJob: Job? = null
    private var imageCacheSizeJob: Job? = null
    private var imageCacheOperationJob: Job? = null
    fun ensureGameMetadata(
        gameId: String,
        forceRefresh: Boolean = false,
    ) {
        if (!privacyAccepted() || !mutableState.value.isOnline || gameId.toLongOrNull() == null) return
        // At most one running load per game.
        if (metadataJobs[gameId]?.isActive == true) return
        if (!forceRefresh && mutableState.value.games.firstOrNull { it.id == gameId }?.hasFreshDetail() == true) return
        if (!forceRefresh) {
            val now = SystemClock.elapsedRealtime()
            // A game with no recorded failure always passes, because the default makes the
            // difference at least 30 000. Example: a failure at 100 000 and a call at 120 000 give
            // 20 000, so the call is skipped. forceRefresh skips this check.
            if (now - (metadataFailureTimes[gameId] ?: -FailureCooldownMillis) < FailureCooldownMillis) return
        }

        // Started lazily so the job is stored in metadataJobs before its body runs; otherwise the
        // finally block could remove the entry before it is added and leave a finished job in the
        // map.
        lateinit var metadataJob: Job
        metadataJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            mutableState.update {
                it.copy(
                    gameMetadataLoadingIds = it.gameMetadataLoadingIds + gameId,
                    gameMetadataErrors = it.gameMetadataErrors - gameId,
                )
            }
            try {
                cacheLoadJob?.join()
                val game = repository.loadGameDetail(gameId, forceRefresh)
                // If privacy was revoked during the fetch, the result is dropped; finally still
                // clears the loading flag.
                if (!privacyAccepted()) return@launch
                metadataFailureTimes.remove(gameId)
                mutableState.update { current ->
                    current.withUpdatedGame(game).copy(
                        gameMetadataErrors = current.gameMetadataErrors - gameId,
                        detailError = if ((current.route as? AppRoute.Detail)?.gameId == gameId) {
                            null
                        } else {
                            current.detailError
                        },
                    )
                }
                // The route is read again after the update, so images preload only if this game's
                // detail is still open.
                val currentDetailId = (mutableState.value.route as? AppRoute.Detail)?.gameId
                if (currentDetailId == gameId) preloadDetailImages(game)
            } catch (error: Exception) {
                // Real cancellation must propagate, but a timeout counts as an ordinary failure
                // and starts the cooldown.
                if (error is CancellationException && error !is TimeoutCancellationException) throw error
                metadataFailureTimes[gameId] = SystemClock.elapsedRealtime()
                val errorMessage = userFacingNetworkError(error)
                // The per-game entry gets this fixed text, while the open detail screen shows the
                // specific network message.
                val message = "信息加载失败，点击重试"
                mutableState.update { current ->
                    current.copy(
                        gameMetadataErrors = current.gameMetadataErrors + (gameId to message),
                        detailError = if ((current.route as? AppRoute.Detail)?.gameId == gameId) {
                            errorMessage
                        } else {
                            current.detailError
                        },
                    )
                }
            } finally {
                mutableState.update { it.copy(gameMetadataLoadingIds = it.gameMetadataLoadingIds - gameId) }
                metadataJobs.remove(gameId)
            }
        }
        metadataJobs[gameId] = metadataJob
        metadataJob.start()
    }

    override fun onCleared() {
        cancelPendingCloudStart()
        cacheLoadJob?.cancel()
        networkRecoveryJob?.cancel()
        sessionValidationJob?.cancel()
        catalogImagePreloadJob?.cancel()
        detailImagePreloadJob?.cancel()
        imageCacheSizeJob?.cancel()
        imageCacheOperationJob?.cancel()
        networkMonitor.close()
        super.onCleared()
    }

    private companion object {
        const val FailureCooldownMillis = 30_000L
    }
}
