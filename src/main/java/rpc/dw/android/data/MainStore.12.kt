package rpc.dw.android.data

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import rpc.dw.android.model.AppState

class MainStore(application: Application) : AndroidViewModel(application) {
    private val application get() = getApplication<Application>()
    private val repository: CloudGameRepository = CloudGameRepository(application)
    private val communityRepository: GameCommunityRepository = GameCommunityRepository(application)
    private val uiPreferences: SharedPreferences =
        application.getSharedPreferences("divine_wine_community", Context.MODE_PRIVATE)
    private val mutableState = MutableStateFlow(
        AppState(subscribedGameIds = uiPreferences.getStringSet("subscriptions_guest", emptySet())?.toSet().orEmpty())
    )
    val state: StateFlow<AppState> = mutableState
    private var imageCacheSizeJob: Job? = null
    private var subscriptionRefreshJob: Job? = null
    private var subscriptionRevision = 0L
    private val accountRequests = RequestGeneration()

    private var lastCatalogRefreshAtMs = 0L
    private fun refreshCatalogIfStale() {
        val now = SystemClock.elapsedRealtime()
        // Zero means no refresh yet. elapsedRealtime keeps counting when the wall clock is
        // changed.
        if (lastCatalogRefreshAtMs == 0L || now - lastCatalogRefreshAtMs >= catalogRefreshStaleMs) {
            refreshCatalog(force = false)
        }
    }

    private fun refreshImageCacheSize() {
        // No size read while a clear is in progress.
        if (mutableState.value.isClearingImageCache) return
        // Only the newest size read may write its result.
        imageCacheSizeJob?.cancel()
        imageCacheSizeJob = viewModelScope.launch(Dispatchers.IO) {
            val sizeBytes = ImageCacheManager.diskCacheSize(application)
            mutableState.update { it.copy(imageCacheSizeBytes = sizeBytes, imageCacheMessage = null) }
        }
    }

    private fun refreshSubscriptionStates(session: CloudUserSession) {
        subscriptionRefreshJob?.cancel()
        val requestGeneration = accountRequests.current()
        // Generation and revision are taken before the launch, so a later account switch or
        // subscription change makes this response stale.
        val revision = subscriptionRevision
        subscriptionRefreshJob = viewModelScope.launch {
            // A failed load leaves the subscribed ids unchanged.
            runCatching { repository.loadSubscriptionStates(session.token) }
                .onSuccess { states ->
                    // Drop results that belong to another account, session or an older revision.
                    if (!accountRequests.accepts(requestGeneration) ||
                        !sessionStillActive(session) ||
                        revision != subscriptionRevision
                    ) return@onSuccess
                    mutableState.update { current ->
                        val activeIds = states.filterValues { it }.keys
                        current.copy(
                            subscribedGameIds = current.subscribedGameIds - states.keys + activeIds
                        )
                    }
                    // Saved under a per-user key, unlike the guest set read at startup.
                    uiPreferences.edit().putStringSet(
                        "subscriptions_${session.userId}",
                        mutableState.value.subscribedGameIds
                    ).apply()
                }
        }
    }

    private fun renameGameSave(gameId: String, saveId: Int, remark: String) {
        // The same trimmed text, at most 30 characters, is sent to the server and stored locally.
        val trimmed = remark.trim().take(30)
        executeSaveMutation(
            gameId = gameId,
            saveId = saveId,
            operation = "save:rename:$saveId",
            request = { session ->
                communityRepository.renameSave(saveId, trimmed, session.token)
            },
            update = { current ->
                current.copy(
                    saveMessage = "存档备注已保存",
                    cloudSaves = current.cloudSaves.map { save ->
                        if (save.id == saveId) save.copy(remark = trimmed) else save
                    }
                )
            }
        )
    }

    private fun reportReviewContent(contentId: Int, type: Int) {
        val session = requireUserSession() ?: return
        // Only report types 1 and 2 are accepted, and only while no other review operation is running.
        if (type !in 1..2 || mutableState.value.reviewThreadOperation != null) return
        // Marks the operation before launching, so the check above rejects a second report until
        // this one finishes.
        mutableState.update {
            it.copy(reviewThreadOperation = "report:$type:$contentId", message = null, actionMessage = null)
        }
        viewModelScope.launch {
            val result = runCatching {
                communityRepository.reportReviewContent(contentId, type, session.token)
            }
            if (result.isSuccess) {
                mutableState.update {
                    it.copy(reviewThreadOperation = null, actionMessage = "举报已提交，我们会尽快处理")
                }
            }
            result.onFailure { error ->
                mutableState.update {
                    it.copy(reviewThreadOperation = null, message = error.message ?: "举报失败，请稍后重试")
                }
            }
        }
    }

    private companion object {
        /**
         * 5 minutes is 300,000 ms.
         */
        private const val catalogRefreshStaleMs = 5L * 60L * 1000L
    }
}
