package rpc.dw.android.data

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rpc.dw.android.model.AppState

class MainStore(private val application: Application) : AndroidViewModel(application) {
    private val repository = CloudGameRepository(application)
    private val communityRepository = GameCommunityRepository()
    private val networkMonitor = NetworkMonitor(application)
    private val authRepository = AuthRepository(application)
    private val uiPreferences: SharedPreferences = application.getSharedPreferences("ui", Context.MODE_PRIVATE)
    private val mutableState = MutableStateFlow(
        AppState()
    )
    val state: StateFlow<AppState> = mutableState
    private val accountRequests = RequestGeneration()

    private var catalogJob: Job? = null
    private var cloudStartJob: Job? = null
    private var privateServicesStarted = false
    private var saveSyncJob: Job? = null
    private var subscriptionRefreshJob: Job? = null
    private var subscriptionRevision = 0L

    private companion object

    private fun schedulePrivateServices() {
        if (privateServicesStarted || !privacyAccepted()) return
        startPrivateServices()
    }

    /**
     * Checks run in order: busy save, duplicate start, login, mobile-only, queueing, network,
     * numeric id. Only when all pass does a cloud session begin.
     */
    private fun requestStartGame(gameId: String, skipPrestartReminder: Boolean = false) {
        val current = mutableState.value
        if (current.saveOperation != null) {
            mutableState.update { it.copy(message = "存档正在处理，请完成后再启动游戏") }
            return
        }
        // A leftover "start:<id>" marker counts as a duplicate only while the start job is still
        // active, so a finished or cancelled job never blocks a retry.
        val startingGameId = current.detailOperation == "start:$gameId"
        val startingCloudGame = startingGameId && cloudStartJob?.isActive == true
        if (startingCloudGame) return

        val token = authRepository.currentSession()
        if (current.authProfile == null || token == null) {
            openLogin(gameId)
            return
        }
        val target = current.games.firstOrNull { it.id == gameId } ?: current.libraryGames.firstOrNull { it.id == gameId }
        if (target?.isMobileOnly == true) {
            mutableState.update { it.copy(message = "该游戏当前不可在云电脑中启动") }
            return
        }
        if (CloudPlaySdk.isCurrentGameQueueing(gameId)) {
            mutableState.update { it.copy(cloudSessionMessage = "当前游戏正在排队", message = null) }
            return
        }
        val cloudProcess = CloudPlaySdk.currentGameId()
        // Any other game still queueing blocks starting a different one.
        if (cloudProcess != null && CloudPlaySdk.isCurrentGameQueueing(cloudProcess)) {
            mutableState.update { it.copy(message = "请先取消当前排队，再开始其他游戏") }
            return
        }
        if (!networkMonitor.isOnline.value) {
            mutableState.update { it.copy(message = "网络不可用，请连接网络后重试") }
            return
        }
        // The cloud service needs a numeric game id; ids that don't parse as Long are refused
        // here.
        if (gameId.toLongOrNull() == null) {
            mutableState.update { it.copy(message = "该游戏暂时没有可用的云端服务") }
            return
        }

        beginCloudSession(gameId, target, token, skipPrestartReminder)
    }

    /**
     * Returns null after opening login, so callers just stop on null.
     */
    private fun requireUserSession(): CloudUserSession? {
        val session = authRepository.currentSession()
        if (session == null) openLogin()
        return session
    }

    private fun resetAccountState() {
        // Moving to the next generation makes in-flight account requests fail accepts() and drop
        // their results.
        accountRequests.next()
        invalidateSaveRequests()
        saveSyncJob?.cancel()
        subscriptionRefreshJob?.cancel()
        subscriptionRevision += 1
        mutableState.update(::withoutAccountData)
    }

    private fun restoreAuthProfile() {
        // The generation is captured before launching, so a reset during the fetch discards this
        // profile.
        val generation = accountRequests.current()
        viewModelScope.launch {
            val profile = withContext(Dispatchers.IO) { fetchAuthProfile() }
            if (!accountRequests.accepts(generation) || !privacyAccepted()) return@launch
            // The shared "recent_game_ids" key is cleared; recent ids are loaded per userId
            // instead.
            uiPreferences.edit()
                .remove("recent_game_ids")
                .apply()
            mutableState.update {
                it.copy(
                    authProfile = profile,
                    username = profile?.username,
                    recentIds = profile?.let { p -> loadRecentIds(p.userId) } ?: emptyList(),
                    subscribedIds = profile?.let { p -> loadSubscriptions(p.userId) } ?: emptySet()
                )
            }
            val session = authRepository.currentSession() ?: return@launch
            refreshSubscriptionStates(session)
            // An SDK login failure is swallowed so the restored profile stays applied.
            runCatching {
                CloudPlaySdk.ensureLoggedIn(application, session)
            }
        }
    }

    private fun restoreGameSave(gameId: String, saveId: Int) {
        // Restoring the save that is already current does nothing.
        if (mutableState.value.cloudSaves.orEmpty().any { save -> save.id == saveId && save.isCurrent }) return
        executeSaveMutation(
            gameId = gameId,
            saveId = saveId,
            operation = "save:restore:$saveId",
            request = { session -> communityRepository.restoreSave(gameId, saveId, session.token) },
            update = { current ->
                current.copy(
                    cloudSaves = current.cloudSaves.orEmpty().map { save ->
                        save.copy(isCurrent = save.id == saveId)
                    },
                    cloudSessionMessage = "已切换到所选存档，下次启动游戏时生效"
                )
            }
        )
    }

    private fun retryCatalog() {
        // Read before refresh(): the catalog reloads only when both the old and new readings are
        // online.
        val online = networkMonitor.isOnline.value
        val nextOnline = networkMonitor.refresh()
        mutableState.update {
            it.copy(catalogOnline = nextOnline)
        }
        if (!nextOnline) {
            catalogJob?.cancel()
            mutableState.update { it.copy(loading = false, catalogMessage = "网络仍不可用，已开启自动重试") }
            startNetworkRecoveryPolling()
        } else {
            if (online) {
                refreshCatalog(force = true)
                loadLoginProtocols()
            }
        }
    }

}
