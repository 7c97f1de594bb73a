package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode

/**
 * 共享状态容器，业务动作通过这里调用仓库。
 */
class MainStore(application: Application) : AndroidViewModel(application) {
    private var authJob: Job? = null
    private var cacheLoadJob: Job? = null
    private var saveLoadJob: Job? = null
    private var saveMutationJob: Job? = null
    private var sessionValidationJob: Job? = null
    private val application: Application
    private val repository: CloudGameRepository
    private val authRepository: AuthRepository
    private val mutableState: MutableStateFlow<AppState>
    val state: StateFlow<AppState>
    private val authRequests: RequestGeneration
    private val saveRequests: SaveRequestGate
    private val startAttemptGuard: StartAttemptGuard

    /**
     * Provider callbacks are dropped entirely until privacy is accepted. They are also dropped
     * when recoverQqProviderEvent yields null.
     */
    private fun handleAuthProviderEvent(event: AuthProviderEvent) {
        if (!privacyAccepted()) {
            return
        }
        val activeEvent = recoverQqProviderEvent(event) ?: return
        // 第三方登录回调只在登录页处理
        if (mutableState.value.route != AppRoute.Login) {
            return
        }
        when (activeEvent) {
            is AuthProviderEvent.WechatCode -> {
                val trace = AuthLoginTrace()
                executeAuth(true, "微信", trace = trace) {
                    authRepository.loginWithWechatCode(activeEvent.code, trace)
                }
            }
            is AuthProviderEvent.QqToken -> {
                executeAuth(true, "QQ") {
                    authRepository.loginWithQq(
                        activeEvent.appId,
                        activeEvent.openId,
                        activeEvent.accessToken,
                    )
                }
            }
            is AuthProviderEvent.QqFailed -> {
                // Invalidating first advances the auth generation, so a login still in flight
                // cannot write its result over this failure state.
                invalidateAuthentication()
                showAuthToast(activeEvent.message)
                mutableState.update { current ->
                    current.copy(
                        isAuthenticating = false,
                        authError = activeEvent.message,
                    )
                }
            }
            is AuthProviderEvent.QqCancelled -> {
                invalidateAuthentication()
                showAuthToast("已取消 QQ 登录")
                mutableState.update { current ->
                    current.copy(
                        authEntryMode = AuthEntryMode.PHONE_FALLBACK,
                        isAuthenticating = false,
                        authError = null,
                    )
                }
            }
            is AuthProviderEvent.OneKeyToken -> {
                executeOneKeyAuth(activeEvent.phoneToken, activeEvent.accessToken)
            }
            is AuthProviderEvent.OneKeyUnavailable -> {
                invalidateAuthentication()
                // Only a user-facing unavailability shows a toast and sets authError. Otherwise
                // the screen falls back to phone entry silently.
                if (activeEvent.notifyUser) {
                    showAuthToast(activeEvent.message)
                }
                mutableState.update { current ->
                    current.copy(
                        authEntryMode = AuthEntryMode.PHONE_FALLBACK,
                        isAuthenticating = false,
                        authError = if (activeEvent.notifyUser) activeEvent.message else null,
                    )
                }
            }
            is AuthProviderEvent.Failed -> {
                showAuthToast(activeEvent.message)
                mutableState.update { current ->
                    current.copy(
                        isAuthenticating = false,
                        authError = activeEvent.message,
                    )
                }
            }
            AuthProviderEvent.Cancelled -> {
                invalidateAuthentication()
                showAuthToast("已取消登录")
                mutableState.update { current ->
                    current.copy(
                        authEntryMode = AuthEntryMode.PHONE_FALLBACK,
                        isAuthenticating = false,
                        authError = null,
                    )
                }
            }
        }
    }

    private fun handleAuthenticationExpired(
        pendingStartGameId: String? = null,
        pendingSubscriptionGameId: String? = null,
    ) {
        // Auth is invalidated before account state is cleared, so a login finishing during this
        // teardown is treated as stale and cannot restore a token.
        invalidateAuthentication()
        resetAccountState()
        // Pending game starts are invalidated so a start begun under the expired session does not
        // proceed.
        startAttemptGuard.invalidate()
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        CloudPlaySdk.logoutAndRelease(application)
        AuthProviderSdk.logoutQq(application)
        authRepository.logout()
        // A null pendingSubscriptionGameId keeps the one already stored rather than clearing it.
        mutableState.update { current ->
            current.copy(
                token = null,
                userId = null,
                entitledGameIds = emptySet(),
                pendingSubscriptionGameId =
                    pendingSubscriptionGameId ?: current.pendingSubscriptionGameId,
                subscription = null,
                isSaveLoading = false,
                librarySections = null,
                defaultLibraryCategoryId = null,
            )
        }
        // The expiry message is written in a separate update after openLogin, so it is the last
        // change to authError here.
        openLogin(pendingStartGameId)
        mutableState.update { current ->
            current.copy(
                authError = "当前账号已在其他设备登录或登录已失效，请重新登录",
            )
        }
    }

    private fun hydrateCachedCatalog() {
        // Any earlier cache load is cancelled so two loads cannot interleave their state updates.
        cacheLoadJob?.cancel()
        cacheLoadJob = viewModelScope.launch(Dispatchers.IO) {
            val cachedEntities = repository.loadCachedGameEntities()
            mutableState.update { current ->
                current.copy(games = mergeGameEntities(cachedEntities, current.games))
                    .withGameEntities(emptyList())
            }
            // Without a cached catalog only the entity merge above is applied, and no artwork is
            // prefetched.
            val cachedCatalog = repository.loadCachedCatalog() ?: return@launch
            mutableState.update { current ->
                // 已加载远程数据时不再用缓存目录覆盖
                if (current.isRemoteData) {
                    // Remote data always wins. A late cache read must not replace a catalog
                    // already fetched.
                    return@update current
                }
                val hydratedCatalog = preserveLoadedGameDetails(cachedCatalog, current.games)
                current.copy(
                    catalogGameIds = hydratedCatalog.all.map { it.id },
                    homeSections = hydratedCatalog.homeSections,
                    featured = hydratedCatalog.featured,
                    popular = hydratedCatalog.popular,
                    latest = hydratedCatalog.latest,
                    members = hydratedCatalog.members,
                ).withLibraryCatalog(
                    hydratedCatalog.librarySections,
                    hydratedCatalog.categories,
                    hydratedCatalog.all,
                    true,
                ).withGameEntities(hydratedCatalog.all)
            }
            // Artwork prefetch runs on the main dispatcher. Image preloading then continues on IO.
            withContext(Dispatchers.Main.immediate) { prefetchCachedArtwork() }
            preloadCatalogImages(cachedCatalog)
        }
    }

    private fun invalidateAuthentication() {
        // Advancing the generation lets callbacks from older requests recognise themselves as
        // stale, even if cancelling the job comes too late.
        authRequests.next()
        authJob?.cancel()
        authJob = null
        AuthProviderSdk.cancelWechatLogin(application)
        AuthProviderSdk.cancelQqLogin(application)
        mutableState.update { current ->
            current.copy(
                isAuthenticating = false,
                authOperation = null,
            )
        }
    }

    private fun invalidateSaveRequests() {
        // The gate is invalidated before the jobs are cancelled, so a save result racing the
        // cancel is rejected by the gate.
        saveRequests.invalidate()
        saveLoadJob?.cancel()
        saveLoadJob = null
        saveMutationJob?.cancel()
        saveMutationJob = null
        mutableState.update { it.copy(isSaveLoading = false, saveMutation = null) }
    }
}
