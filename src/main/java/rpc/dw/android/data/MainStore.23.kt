package rpc.dw.android.data

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game

class MainStore(application: Application) : AndroidViewModel(application) {
    private val repository = CloudGameRepository(application)

    private val mutableState = MutableStateFlow(AppState())

    private val metadataFailureTimes: MutableMap<String, Long> = ConcurrentHashMap()

    private var cacheLoadJob: Job? = null

    suspend fun prefetchGameMetadata(gameId: String) {
        if (!privacyAccepted() || !mutableState.value.isOnline || gameId.toLongOrNull() == null) return
        mutableState.value.games.firstOrNull { it.id == gameId }
            ?.takeIf { it.hasFreshDetail() }
            ?.let { return }
        // A game with no recorded failure defaults to minus the interval, so the difference is at
        // least 30000 and never skipped.
        val now = SystemClock.elapsedRealtime()
        // Skip games whose last metadata load failed less than the retry interval ago.
        if (now - (metadataFailureTimes[gameId] ?: -METADATA_REFRESH_RETRY_MS) < METADATA_REFRESH_RETRY_MS) return
        try {
            cacheLoadJob?.join()
            val detail: Game = repository.loadGameDetail(
                gameId,
                priority = GameDetailPriority.PREFETCH
            )
            // Stops a cancelled prefetch from writing state after the load returns.
            coroutineContext.ensureActive()
            // Privacy is checked again because it may have been withdrawn during the load.
            if (privacyAccepted()) {
                mutableState.update { current -> withUpdatedGame(current, detail) }
            }
        } catch (error: Exception) {
            // Plain cancellation propagates, but a timeout is recorded as a failure so the game
            // waits out the retry interval.
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            metadataFailureTimes[gameId] = SystemClock.elapsedRealtime()
        }
    }

    private companion object {
        private const val METADATA_REFRESH_RETRY_MS = 30_000L
    }
}
