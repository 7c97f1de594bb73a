package rpc.dw.android.data

import android.app.Application
import android.os.SystemClock

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game

internal class MainStore(private val application: Application) : AndroidViewModel(application) {
    private val networkMonitor: NetworkMonitor
    private val authRepository: AuthRepository
    private val mutableState: MutableStateFlow<AppState>
    private val state: StateFlow<AppState>
    private var catalogJob: Job? = null
    private var catalogImagePreloadJob: Job? = null
    private var detailImagePreloadJob: Job? = null
    private var suppressAutomaticImagePreload = false

    private companion object

    private fun preloadCatalogImages(payload: CatalogPayload) {
        if (suppressAutomaticImagePreload || !privacyAccepted()) return
        // Metered connections preload at most 12 catalog images instead of 72.
        val requests = imagePreloadRequests(payload, if (ImageCacheManager.isMetered(application)) 12 else 72)
        if (requests.isEmpty()) return
        // Only the newest preload runs. A failed preload leaves the reported cache size unchanged.
        catalogImagePreloadJob?.cancel()
        catalogImagePreloadJob = viewModelScope.launch(Dispatchers.IO) {
            runCatching { ImageCacheManager.preload(application, requests) }
                .onSuccess {
                    mutableState.update { state ->
                        state.copy(imageCacheSizeBytes = ImageCacheManager.diskCacheSize(application))
                    }
                }
        }
    }

    private fun preloadDetailImages(game: Game) {
        if (suppressAutomaticImagePreload || !privacyAccepted()) return
        // Metered connections preload at most 2 detail images instead of 8.
        val limit = if (ImageCacheManager.isMetered(application)) 2 else 8
        val requests = detailImagePreloadRequests(game).take(limit)
        if (requests.isEmpty()) return
        detailImagePreloadJob?.cancel()
        detailImagePreloadJob = viewModelScope.launch(Dispatchers.IO) {
            runCatching { ImageCacheManager.preload(application, requests) }
                .onSuccess {
                    mutableState.update { state ->
                        state.copy(imageCacheSizeBytes = ImageCacheManager.diskCacheSize(application))
                    }
                }
        }
    }

    private fun privacyAccepted(): Boolean = PrivacyConsent.isAccepted(application)

    private fun recentIdsKey(userId: Long): String = "recent_game_ids_$userId"

    private var lastCatalogRefreshAtMs = 0L

    private fun recoverQqProviderEvent(event: AuthProviderEvent): AuthProviderEvent? {
        val navigation = when (event) {
            is AuthProviderEvent.QqToken -> event.navigation
            is AuthProviderEvent.QqFailed -> event.navigation
            is AuthProviderEvent.QqCancelled -> event.navigation
            else -> return event
        }
        val current = mutableState.value
        // On the login route the event passes through without recovering state.
        if (current.route == AppRoute.Login) return event
        // If recovery yields nothing, null is returned. Otherwise the recovered state replaces the
        // current one and the event is returned.
        return recoverVerifiedExternalLogin(
            state = current,
            hasSession = authRepository.currentSession() != null,
            navigation = navigation,
        )?.also { recovered -> mutableState.value = recovered }
            ?.let { event }
    }

    private fun refreshCatalog(force: Boolean) {
        // Nothing is fetched before privacy consent. Loading is still cleared so the UI does not
        // stay busy.
        if (!privacyAccepted()) {
            mutableState.update { it.copy(loading = false) }
            return
        }
        // With force, any running load is cancelled and replaced. Otherwise an active load makes
        // this call a no-op, and a finished job is simply replaced.
        catalogJob?.also {
            if (force) it.cancel() else if (it.isActive) return
        }
        // When offline, loading is cleared, the error says local content is shown, and polling
        // starts so the catalog can recover once the network returns.
        if (!networkMonitor.refresh()) {
            mutableState.update { it.copy(loading = false, networkAvailable = false, error = "网络不可用，正在显示本地内容") }
            startNetworkRecoveryPolling(); return
        }
        catalogJob = viewModelScope.launch {
            mutableState.update { it.copy(loading = true, error = null) }
            val result = runCatching {
                // A load that runs past 60 seconds fails and takes the same error path as a
                // network failure.
                withTimeout(60_000) {
                    loadCatalogPayload(this@MainStore)
                }
            }
            if (result.isSuccess) {
                val payload = preserveLoadedGameDetails(result.getOrThrow(), mutableState.value.games)
                // The monotonic clock is used, so wall-clock changes do not affect this timestamp.
                lastCatalogRefreshAtMs = SystemClock.elapsedRealtime()
                // The disk write runs in its own IO coroutine, so the state update below does not
                // wait for it.
                viewModelScope.launch(Dispatchers.IO) {
                    CatalogCache.save(application, payload)
                }
                mutableState.update { state ->
                    state.copy(
                        games = state.games.filter { it.id.toLongOrNull() != null },
                        allGameIds = payload.all.map { it.id },
                        homeSections = payload.homeSections,
                        // Without a featured game, fall back to the first game of the first non-empty section.
                        featured = payload.featured
                            ?: payload.homeSections.firstNotNullOfOrNull { it.games.firstOrNull() },
                        popular = payload.popular,
                        latest = payload.latest,
                        members = payload.members,
                        loading = false,
                        freshCatalogLoaded = true,
                        error = null,
                    ).withLibraryCatalog(payload.librarySections, payload.categories, payload.all)
                        .withGameEntities(payload.all)
                }
                // The selected category and an empty search are re-applied so they reflect the new
                // catalog.
                selectCategory(mutableState.value.selectedCategory)
                if (mutableState.value.searchQuery.isBlank()) search("")
                preloadCatalogImages(payload)
                (payload.featured ?: payload.all.firstOrNull())?.id?.let { gameId ->
                    validateStoredSession(gameId)
                }
            } else result.exceptionOrNull()?.let { error ->
                rethrowIfParentCancelled(error)
                // The network is checked again after a failure, so recovery polling starts only
                // when the device is actually offline.
                val available = networkMonitor.refresh()
                if (!available) startNetworkRecoveryPolling()
                mutableState.update {
                    it.copy(
                        loading = false,
                        freshCatalogLoaded = false,
                        networkAvailable = available,
                        error = userFacingNetworkError(error),
                    )
                }
            }
        }
    }
}
