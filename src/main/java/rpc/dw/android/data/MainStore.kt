/*
 * Holds the whole screen state of the app in one AppState flow and changes it only through
 * copy-based updates. Those updates come from dispatch(UiAction), from collectors launched in init
 * and after privacy consent, and from coroutines on viewModelScope. Each long-running area
 * (catalog, login, saves, search, reviews, cloud start, image cache, metadata) keeps its own Job
 * field, so a new request cancels, reuses or skips the earlier one. Generation values
 * (RequestGeneration, SaveRequestGate, StartAttemptGuard, subscriptionRevision) let late results
 * be dropped once the account, route or session has changed. No private work starts until
 * PrivacyConsent reports acceptance. Favorites, dismissed reminders, recent ids and subscriptions
 * are kept in a private SharedPreferences file.
 */
package rpc.dw.android.data

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode
import rpc.dw.android.model.CloudPlayState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.GameDetailTab
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection
import rpc.dw.android.model.MainTab
import rpc.dw.android.model.StartGameReminder
import rpc.dw.android.model.UiAction

// View model behind the main screens: restores saved UI values, builds the initial app state
// and keeps it in sync with membership, authentication and network events.
class MainStore(
    application: Application,
    internal val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    /**
     * Set by startSdkQueue just before the SDK queue starts. Like the other internal members, it
     * can be read and written by any code in this module, not only by this class.
     */
    internal var activeCloudGameId: String? = null
    /**
     * Each nullable Job field holds the latest coroutine of one kind. New work of that kind
     * usually cancels the held job first or returns while it is active. A null or finished job
     * means nothing of that kind is running.
     */
    private var authJob: Job? = null
    private var cacheLoadJob: Job? = null
    private var catalogImagePreloadJob: Job? = null
    internal var catalogJob: Job? = null
    private var categoryJob: Job? = null
    private var cloudStartJob: Job? = null
    private var detailImagePreloadJob: Job? = null
    private var imageCacheOperationJob: Job? = null
    private var imageCacheSizeJob: Job? = null
    private var initialPrivacyConfigJob: Job? = null
    /**
     * Elapsed-realtime stamp of the last successful remote catalog load. 0 means none has
     * succeeded yet, which makes refreshCatalogIfStale refresh at once.
     */
    private var lastCatalogRefreshAtMs: Long = 0L
    internal var networkRecoveryJob: Job? = null
    /**
     * Latched to true by startPrivateServices, so its four collectors are launched at most once
     * per store. No code here sets it back to false, not even withdrawInitialPrivacy.
     */
    private var privateServicesStarted: Boolean = false
    private var saveLoadJob: Job? = null
    private var saveMutationJob: Job? = null
    private var saveSyncJob: Job? = null
    private var searchJob: Job? = null
    private var sessionValidationJob: Job? = null
    private var smsCooldownJob: Job? = null
    private var subscriptionRefreshJob: Job? = null
    /**
     * Raised by resetAccountState and twice by each toggleGameSubscription.
     * refreshSubscriptionStates records the value at launch and discards its server result if the
     * value has changed by the time the result arrives.
     */
    private var subscriptionRevision: Long = 0L
    /**
     * While true, preloadCatalogImages and preloadDetailImages return without work.
     * clearImageCache sets it before it cancels the preload jobs, so no preload refills the disk
     * cache during a clear.
     */
    internal var suppressAutomaticImagePreload: Boolean = false

    /**
     * Plain property for the Application passed in. withdrawInitialPrivacy and
     * consumePendingAuthProviderEvent call getApplication() instead, which AndroidViewModel
     * returns as the same object.
     */
    internal val application: Application = application
    /**
     * Read once at construction for the initial state; later checks read PrivacyConsent through
     * privacyAccepted().
     */
    private val hasAcceptedPrivacy = PrivacyConsent.isAccepted(application)
    /**
     * The repositories and the network monitor are created per store from the application context.
     * networkMonitor is closed in onCleared.
     */
    internal val repository = CloudGameRepository(application)
    internal val communityRepository = GameCommunityRepository(application)
    private val networkMonitor = NetworkMonitor(application)
    private val guestSessionRepository = GuestSessionRepository(application)
    internal val authRepository = AuthRepository(application)
    /**
     * Protocol data read from local storage at construction. It supplies the first noSaveSeconds
     * and, only when consent was already given, the protocol URLs in the first state.
     */
    private val cachedLoginProtocols: LoginProtocols = authRepository.cachedLoginProtocols()

    /**
     * Length in seconds of the cooldown that startSaveSyncCooldown counts down. It is replaced
     * whenever loadInitialPrivacyConfig or loadLoginProtocols receives protocols. Zero or a
     * negative value skips the countdown.
     */
    private var noSaveSeconds = cachedLoginProtocols.noSaveSeconds

    /**
     * Private preference file for favorite ids (one device-wide set), dismissed start reminders,
     * and per-user recent ids and subscriptions under keys that end in the user id.
     */
    private val uiPreferences = application.getSharedPreferences("ui_state", Application.MODE_PRIVATE)
    /**
     * Route stored in the SavedStateHandle under KEY_SAVED_ROUTE, decoded into an AppRoute. init
     * reloads content for a restored Detail or Search route.
     */
    private val restoredRoute = decodeRestorableRoute(
        savedStateHandle.get<String>(KEY_SAVED_ROUTE)
    )
    /**
     * A missing value gives null. An unknown name makes valueOf throw, which runCatching turns
     * into null. Both cases fall back to the HOME tab.
     */
    private val restoredTab = savedStateHandle.get<String>(KEY_SAVED_TAB)
        ?.let { value -> runCatching { MainTab.valueOf(value) }.getOrNull() }
        ?: MainTab.HOME
    /**
     * Missing values become empty strings. An empty library section is replaced by the first local
     * section key when the initial state is built.
     */
    private val restoredSearchQuery = savedStateHandle.get<String>(KEY_SAVED_SEARCH_QUERY).orEmpty()
    private val restoredLibrarySection = savedStateHandle.get<String>(KEY_SAVED_LIBRARY_SECTION).orEmpty()

    /**
     * Bundled catalog, limited to games that pass isVisibleCloudPcGame. It fills the state until a
     * cached or remote catalog arrives, and both initial section lists use it.
     */
    private val fallbackGames = GameCatalog.games.filter { it.isVisibleCloudPcGame() }
    /**
     * Each bundled name gets itemId = -index, so the first is 0 and the rest are negative.
     * selectCategory loads remotely only when itemId > 0, so these categories are always filtered
     * locally by game.category.
     */
    private val fallbackCategories = GameCatalog.categories.mapIndexed { index, name ->
        GameCategory(name, -index)
    }
    /**
     * A single local home section that holds every fallback game.
     */
    private val initialHomeSections = listOf(
        HomeContentSection("local:recommend", "game_list_1", "推荐游戏", fallbackGames)
    )
    /**
     * The item type "tags" makes sectionGames and selectLibrarySection show catalogGames() for
     * this section instead of the section's own list.
     */
    private val initialLibrarySections = listOf(
        LibraryContentSection("local:tags", "tags", "分类", fallbackGames, fallbackCategories)
    )

    /**
     * With fewer than four fallback games, homeFeatured is null. A blank
     * restored section selects the first local section, "local:tags". Loading stays on and the
     * privacy dialog shows until consent; protocol URLs are withheld until then.
     */
    internal val mutableState = MutableStateFlow(
        AppState(
            route = restoredRoute,
            tab = restoredTab,
            searchQuery = restoredSearchQuery,
            librarySection = restoredLibrarySection.ifBlank { initialLibrarySections.first().key },
            favorites = uiPreferences.getStringSet(KEY_FAVORITES, emptySet()).orEmpty().toSet(),
            isLoading = !hasAcceptedPrivacy,
            showInitialPrivacyConsent = !hasAcceptedPrivacy,
            analyticsEnabled = PrivacyConsent.isAnalyticsAccepted(application),
            authEntryMode = AuthEntryMode.ONE_KEY,
            loginServiceProtocol = cachedLoginProtocols.serviceProtocol.takeIf { hasAcceptedPrivacy },
            loginPrivacyPolicy = cachedLoginProtocols.privacyPolicy.takeIf { hasAcceptedPrivacy },
            games = fallbackGames,
            catalogGameIds = fallbackGames.map { it.id },
            homeSections = initialHomeSections,
            librarySections = initialLibrarySections,
            homeFeatured = fallbackGames.getOrNull(3),
            recentIds = emptyList(),
            libraryGames = initialLibrarySections.first().games.ifEmpty { fallbackGames },
            categories = fallbackCategories,
            isOnline = networkMonitor.isOnline.value
        )
    )

    /**
     * Read-only view for the UI. Every change goes through mutableState, which is internal and
     * therefore writable by other code in this module as well.
     */
    val state: StateFlow<AppState> = mutableState.asStateFlow()

    /**
     * These three are used the same way here. A request records current(), or the value next()
     * returns, and checks accepts() with it before writing state. Invalidation paths call next().
     * categoryRequests guards category loads, authRequests guards login attempts, and
     * accountRequests guards work tied to the signed-in account.
     */
    private val categoryRequests = RequestGeneration()
    private val authRequests = RequestGeneration()
    private val accountRequests = RequestGeneration()
    /**
     * Save loads and save mutations each get a ticket. A null from beginLoad or beginMutation
     * stops the request before it starts, and invalidateSaveRequests calls invalidate().
     */
    private val saveRequests = SaveRequestGate()
    /**
     * Tracks the cloud start attempt by generation, game id, user id and token.
     * cancelPendingCloudStart and handleAuthenticationExpired call invalidate(), so the running
     * attempt fails its next ensureStartAttemptActive check.
     */
    private val startAttemptGuard = StartAttemptGuard()
    /**
     * Running metadata jobs from ensureGameMetadata, keyed by game id. An entry exists only while
     * its job runs, because the job's finally block removes it. withdrawInitialPrivacy cancels
     * every entry.
     */
    private val metadataJobs = mutableMapOf<String, Job>()
    /**
     * Elapsed-realtime time of the last failed detail load for each game id. It is cleared on a
     * successful ensureGameMetadata load. It is a ConcurrentHashMap, so prefetchGameMetadata can
     * write it from whatever dispatcher its caller uses.
     */
    internal val metadataFailureTimes: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * The three collectors launched first run whether or not consent was given: membership
     * refreshes, state saving and authentication expiry. The loading sequence runs only when
     * consent was already given at construction.
     */
    init {
        viewModelScope.launch {
            MembershipRefreshBus.events.collect { snapshot ->
                applyMembershipSnapshot(snapshot)
            }
        }

        // Every emitted state goes to MainStoreStateSaver, built with this store.
        viewModelScope.launch { state.collect(MainStoreStateSaver(this@MainStore)) }
        viewModelScope.launch { AuthenticationExpiryBus.events.collect(MainStoreAuthFailureCollector(this@MainStore)) }
        // This is the same start sequence acceptInitialPrivacy runs, plus loadLoginProtocols.
        // hydrateCachedCatalog runs before refreshCatalog, and a remote result that lands first
        // sets isRemoteData, which makes the cached catalog skip its overwrite.
        if (hasAcceptedPrivacy) {
            schedulePrivateServices()
            restoreAuthProfile()
            hydrateCachedCatalog()
            refreshCatalog(force = false)
            loadLoginProtocols()
            // A restored Detail route reopens the game, so reviews, metadata and images load
            // again. A restored Search route reruns the saved query. Other routes need no reload.
            when (val route = restoredRoute) {
                is AppRoute.Detail -> openGame(route.gameId)
                AppRoute.Search -> search(restoredSearchQuery)
                else -> Unit
            }
        } else {
            // Without consent, only the protocol documents are fetched, because the consent dialog
            // needs both of them before it can be accepted.
            loadInitialPrivacyConfig()
        }
        viewModelScope.launch {
            // The box starts at the current connectivity value and is passed to the collector, so
            // a single mutable Boolean is shared across all of its emissions.
            val wasOnline = Ref.BooleanRef().apply { element = networkMonitor.isOnline.value }
            networkMonitor.isOnline.collect(MainStoreOnlineCollector(this@MainStore, wasOnline))
        }
    }

    /**
     * A membership refresh for the signed-in user updates the tier and name shown; a refresh for
     * another user is ignored.
     */
    private fun applyMembershipSnapshot(session: CloudUserSession) {
        // When nobody is signed in, the state is also returned unchanged. A blank username in the
        // snapshot keeps the cloudUsername already shown.
        mutableState.update { current ->
            val profile = current.authProfile?.takeIf { it.userId == session.userId } ?: return@update current
            current.copy(
                authProfile = profile.copy(membershipTier = session.membershipTier),
                cloudUsername = session.username.ifBlank { current.cloudUsername },
            )
        }
    }

    /**
     * Consent is recorded only when no config load is running and both protocol documents are
     * present and non-blank. Otherwise the tap does nothing.
     */
    private fun acceptInitialPrivacy() {
        val current = mutableState.value
        if (current.isInitialPrivacyConfigLoading) return
        val policy = current.loginServiceProtocol?.takeIf(String::isNotBlank) ?: return
        current.loginPrivacyPolicy?.takeIf(String::isNotBlank) ?: return
        // Consent is saved before the start calls below. schedulePrivateServices,
        // restoreAuthProfile and refreshCatalog each check privacyAccepted() and would otherwise
        // stop early.
        PrivacyConsent.accept(application)
        mutableState.update {
            it.copy(
                showInitialPrivacyConsent = false,
                analyticsEnabled = PrivacyConsent.isAnalyticsAccepted(application),
                isLoading = true
            )
        }
        // The same start sequence init runs when consent already existed, without
        // loadLoginProtocols. The protocol URLs loaded for the dialog stay in state.
        schedulePrivateServices()
        restoreAuthProfile()
        hydrateCachedCatalog()
        refreshCatalog()
        // Refresh the stored protocol documents off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // The values come from the state read at the start of this method. policy holds the
            // service protocol, the second argument is the privacy policy, and noSaveSeconds is
            // whatever the field holds when the coroutine builds the object.
            authRepository.refreshProtocolDocuments(
                LoginProtocols(policy, current.loginPrivacyPolicy, noSaveSeconds)
            )
        }
    }

    /**
     * A save result may write state only while the account generation, the session, the open
     * Detail route and saveGameId all still match the request. Any change to one of these makes it
     * false.
     */
    private fun acceptsSaveOwner(
        session: CloudUserSession,
        account: Long,
        gameId: String
    ): Boolean {
        return accountRequests.accepts(account) &&
            sessionStillActive(session) &&
            (mutableState.value.route as? AppRoute.Detail)?.gameId == gameId &&
            mutableState.value.saveGameId == gameId
    }

    /**
     * Starts a cloud game: claims a start attempt, loads the game detail, checks visibility,
     * membership, free-start, reminder and balance rules, then queues the SDK start.
     * Errors are reported in the state; the pending start operation is cleared once the
     * attempt completes.
     */
    private fun beginCloudSession(
        gameId: String,
        initialGame: Game?,
        activeSession: CloudUserSession,
        skipReminder: Boolean,
    ) {
        // Any earlier attempt is cancelled first, so at most one start job exists. This also
        // clears a reminder still on screen.
        cancelPendingCloudStart()
        // The generation links every later check, and the final complete(), to this attempt only.
        val attemptGeneration = startAttemptGuard.begin(
            gameId = gameId,
            userId = activeSession.userId,
            token = activeSession.token,
        )
        // The marker "start:<id>" shows the attempt in the UI. requestStartGame checks it,
        // together with the active job, to ignore repeated taps.
        mutableState.update {
            it.copy(
                detailOperation = "start:$gameId",
                detailNotice = null,
                detailError = null,
            )
        }
        cloudStartJob = viewModelScope.launch {
            try {
                // This check follows each suspending step. It throws CancellationException when
                // the user has left the page, the session has changed or a newer attempt has
                // begun, and the catch block ends such an attempt without an error.
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // The session is read again rather than trusting the one passed in. A missing
                // session throws LoginRequiredException, which the catch block treats as an
                // authentication failure.
                val resolvedSession = authRepository.currentSession()
                    ?: throw LoginRequiredException("请先登录后再开始游戏")
                mutableState.update { it.copy(cloudUsername = resolvedSession.username) }
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // A forced detail load, merged with the game already known and then written back
                // into state before any rule is checked.
                val detailedGame = repository.loadGameDetail(gameId, true)
                    .let { mergeGameDetail(initialGame, it) }
                mutableState.update { it.withUpdatedGame(detailedGame) }
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // The rules run in a fixed order: mobile-only, member-only, free start, reminder,
                // VIP, balance. A mobile-only game ends with an error on the page and a toast.
                if (detailedGame.isMobileOnly) {
                    val message = "该游戏暂不支持在当前版本启动"
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            detailError = message
                        )
                    }
                    showAuthToast(message)
                    return@launch
                }
                // Member-only games need SVIP. Other users are sent to the purchase route with
                // this game id, so Back from there returns to this detail page.
                if (detailedGame.isMemberOnly && !resolvedSession.isSvip) {
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            route = AppRoute.SvipPurchase(gameId),
                            detailError = null
                        )
                    }
                    return@launch
                }
                // When free start is enabled, the reminder, VIP and balance checks are all skipped
                // and the game queues in NORMAL mode.
                val freeStartEnabled = guestSessionRepository.isFreeStartGameEnabled()
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                if (freeStartEnabled) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.NORMAL,
                    )
                    return@launch
                }

                // A non-blank reminder pauses the start and shows the dialog.
                // confirmStartGameReminder later calls requestStartGame with skipPrestartReminder
                // = true. A reminder dismissed for good in preferences is skipped.
                detailedGame.startReminder?.takeIf { it.isNotBlank() }?.let { reminder ->
                    if (!skipReminder && !isStartReminderDismissed(gameId)) {
                        mutableState.update {
                            it.copy(
                                detailOperation = null,
                                startGameReminder = StartGameReminder(
                                    gameId = gameId,
                                    message = reminder,
                                ),
                                detailError = null
                            )
                        }
                        return@launch
                    }
                }

                // VIP users skip the balance lookup and queue in ACCELERATED mode.
                if (resolvedSession.isVip) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.ACCELERATED,
                    )
                    return@launch
                }

                val normalBalance = guestSessionRepository.getGameBalance(resolvedSession, gameId)
                ensureStartAttemptActive(attemptGeneration, gameId, activeSession)
                // Written as !(balance <= 0.0), so any value that is not at most zero starts the
                // game, NaN included, because NaN <= 0.0 is false. For example 1.5 starts, while
                // 0.0 and -2.0 fall through to the error.
                if (!(normalBalance <= 0.0)) {
                    startSdkQueue(
                        generation = attemptGeneration,
                        gameId = gameId,
                        expectedSession = activeSession,
                        activeSession = resolvedSession,
                        mode = CloudQueueMode.NORMAL,
                    )
                    return@launch
                }

                // Not enough playtime: only detailError is set here. The finally block clears the
                // start marker.
                mutableState.update {
                    it.copy(
                        detailError = "用户游戏时长不足"
                    )
                }
            } catch (error: Throwable) {
                // Plain cancellations, including the stale-attempt one, end silently.
                // TimeoutCancellationException is a subclass of CancellationException, so it is
                // excluded here and reported as an error below.
                if (error is CancellationException && error !is TimeoutCancellationException) return@launch
                // Auth failures sign the user out only if the session that began the attempt is
                // still current. The game id is passed on, so the login screen returns to this
                // game and retries the start after login.
                if (error is AuthenticationRequiredException || error is LoginRequiredException) {
                    if (sessionStillActive(activeSession)) {
                        handleAuthenticationExpired(gameId)
                    }
                    return@launch
                }
                val timeout = error is TimeoutCancellationException
                mutableState.update {
                    it.copy(
                        detailOperation = null,
                        detailError = if (timeout) "获取游戏信息超时，请重试" else error.message ?: "无法连接云游戏 SDK，请稍后重试"
                    )
                }
            } finally {
                // complete() returns true only for the attempt that still owns the guard. Only
                // then are the job field and the marker cleared, so they do not erase a newer
                // attempt's state.
                if (startAttemptGuard.complete(
                        generation = attemptGeneration,
                        gameId = gameId,
                        userId = activeSession.userId,
                        token = activeSession.token,
                    )
                ) {
                    cloudStartJob = null
                    mutableState.update {
                        // Another operation may have replaced the marker in the meantime; that
                        // marker is kept.
                        if (it.detailOperation == "start:$gameId") {
                            it.copy(
                                detailOperation = null
                            )
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

    /**
     * Used before each new start and on tab selection, opening search or a game, Back from a
     * detail page, logout, privacy withdrawal and onCleared. The guard is invalidated first, so
     * the attempt fails its next check even if it is not at a cancellable point.
     */
    private fun cancelPendingCloudStart() {
        startAttemptGuard.invalidate()
        cloudStartJob?.cancel()
        cloudStartJob = null
        // Only a pending "start:" operation is dropped; other detail operations stay.
        mutableState.update {
            it.copy(
                detailOperation = it.detailOperation?.takeIf { operation -> !operation.startsWith("start:") },
                startGameReminder = null,
            )
        }
    }

    /**
     * A second tap while a clear is running is ignored.
     */
    private fun clearImageCache() {
        if (mutableState.value.isClearingImageCache) return
        suppressAutomaticImagePreload = true
        // The jobs are captured in locals before they are cancelled, so the clear waits on exactly
        // these jobs and not on whatever the fields hold later.
        val catalogJob = catalogImagePreloadJob
        val detailJob = detailImagePreloadJob
        val measuringJob = imageCacheSizeJob
        catalogJob?.cancel()
        detailJob?.cancel()
        measuringJob?.cancel()
        imageCacheOperationJob?.cancel()
        mutableState.update { it.copy(isClearingImageCache = true, imageCacheNotice = null) }
        // The inner clearImageCache(catalogJob, detailJob, measuringJob) is a different function
        // with three Job parameters, not a recursive call to this method.
        imageCacheOperationJob =
            viewModelScope.launch(Dispatchers.IO) {
                // The clear waits for the cancelled preload and measuring jobs to finish, so none
                // of them writes a stale size or image; it re-reads the size and lets automatic
                // preloads run again.
                clearImageCache(catalogJob, detailJob, measuringJob)
            }
    }

    /**
     * Runs after a successful login. The pending start and subscription ids are read before
     * resetAccountState wipes the account data, and they are acted on after the new profile is in
     * place.
     */
    internal fun completeAuth(profile: AuthProfile) {
        // Any running check of the previous stored session is dropped.
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        // Clears the guest session. Community reads use the signed-in token when one exists.
        guestSessionRepository.clear()
        val pendingSubscriptionId = state.value.pendingSubscriptionGameId
        val pendingStartGameId = state.value.pendingStartGameId
        resetAccountState()
        // Returns to the route stored by openLogin, or to Main. Recent ids and subscriptions are
        // read from this user's own preference keys.
        mutableState.update {
            it.copy(
                route = it.loginReturnRoute ?: AppRoute.Main,
                loginReturnRoute = null,
                authError = null,
                cloudUsername = profile.username,
                authProfile = profile,
                authLoading = false,
                authCode = "",
                pendingSubscriptionGameId = null,
                pendingStartGameId = null,
                recentIds = loadRecentIds(profile.userId),
                subscribedGameIds = loadSubscriptions(profile.userId),
                authProgressMessage = null,
            )
        }
        // Called after the profile is set, so toggleGameSubscription finds a session and profile
        // and does not open login again.
        if (pendingSubscriptionId != null) toggleGameSubscription(pendingSubscriptionId)
        // Server subscription states then merge into the stored ones. A failed SDK login here is
        // swallowed by runCatching.
        authRepository.currentSession()?.let { session ->
            refreshSubscriptionStates(session)
            viewModelScope.launch { runCatching { CloudPlaySdk.ensureLoggedIn(application, session) } }
        }
        // Called last, so the start checks see the new profile and session.
        if (pendingStartGameId != null) requestStartGame(pendingStartGameId)
    }

    /**
     * With doNotShowAgain, the game id joins the dismissed set that isStartReminderDismissed reads
     * under the same key. The set is copied before adding, because a set returned by
     * SharedPreferences must not be changed in place.
     */
    private fun confirmStartGameReminder(doNotShowAgain: Boolean) {
        val reminder = mutableState.value.startGameReminder ?: return
        if (doNotShowAgain) {
            val dismissed = uiPreferences.getStringSet(KEY_DISMISSED_START_REMINDERS, emptySet()).orEmpty().toMutableSet()
            dismissed += reminder.gameId
            uiPreferences.edit().putStringSet(KEY_DISMISSED_START_REMINDERS, dismissed).apply()
        }
        mutableState.update { it.copy(startGameReminder = null) }
        // skipPrestartReminder reaches beginCloudSession, so this reminder does not appear again
        // for this start.
        requestStartGame(reminder.gameId, skipPrestartReminder = true)
    }

    /**
     * Deletion is refused while a game is playing, launching or queueing. Accounts with a mobile
     * number need a 4 to 6 digit SMS code, and accounts without one are deleted with no code.
     */
    private fun deleteAccount() {
        val current = mutableState.value
        val profile = current.authProfile ?: return
        val session = authRepository.currentSession() ?: return
        // Generation recorded before the request. A logout or account switch during the call makes
        // accepts() false, and the result is dropped.
        val generation = accountRequests.current()
        if (current.cloudPlayState is CloudPlayState.Playing ||
            current.cloudPlayState is CloudPlayState.Launching ||
            current.cloudPlayState is CloudPlayState.Queueing
        ) {
            mutableState.update { it.copy(accountDeletionError = "请先退出游戏并取消排队") }
            return
        }
        if (!profile.mobile.isNullOrBlank() && current.accountDeletionCode.length !in 4..6) {
            mutableState.update { it.copy(accountDeletionError = "请输入短信验证码") }
            return
        }
        // The loading check comes after validation, so a tap during a request can still set a
        // validation error.
        if (current.accountDeletionLoading) return
        mutableState.update {
            it.copy(
                accountDeletionLoading = true,
                accountDeletionError = null,
            )
        }
        viewModelScope.launch {
            val outcome = runCatching {
                // Sends the code as it was when the tap happened, not the field's later value.
                authRepository.deleteAccount(current.accountDeletionCode)
            }
            // On success every local trace of the account goes. invalidateAuthentication and
            // resetAccountState run first, so in-flight logins and account requests are dropped.
            // Then the sign-in SDKs, the guest session and this user's recent-id and subscription
            // keys are removed.
            if (outcome.isSuccess && accountRequests.accepts(generation) && sessionStillActive(session)) {
                invalidateAuthentication()
                resetAccountState()
                authRepository.logout()
                AuthProviderSdk.logoutQq(application)
                CloudPlaySdk.logoutAndRelease(application)
                guestSessionRepository.clear()
                uiPreferences.edit()
                    .remove(recentIdsKey(profile.userId))
                    .remove("subscriptions_" + profile.userId)
                    .apply()
                mutableState.update {
                    it.copy(
                        authProfile = null,
                        cloudUsername = null,
                        recentIds = emptyList(),
                        accountDeletionCode = "",
                        accountDeletionLoading = false,
                        accountDeletionError = null,
                        authProgressMessage = "账号已注销",
                    )
                }
            }
            // A failure is shown only if the same account and session are still active.
            outcome.exceptionOrNull()?.let { throwable ->
                if (accountRequests.accepts(generation) && sessionStillActive(session)) {
                    mutableState.update {
                        it.copy(
                            accountDeletionLoading = false,
                            accountDeletionError = throwable.message ?: "账号注销失败，请稍后重试",
                        )
                    }
                }
            }
        }
    }

    /**
     * Detail actions share one detailOperation slot, so a running start, review save, review
     * delete or like makes this return.
     */
    private fun deleteGameReview(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        if (mutableState.value.detailOperation != null) return
        mutableState.update {
            it.copy(
                detailOperation = "review:delete",
                detailNotice = null,
                detailError = null
            )
        }
        viewModelScope.launch {
            runCatching { communityRepository.deleteReview(reviewId, session.token) }
                .onSuccess {
                    mutableState.update {
                        it.copy(detailOperation = null, detailNotice = "评价已删除")
                    }
                    // After success the review list reloads, so the summary matches the server.
                    loadGameReviews(gameId)
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            detailOperation = null,
                            detailError = error.message ?: "删除失败，请稍后重试"
                        )
                    }
                }
        }
    }

    /**
     * Thread actions use the separate reviewThreadOperation slot, so they do not block detail
     * actions, and only one runs at a time.
     */
    private fun deleteReviewReply(gameId: String, reviewId: Int, replyId: Int) {
        val session = requireUserSession() ?: return
        if (mutableState.value.reviewThreadOperation != null) return
        mutableState.update {
            it.copy(
                reviewThreadOperation = "reply:delete:$replyId",
                reviewThreadError = null,
                reviewThreadNotice = null
            )
        }
        viewModelScope.launch {
            runCatching { communityRepository.deleteReviewReply(replyId, session.token) }
                .onSuccess {
                    mutableState.update {
                        it.copy(reviewThreadOperation = null, reviewThreadNotice = "回复已删除")
                    }
                    // force = true skips the already-loaded check in loadReviewThread, so the
                    // deleted reply disappears.
                    loadReviewThread(gameId, reviewId, force = true)
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            reviewThreadError = error.message ?: "删除回复失败，请稍后重试"
                        )
                    }
                }
        }
    }

    /**
     * Guards every login entry point. Returning false also shows the agreement error.
     */
    private fun ensureAgreement(state: AppState): Boolean {
        if (state.authAgreementAccepted) return true
        mutableState.update {
            it.copy(authError = "请先阅读并同意用户协议和隐私政策")
        }
        return false
    }

    /**
     * Throws instead of returning false, so a check placed anywhere in beginCloudSession or
     * startSdkQueue ends the attempt through the catch block, which treats a plain
     * CancellationException as a silent end.
     */
    private fun ensureStartAttemptActive(
        generation: Long,
        gameId: String,
        session: CloudUserSession
    ) {
        val currentSession = authRepository.currentSession()
        val currentRoute = mutableState.value.route
        val routeMatches = currentRoute is AppRoute.Detail && currentRoute.gameId == gameId
        val sessionMatches = currentSession != null &&
            currentSession.userId == session.userId &&
            currentSession.token == session.token
        // Every condition must hold: a session exists, the Detail route shows this game, the
        // session has the same user id and token as when the attempt began, and the guard still
        // holds this generation.
        if (
            currentSession == null ||
            !routeMatches ||
            !sessionMatches ||
            !startAttemptGuard.isActive(generation, gameId, session.userId, session.token)
        ) {
            throw CancellationException("Stale cloud start attempt")
        }
    }

    /**
     * All non-provider login paths go through here. Earlier attempts are invalidated, the new
     * generation is recorded, and ExecuteAuthCoroutine runs the login in the auth job.
     */
    private fun executeAuth(
        toastOnFailure: Boolean = false,
        providerLabel: String? = null,
        oneKey: Boolean = false,
        trace: AuthLoginTrace? = null,
        login: suspend () -> PendingAuthentication
    ) {
        invalidateAuthentication()
        val request = authRequests.current()
        authJob = viewModelScope.launch {
            // The coroutine object gets the generation, trace, flags and login lambda, and it is
            // invoked with this coroutine's scope.
            ExecuteAuthCoroutine(this@MainStore, request, trace, oneKey, providerLabel.orEmpty(), toastOnFailure, login)(this)
        }
    }

    /**
     * One-key login with the two tokens from the provider event. The provider label is "一键" and
     * toastOnFailure is set.
     */
    private fun executeOneKeyAuth(phoneToken: String, accessToken: String) {
        executeAuth(
            toastOnFailure = true,
            providerLabel = "一键",
            oneKey = true
        ) {
            authRepository.loginWithNeteaseOneKey(phoneToken, accessToken)
        }
    }

    /**
     * LoginNavigationContext.capture takes the current state. The provider events later carry a
     * navigation value, which recoverVerifiedExternalLogin uses when the app is no longer on the
     * login route.
     */
    private fun startWechatLogin() {
        AuthProviderSdk.startWechat(LoginNavigationContext.capture(mutableState.value))
    }

    private fun startQqLogin() {
        AuthProviderSdk.startQq(LoginNavigationContext.capture(mutableState.value))
    }

    // Runs a cloud save change under a timeout. Success applies [update], failure records an
    // error message, and the pending operation is cleared once this mutation finishes.
    private fun executeSaveMutation(gameId: String, saveId: Int, operation: String, request: suspend (CloudUserSession) -> Unit, update: (AppState) -> AppState) {
        // Preconditions in order: no block reason, a session (otherwise login opens), the same
        // account owning the open game's saves, the save id present in the list, and a free
        // mutation ticket.
        if (isSaveOperationBlocked()) return
        val session = requireUserSession() ?: return
        val account = accountRequests.current()
        if (!acceptsSaveOwner(session, account, gameId)) return
        val cloud = mutableState.value.cloudSaves
        if (cloud.none { it.id == saveId }) return
        val mutation = saveRequests.beginMutation() ?: return
        // A running list load is cancelled, so it cannot overwrite the list after this mutation
        // changes it.
        saveLoadJob?.cancel()
        saveLoadJob = null
        mutableState.update {
            it.copy(
                isSavesLoading = false,
                savesError = null,
                saveOperation = operation
            )
        }
        // This check is reused after the request. State changes only if the account, session,
        // route, saveGameId and this mutation ticket are all still current.
        val requestOwnsState = {
            acceptsSaveOwner(session, account, gameId) && saveRequests.acceptsMutation(mutation)
        }
        saveMutationJob = viewModelScope.launch {
            try {
                // 30 s limit. TimeoutCancellationException is an Exception, so a timeout lands in
                // the catch block below.
                withTimeout(30_000L) { request(session) }
                // Throws if this job was cancelled while the request was finishing, so a cancelled
                // mutation never applies update.
                coroutineContext.ensureActive()
                if (requestOwnsState()) mutableState.update(update)
            } catch (error: Exception) {
                // The error text says the result is unconfirmed and asks the user to refresh the
                // list, then appends the mapped network error.
                error.rethrowIfParentCancelled()
                if (requestOwnsState()) mutableState.update {
                    it.copy(
                        savesError = "存档操作未确认完成，请刷新列表确认结果后再试。${userFacingNetworkError(error)}"
                    )
                }
            } finally {
                // Only the mutation that still owns the gate clears saveOperation, and only if it
                // still holds this operation's key.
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

    /**
     * Provider callbacks are ignored before consent. QQ events that arrive off the login route may
     * first restore the login screen through recoverQqProviderEvent. Anything still off the login
     * route after that is dropped.
     */
    internal fun handleAuthProviderEvent(event: AuthProviderEvent) {
        if (!privacyAccepted()) {
            return
        }
        val activeEvent = recoverQqProviderEvent(event) ?: return
        // 第三方登录回调只在登录页处理
        if (mutableState.value.route != AppRoute.Login) {
            return
        }
        // Code and token events start a login. Failure and cancel events end the current attempt,
        // and cancellation also switches to the phone form.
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
                invalidateAuthentication()
                showAuthToast(activeEvent.message)
                mutableState.update { current ->
                    current.copy(
                        authLoading = false,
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
                        authLoading = false,
                        authError = null,
                    )
                }
            }
            is AuthProviderEvent.OneKeyToken -> {
                executeOneKeyAuth(activeEvent.phoneToken, activeEvent.accessToken)
            }
            is AuthProviderEvent.OneKeyUnavailable -> {
                // An unavailable one-key login also falls back to the phone form. The message is
                // shown as a toast and error only when notifyUser is set.
                invalidateAuthentication()
                if (activeEvent.notifyUser) {
                    showAuthToast(activeEvent.message)
                }
                mutableState.update { current ->
                    current.copy(
                        authEntryMode = AuthEntryMode.PHONE_FALLBACK,
                        authLoading = false,
                        authError = if (activeEvent.notifyUser) activeEvent.message else null,
                    )
                }
            }
            is AuthProviderEvent.Failed -> {
                // Unlike the other failure branches, the generic Failed event does not call
                // invalidateAuthentication.
                showAuthToast(activeEvent.message)
                mutableState.update { current ->
                    current.copy(
                        authLoading = false,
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
                        authLoading = false,
                        authError = null,
                    )
                }
            }
        }
    }

    /**
     * Full sign-out caused by an expired or replaced session, followed by the login screen.
     * pendingStartGameId becomes the return route and the start to retry. A non-null
     * pendingSubscriptionGameId replaces the stored one; otherwise the stored one stays.
     */
    internal fun handleAuthenticationExpired(
        pendingStartGameId: String? = null,
        pendingSubscriptionGameId: String? = null,
    ) {
        invalidateAuthentication()
        resetAccountState()
        startAttemptGuard.invalidate()
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        CloudPlaySdk.logoutAndRelease(application)
        AuthProviderSdk.logoutQq(application)
        authRepository.logout()
        mutableState.update { current ->
            current.copy(
                pendingSubscriptionGameId =
                    pendingSubscriptionGameId ?: current.pendingSubscriptionGameId,
                isSavesLoading = false,
            )
        }
        // openLogin sets authError to null, so the expiry message is written after it.
        openLogin(pendingStartGameId)
        mutableState.update { current ->
            current.copy(
                authError = "当前账号已在其他设备登录或登录已失效，请重新登录",
            )
        }
    }

    /**
     * Cancels a previous cache load. Its job is the one ensureGameMetadata and
     * prefetchGameMetadata join before they fetch details.
     */
    private fun hydrateCachedCatalog() {
        cacheLoadJob?.cancel()
        cacheLoadJob = viewModelScope.launch(Dispatchers.IO) {
            // Cached game entities are merged into the current games first, and
            // withGameEntities(emptyList()) is then applied to that state.
            val cachedEntities = repository.loadCachedGameEntities()
            mutableState.update { current ->
                current.copy(games = mergeGameEntities(cachedEntities, current.games))
                    .withGameEntities(emptyList())
            }
            // Without a cached catalog, only the merged entities stay. Category re-selection and
            // image preloading are skipped.
            val cachedCatalog = repository.loadCachedCatalog() ?: return@launch
            mutableState.update { current ->
                // 已加载远程数据时不再用缓存目录覆盖
                if (current.isRemoteData) {
                    return@update current
                }
                val hydratedCatalog = cachedCatalog.preserveLoadedGameDetails(current.games)
                current.copy(
                    catalogGameIds = hydratedCatalog.all.map { it.id },
                    homeSections = hydratedCatalog.homeSections,
                    homeFeatured = hydratedCatalog.featured,
                    homePopular = hydratedCatalog.popular,
                    homeLatest = hydratedCatalog.latest,
                    memberGames = hydratedCatalog.members,
                ).withLibraryCatalog(
                    hydratedCatalog.librarySections,
                    hydratedCatalog.categories,
                    hydratedCatalog.all,
                    true,
                ).withGameEntities(hydratedCatalog.all)
            }
            // The category is re-selected on the main dispatcher. Image preloading then continues on IO.
            withContext(Dispatchers.Main.immediate) { HydrateCachedCatalogCoroutine(this@MainStore)() }
            // Runs on IO again after withContext returns, using the cached catalog rather than the
            // hydrated copy.
            preloadCatalogImages(cachedCatalog)
        }
    }

    /**
     * authRequests moves on first, so isCurrentAuthRequest turns false for any login in flight.
     * Then the auth job and both external provider logins are cancelled.
     */
    private fun invalidateAuthentication() {
        authRequests.next()
        authJob?.cancel()
        authJob = null
        AuthProviderSdk.cancelWechatLogin(application)
        AuthProviderSdk.cancelQqLogin(application)
        mutableState.update { current ->
            current.copy(
                authLoading = false,
            )
        }
    }

    /**
     * Called when a detail page opens or closes and on account reset. The ticket gate is
     * invalidated, both save jobs stop, and the loading and operation markers clear at once.
     */
    private fun invalidateSaveRequests() {
        saveRequests.invalidate()
        saveLoadJob?.cancel()
        saveLoadJob = null
        saveMutationJob?.cancel()
        saveMutationJob = null
        mutableState.update { it.copy(isSavesLoading = false, saveOperation = null) }
    }

    /**
     * 11 digits beginning with 1. For example "10000000000" passes, while a 10-digit value or one
     * starting with 2 fails.
     */
    private fun isValidPhone(value: String): Boolean {
        return value.length == 11 && value.all(Char::isDigit) && value.startsWith('1')
    }

    /**
     * A login result applies only while its generation is current, consent still holds and the
     * user is still on the login route, so leaving login drops a late result.
     */
    internal fun isCurrentAuthRequest(requestId: Long): Boolean {
        return authRequests.accepts(requestId) && privacyAccepted() && mutableState.value.route == AppRoute.Login
    }

    /**
     * Shows the reason from saveActionBlockedReason as savesError and returns true. A null reason
     * means the action is allowed.
     */
    private fun isSaveOperationBlocked(): Boolean {
        val reason = mutableState.value.saveActionBlockedReason() ?: return false
        mutableState.update { it.copy(savesError = reason) }
        return true
    }

    /**
     * Reads the key that KEY_DISMISSED_START_REMINDERS names and that confirmStartGameReminder
     * writes.
     */
    private fun isStartReminderDismissed(gameId: String): Boolean =
        uiPreferences.getStringSet("dismissed_start_game_reminders", emptySet())
            .orEmpty()
            .contains(gameId)

    private fun loadGameReviews(gameId: String) {
        // Results for another game are dropped by the loader, so only the open game's reviews land.
        mutableState.update { it.copy(reviewGameId = gameId, isReviewsLoading = true, reviewsError = null) }
        viewModelScope.launch { LoadGameReviewsCoroutine(this@MainStore, gameId)() }
    }

    /**
     * Only for the game on the open detail page. Without a session the list is emptied with no
     * error, and no request is sent.
     */
    private fun loadGameSaves(gameId: String) {
        if ((mutableState.value.route as? AppRoute.Detail)?.gameId != gameId) return
        val session = authRepository.currentSession()
        if (session == null) {
            mutableState.update {
                it.copy(saveGameId = gameId, cloudSaves = emptyList(), isSavesLoading = false, savesError = null)
            }
            return
        }
        val state = mutableState.value
        // A load already running for the same game is left to finish, so repeated requests do not
        // restart it.
        if (saveLoadJob?.isActive == true && state.saveGameId == gameId) return
        // A null ticket stops the load before any state changes.
        val generation = saveRequests.beginLoad() ?: return
        saveLoadJob?.cancel()
        val accountGeneration = accountRequests.current()
        // Keep the saves already fetched for the same game while reloading.
        mutableState.update {
            it.copy(
                saveGameId = gameId,
                cloudSaves = it.cloudSaves.takeIf { _ -> it.saveGameId == gameId }.orEmpty(),
                isSavesLoading = true,
                savesError = null
            )
        }
        // Checked again after the fetch, in catch and in finally. A load replaced by another load,
        // account or route never writes state, not even the loading flag.
        fun isCurrent(): Boolean {
            return acceptsSaveOwner(session, accountGeneration, gameId) &&
                saveRequests.acceptsLoad(generation)
        }
        saveLoadJob = viewModelScope.launch {
            try {
                val saves = withTimeout(30_000) { LoadGameSavesCoroutine(this@MainStore, gameId, session)() }
                // Stops if this job was cancelled while the fetch was returning, so a replaced
                // load writes nothing.
                ensureActive()
                if (isCurrent()) {
                    mutableState.update {
                        it.copy(cloudSaves = saves, savesError = null)
                    }
                }
            } catch (error: Exception) {
                error.rethrowIfParentCancelled()
                if (isCurrent()) mutableState.update {
                    it.copy(
                        savesError = userFacingNetworkError(error)
                    )
                }
            } finally {
                // Clear the loading flag if this request is still the current one.
                if (isCurrent()) {
                    mutableState.update { it.copy(isSavesLoading = false) }
                }
            }
        }
    }

    // Fetches the login page protocols.
    private fun loadInitialPrivacyConfig() {
        // Already accepted — no need to fetch
        if (privacyAccepted()) return
        // Cancel a previous in-flight fetch
        initialPrivacyConfigJob?.cancel()
        // The protocol fields stay null while loading and after a failure. acceptInitialPrivacy
        // needs both to be non-blank, so consent cannot be given until a load succeeds.
        mutableState.update {
            it.copy(
                loginServiceProtocol = null,
                loginPrivacyPolicy = null,
                isInitialPrivacyConfigLoading = true,
                initialPrivacyConfigError = null
            )
        }
        initialPrivacyConfigJob = viewModelScope.launch {
            try {
                // 20 s limit. A timeout gets its own message in the catch block.
                val protocols = withTimeout(20_000) { LoadPrivacyProtocolsCoroutine(this@MainStore)() }
                // The new cooldown length takes effect on the next startSaveSyncCooldown.
                noSaveSeconds = protocols.noSaveSeconds
                mutableState.update {
                    it.copy(
                        loginServiceProtocol = protocols.serviceProtocol,
                        loginPrivacyPolicy = protocols.privacyPolicy,
                        isInitialPrivacyConfigLoading = false,
                        initialPrivacyConfigError = null
                    )
                }
            } catch (error: Throwable) {
                error.rethrowIfParentCancelled()
                mutableState.update {
                    it.copy(
                        initialPrivacyConfigError = when (error) {
                            is TimeoutCancellationException -> "获取协议超时，请重试"
                            else -> error.message ?: "无法获取最新协议，请检查网络后重试"
                        },
                        loginServiceProtocol = null,
                        loginPrivacyPolicy = null,
                        isInitialPrivacyConfigLoading = false
                    )
                }
            }
        }
    }

    /**
     * Failures are ignored and the earlier protocols stay in state. On success the cooldown length
     * and the stored documents are updated too.
     */
    internal fun loadLoginProtocols() {
        viewModelScope.launch {
            runCatching { authRepository.loadLoginProtocols() }
                .onSuccess { protocols ->
                    mutableState.update {
                        it.copy(
                            loginServiceProtocol = protocols.serviceProtocol,
                            loginPrivacyPolicy = protocols.privacyPolicy
                        )
                    }
                    noSaveSeconds = protocols.noSaveSeconds
                    authRepository.refreshProtocolDocuments(protocols)
                }
        }
    }

    /**
     * Works only for an expanded reply with more to load. It returns when the reply is not
     * expanded, its total is unknown, all replies are loaded or a page is already loading. For
     * example, 10 loaded of 25 with page 1 stored requests page 2.
     */
    private fun loadMoreNestedReviewReplies(parentReplyId: Int) {
        val current = mutableState.value
        val loaded = current.expandedReviewReplies[parentReplyId] ?: return
        val total = current.expandedReviewReplyTotals[parentReplyId] ?: return
        if (loaded.size >= total || parentReplyId in current.reviewReplyLoadingIds) return

        // A missing page entry counts as page 1, so the request asks for page 2.
        val nextPage = (current.expandedReviewReplyPages[parentReplyId] ?: 1) + 1
        mutableState.update {
            it.copy(
                reviewReplyLoadingIds = it.reviewReplyLoadingIds + parentReplyId,
                reviewThreadError = null
            )
        }
        // The call inside has four arguments, so it resolves to a different
        // loadMoreNestedReviewReplies that takes the store, not to this method. New replies are
        // appended and deduplicated by id, and the page and total come from the response.
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { token ->
                    loadMoreNestedReviewReplies(this@MainStore, parentReplyId, nextPage, token)
                }
            }.onSuccess { page ->
                mutableState.update { latest ->
                    latest.copy(
                        expandedReviewReplies = latest.expandedReviewReplies +
                            (parentReplyId to (latest.expandedReviewReplies[parentReplyId].orEmpty() + page.replies).distinctBy { it.id }),
                        expandedReviewReplyPages = latest.expandedReviewReplyPages + (parentReplyId to page.pageNo),
                        expandedReviewReplyTotals = latest.expandedReviewReplyTotals + (parentReplyId to page.total),
                        reviewReplyLoadingIds = latest.reviewReplyLoadingIds - parentReplyId
                    )
                }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        reviewReplyLoadingIds = it.reviewReplyLoadingIds - parentReplyId,
                        reviewThreadError = userFacingNetworkError(error)
                    )
                }
            }
        }
    }

    /**
     * Pages only the open thread, one request at a time, and only while reviewThreadHasMore is
     * set.
     */
    private fun loadMoreReviewReplies(gameId: String, reviewId: Int) {
        val current = mutableState.value
        if (current.reviewThreadId != reviewId || current.isReviewThreadLoadingMore || !current.reviewThreadHasMore) return
        val nextPage = current.reviewThreadReplyPage + 1
        mutableState.update { it.copy(isReviewThreadLoadingMore = true, reviewThreadError = null) }
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { token ->
                    loadMoreReviewReplies(this@MainStore, reviewId, nextPage, token)
                }
            }.onSuccess { page ->
                mutableState.update { latest ->
                    // The thread may have changed while the page was loading.
                    if (latest.reviewThreadId != reviewId) return@update latest
                    val replies = (latest.reviewThreadReplies + page.replies).distinctBy { it.id }
                    // More remains while pageSize * pageNo < total. With 20 per page and a total
                    // of 45, page 2 gives 40 < 45 (more), and page 3 gives 60 (done).
                    latest.copy(
                        reviewThreadReplies = replies,
                        reviewThreadReplyPage = page.pageNo,
                        reviewThreadReplyTotal = page.total,
                        reviewThreadHasMore = page.pageSize * page.pageNo < page.total,
                        isReviewThreadLoadingMore = false
                    )
                }
            }.onFailure { error ->
                mutableState.update { it.copy(isReviewThreadLoadingMore = false, reviewThreadError = userFacingNetworkError(error)) }
            }
        }
    }

    /**
     * Recent ids are stored per user as one comma-joined string. Blank pieces are dropped, and a
     * missing key gives an empty list.
     */
    private fun loadRecentIds(userId: Long): List<String> {
        val key = recentIdsKey(userId)
        return uiPreferences.getString(key, null)
            ?.split(',')
            ?.filter { value -> !value.isBlank() }
            ?: emptyList()
    }

    /**
     * Returns early when the same thread is already loading, or already loaded without an error,
     * unless force is set.
     */
    private fun loadReviewThread(gameId: String, reviewId: Int, force: Boolean = false) {
        val current = state.value
        if (
            !force &&
            current.isReviewThreadLoading &&
            current.reviewThreadId == reviewId
        ) {
            return
        }
        if (
            !force &&
            current.reviewThreadId == reviewId &&
            current.reviewThreadReview != null &&
            current.reviewThreadError == null
        ) {
            return
        }
        // Show whatever copy of the review is already known while the thread loads.
        val target = current.reviewThreadReview
            ?.takeIf { current.reviewThreadId == reviewId }
            ?: current.reviewSummary?.myReview?.takeIf { it.id == reviewId }
            ?: current.reviewSummary?.reviews?.firstOrNull { it.id == reviewId }

        // The thread ids are switched at once, and target, which may be null, is shown as the
        // review until the response arrives.
        mutableState.update { latest ->
            latest.copy(
                isReviewThreadLoading = true,
                isReviewThreadLoadingMore = false,
                reviewThreadError = null,
                reviewThreadGameId = gameId,
                reviewThreadId = reviewId,
                reviewThreadReview = target,
            )
        }
        // The result applies only if reviewThreadId still equals reviewId. A successful load
        // replaces the replies with the first page and clears every expanded nested list. The
        // inner call is a four-argument function taking the store, not this method.
        viewModelScope.launch {
            runCatching {
                withCommunityReadAuthorization { accessToken ->
                    loadReviewThread(this@MainStore, reviewId, target, accessToken)
                }
            }.onSuccess { (review, page) ->
                mutableState.update { latest ->
                    if (latest.reviewThreadId == reviewId) {
                        latest.copy(
                            isReviewThreadLoading = false,
                            isReviewThreadLoadingMore = false,
                            reviewThreadError = null,
                            reviewThreadReview = review,
                            reviewThreadReplies = page.replies
                                .distinctBy { it.id },
                            reviewThreadReplyPage = page.pageNo,
                            reviewThreadReplyTotal = page.total,
                            reviewThreadHasMore =
                                page.pageNo * page.pageSize < page.total,
                            expandedReviewReplies = emptyMap(),
                            expandedReviewReplyPages = emptyMap(),
                            expandedReviewReplyTotals = emptyMap(),
                            reviewReplyLoadingIds = emptySet(),
                        )
                    } else {
                        latest
                    }
                }
            }.onFailure { error ->
                mutableState.update { latest ->
                    if (latest.reviewThreadId == reviewId) {
                        latest.copy(
                            isReviewThreadLoading = false,
                            isReviewThreadLoadingMore = false,
                            reviewThreadError = userFacingNetworkError(error),
                        )
                    } else {
                        latest
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of this user's stored set. A missing key gives an empty set.
     */
    private fun loadSubscriptions(userId: Long): Set<String> =
        uiPreferences.getStringSet("subscriptions_$userId", emptySet())?.toSet() ?: emptySet()

    /**
     * Used when remote search fails. It is a case-sensitive substring match on name, subtitle,
     * category or any tag, over visible cloud PC games only.
     */
    private fun localSearch(games: List<Game>, query: String): List<Game> =
        games
            .filter(Game::isVisibleCloudPcGame)
            .filter {
                it.name.contains(query) ||
                    it.subtitle.contains(query) ||
                    it.category.contains(query) ||
                    it.tags.any { tag -> tag.contains(query) }
            }

    /**
     * Sign-out started by the user. It does the same teardown as handleAuthenticationExpired and
     * also cancels a pending start and one-key login. The login fields are then reset, and the
     * route is not changed.
     */
    private fun logout() {
        invalidateAuthentication()
        resetAccountState()
        AuthProviderSdk.cancelOneKeyLogin()
        sessionValidationJob?.cancel()
        sessionValidationJob = null
        cancelPendingCloudStart()
        CloudPlaySdk.logoutAndRelease(application)
        AuthProviderSdk.logoutQq(application)
        authRepository.logout()
        mutableState.update {
            it.copy(
                pendingStartGameId = null,
                authProfile = null,
                authPhone = "",
                authCode = "",
                authEntryMode = AuthEntryMode.ONE_KEY,
                authError = null,
                authProgressMessage = null,
                recentIds = emptyList(),
            )
        }
    }

    /**
     * Newest first, no duplicates, at most 12. With [a, b, c], marking b gives [b, a, c]. Nothing
     * is recorded while signed out.
     */
    internal fun markRecent(gameId: String) {
        mutableState.update { current ->
            val profile = current.authProfile ?: return@update current
            val next = (listOf(gameId) + current.recentIds).distinct().take(12)
            uiPreferences.edit().putString(recentIdsKey(profile.userId), next.joinToString(",")).apply()
            current.copy(recentIds = next)
        }
    }

    /**
     * The previous page's start and save requests are dropped before switching. detailReturnRoute
     * is kept when moving from one detail page to another, so Back leaves the chain to where it
     * began.
     */
    private fun openGame(gameId: String) {
        cancelPendingCloudStart()
        invalidateSaveRequests()
        // Saves and the review summary carry over only when they belong to this game. Thread and
        // nested reply state is always cleared.
        mutableState.update { current ->
            current.copy(
                route = AppRoute.Detail(gameId),
                detailReturnRoute = if (current.route is AppRoute.Detail) current.detailReturnRoute else current.route,
                detailTab = GameDetailTab.INFO,
                detailNotice = null,
                saveGameId = gameId,
                cloudSaves = if (current.saveGameId == gameId) current.cloudSaves else emptyList(),
                reviewGameId = gameId,
                reviewSummary = current.reviewSummary?.takeIf { current.reviewGameId == gameId },
                reviewsError = null,
                reviewThreadGameId = null,
                reviewThreadId = null,
                reviewThreadReview = null,
                reviewThreadReplies = emptyList(),
                expandedReviewReplies = emptyMap(),
                expandedReviewReplyPages = emptyMap(),
                expandedReviewReplyTotals = emptyMap(),
            )
        }
        // Images preload from the copy of the game already in state. ensureGameMetadata preloads
        // again once fresh details arrive while this page is open.
        state.value.games
            .firstOrNull { it.id == gameId }
            ?.let(::preloadDetailImages)

        // Only ids that parse as Int go on to load reviews and metadata.
        if (gameId.toIntOrNull() == null) return
        loadGameReviews(gameId)
        ensureGameMetadata(gameId, forceRefresh = true)
    }

    /**
     * Navigates first, then loads. loadReviewThread skips the fetch if this thread is already
     * loaded without an error.
     */
    private fun openReviewDetail(gameId: String, reviewId: Int) {
        mutableState.update { it.copy(route = AppRoute.ReviewDetail(gameId, reviewId), reviewThreadNotice = null) }
        loadReviewThread(gameId, reviewId)
    }

    /**
     * The return route is the detail page of a pending start, otherwise loginDestination() of the
     * current state. invalidateAuthentication clears authLoading, which startOneKeyLogin requires.
     */
    private fun openLogin(pendingStartGameId: String? = null) {
        invalidateAuthentication()
        AuthProviderSdk.cancelOneKeyLogin()
        val current = state.value
        val returnRoute =
            if (pendingStartGameId != null) AppRoute.Detail(pendingStartGameId) else current.loginDestination()
        mutableState.update {
            it.copy(
                route = AppRoute.Login,
                loginReturnRoute = returnRoute,
                pendingStartGameId = pendingStartGameId,
                authEntryMode = AuthEntryMode.ONE_KEY,
                authLoading = false,
                authError = null,
            )
        }
        // The route is set to Login before startOneKeyLogin runs, because that method returns on
        // any other route.
        loadLoginProtocols()
        startOneKeyLogin()
    }

    /**
     * Up to 12 requests on a metered network and 72 otherwise. A newer preload replaces a running
     * one. On success the displayed cache size is measured again, and failures are ignored.
     */
    private fun preloadCatalogImages(payload: CatalogPayload) {
        if (suppressAutomaticImagePreload || !privacyAccepted()) return
        val requests = payload.imagePreloadRequests(if (ImageCacheManager.isMetered(application)) 12 else 72)
        if (requests.isEmpty()) return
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

    /**
     * The same pattern for one game's detail images, up to 2 when metered and 8 otherwise.
     */
    private fun preloadDetailImages(game: Game) {
        if (suppressAutomaticImagePreload || !privacyAccepted()) return
        val limit = if (ImageCacheManager.isMetered(application)) 2 else 8
        val requests = game.detailImagePreloadRequests().take(limit)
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

    /**
     * Read fresh on every call, unlike hasAcceptedPrivacy, so acceptance and withdrawal take
     * effect at once.
     */
    internal fun privacyAccepted(): Boolean = PrivacyConsent.isAccepted(application)

    /**
     * For example user 42 gives "recent_game_ids_42", the same prefix as KEY_RECENT_IDS_PREFIX.
     */
    private fun recentIdsKey(userId: Long): String = "recent_game_ids_$userId"


    /**
     * Non-QQ events pass through unchanged. A QQ event that arrives off the login route asks the
     * state to rebuild the verified login screen from the event's navigation. If that works, the
     * state is replaced and the event continues; otherwise null drops it.
     */
    private fun recoverQqProviderEvent(event: AuthProviderEvent): AuthProviderEvent? {
        val navigation = when (event) {
            is AuthProviderEvent.QqToken -> event.navigation
            is AuthProviderEvent.QqFailed -> event.navigation
            is AuthProviderEvent.QqCancelled -> event.navigation
            else -> return event
        }
        val current = mutableState.value
        if (current.route == AppRoute.Login) return event
        return current.recoverVerifiedExternalLogin(
            hasSession = authRepository.currentSession() != null,
            navigation = navigation,
        )?.also { recovered -> mutableState.value = recovered }
            ?.let { event }
    }

    /**
     * Without consent, only the loading flag is cleared. A running refresh is kept unless force is
     * set, in which case it is cancelled and replaced.
     */
    internal fun refreshCatalog(force: Boolean = false) {
        if (!privacyAccepted()) {
            mutableState.update { it.copy(isLoading = false) }
            return
        }
        catalogJob?.also {
            if (force) it.cancel() else if (it.isActive) return
        }
        // Offline: local content stays, and polling starts until the network returns.
        if (!networkMonitor.refresh()) {
            mutableState.update { it.copy(isLoading = false, isOnline = false, errorMessage = "网络不可用，正在显示本地内容") }
            startNetworkRecoveryPolling(); return
        }
        catalogJob = viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true, errorMessage = null) }
            val result = runCatching {
                // One 60 s limit covers the whole payload load.
                withTimeout(60_000) {
                    loadCatalogPayload(this@MainStore)
                }
            }
            if (result.isSuccess) {
                // The payload keeps details already loaded. The time stamp feeds
                // refreshCatalogIfStale, and the payload is written to disk in a separate IO job.
                val payload = result.getOrThrow().preserveLoadedGameDetails(mutableState.value.games)
                lastCatalogRefreshAtMs = SystemClock.elapsedRealtime()
                viewModelScope.launch(Dispatchers.IO) {
                    saveCatalogPayload(this@MainStore, payload)
                }
                // Once remote data arrives, games whose ids are not numeric are removed from
                // games.
                mutableState.update { state ->
                    state.copy(
                        games = state.games.filter { it.id.toLongOrNull() != null },
                        catalogGameIds = payload.all.map { it.id },
                        homeSections = payload.homeSections,
                        // Without a featured game, fall back to the first game of the first non-empty section.
                        homeFeatured = payload.featured
                            ?: payload.homeSections.firstNotNullOfOrNull { it.games.firstOrNull() },
                        homePopular = payload.popular,
                        homeLatest = payload.latest,
                        memberGames = payload.members,
                        isLoading = false,
                        isRemoteData = true,
                        errorMessage = null,
                    ).withLibraryCatalog(payload.librarySections, payload.categories, payload.all)
                        .withGameEntities(payload.all)
                }
                // Re-applies the selected category and, for an empty query, the search
                // recommendations, both from the new catalog.
                selectCategory(mutableState.value.selectedCategory)
                if (mutableState.value.searchQuery.isBlank()) search("")
                // After the preload, the stored session is checked against the featured game or
                // the first game. An auth failure in that check signs the user out.
                preloadCatalogImages(payload)
                (payload.featured ?: payload.all.firstOrNull())?.id?.let { gameId ->
                    validateStoredSession(gameId)
                }
            } else result.exceptionOrNull()?.let { error ->
                error.rethrowIfParentCancelled()
                // On failure connectivity is checked again. Offline starts polling, and
                // isRemoteData false lets a later cached catalog apply.
                val available = networkMonitor.refresh()
                if (!available) startNetworkRecoveryPolling()
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        isRemoteData = false,
                        isOnline = available,
                        errorMessage = userFacingNetworkError(error),
                    )
                }
            }
        }
    }

    /**
     * Refreshes when nothing has loaded yet or at least 300 000 ms have passed. With the last load
     * at 1 000 000, a call at 1 250 000 skips and one at 1 300 000 refreshes.
     */
    private fun refreshCatalogIfStale() {
        val now = SystemClock.elapsedRealtime()
        if (lastCatalogRefreshAtMs == 0L || now - lastCatalogRefreshAtMs >= CATALOG_REFRESH_INTERVAL_MS) {
            refreshCatalog(force = false)
        }
    }

    /**
     * Skipped while a clear runs. A new measurement replaces a running one and clears the notice.
     */
    private fun refreshImageCacheSize() {
        if (mutableState.value.isClearingImageCache) return
        imageCacheSizeJob?.cancel()
        imageCacheSizeJob = viewModelScope.launch(Dispatchers.IO) {
            val sizeBytes = ImageCacheManager.diskCacheSize(application)
            mutableState.update { it.copy(imageCacheSizeBytes = sizeBytes, imageCacheNotice = null) }
        }
    }

    /**
     * Each call cancels the earlier refresh and records the account generation and
     * subscriptionRevision for the check in onSuccess.
     */
    private fun refreshSubscriptionStates(session: CloudUserSession) {
        subscriptionRefreshJob?.cancel()
        val requestGeneration = accountRequests.current()
        val revision = subscriptionRevision
        subscriptionRefreshJob = viewModelScope.launch {
            runCatching { repository.loadSubscriptionStates(session.token) }
                .onSuccess { states ->
                    // Drop results that belong to another account, session or an older revision.
                    if (!accountRequests.accepts(requestGeneration) ||
                        !sessionStillActive(session) ||
                        revision != subscriptionRevision
                    ) return@onSuccess
                    // states maps game id to a subscribed flag. Every reported id is removed, then
                    // the true ones are added back, so ids the server did not mention keep their
                    // local value. Local {1, 2} with server {2: false, 3: true} gives {1, 3}.
                    mutableState.update { current ->
                        val activeIds = states.filterValues { it }.keys
                        current.copy(
                            subscribedGameIds = current.subscribedGameIds - states.keys + activeIds
                        )
                    }
                    // The merged set is written to this user's key after the update.
                    uiPreferences.edit().putStringSet(
                        "subscriptions_${session.userId}",
                        mutableState.value.subscribedGameIds
                    ).apply()
                }
        }
    }

    /**
     * The remark is trimmed and cut to 30 characters before sending, and the same value updates
     * the local list on success.
     */
    private fun renameGameSave(gameId: String, saveId: Int, remark: String) {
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
                    detailNotice = "存档备注已保存",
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
        mutableState.update {
            it.copy(reviewThreadOperation = "report:$type:$contentId", reviewThreadError = null, reviewThreadNotice = null)
        }
        viewModelScope.launch {
            val result = runCatching {
                communityRepository.reportReviewContent(contentId, type, session.token)
            }
            if (result.isSuccess) {
                mutableState.update {
                    it.copy(reviewThreadOperation = null, reviewThreadNotice = "举报已提交，我们会尽快处理")
                }
            }
            result.onFailure { error ->
                mutableState.update {
                    it.copy(reviewThreadOperation = null, reviewThreadError = error.message ?: "举报失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Repeated calls do nothing once the services have started or while consent is missing.
     */
    private fun schedulePrivateServices() {
        if (privateServicesStarted || !privacyAccepted()) return
        startPrivateServices()
    }

    /**
     * Checks before beginCloudSession, in order: no save operation running, not already starting
     * this game, signed in (otherwise login with this game pending), not mobile-only, this game
     * not already queueing, no other game queueing, online, and a numeric id.
     */
    private fun requestStartGame(gameId: String, skipPrestartReminder: Boolean = false) {
        val current = mutableState.value
        if (current.saveOperation != null) {
            mutableState.update { it.copy(detailError = "存档正在处理，请完成后再启动游戏") }
            return
        }
        val startingGameId = current.detailOperation == "start:$gameId"
        val startingCloudGame = startingGameId && cloudStartJob?.isActive == true
        if (startingCloudGame) return

        val token = authRepository.currentSession()
        if (current.authProfile == null || token == null) {
            openLogin(gameId)
            return
        }
        // Looks in games and then libraryGames. An unknown game goes on as null, and
        // beginCloudSession loads its details.
        val target = current.games.firstOrNull { it.id == gameId } ?: current.libraryGames.firstOrNull { it.id == gameId }
        if (target?.isMobileOnly == true) {
            mutableState.update { it.copy(detailError = "该游戏当前不可在云电脑中启动") }
            return
        }
        if (CloudPlaySdk.isCurrentGameQueueing(gameId)) {
            mutableState.update { it.copy(detailNotice = "当前游戏正在排队", detailError = null) }
            return
        }
        val cloudProcess = CloudPlaySdk.currentGameId()
        if (cloudProcess != null && CloudPlaySdk.isCurrentGameQueueing(cloudProcess)) {
            mutableState.update { it.copy(detailError = "请先取消当前排队，再开始其他游戏") }
            return
        }
        if (!networkMonitor.isOnline.value) {
            mutableState.update { it.copy(detailError = "网络不可用，请连接网络后重试") }
            return
        }
        if (gameId.toLongOrNull() == null) {
            mutableState.update { it.copy(detailError = "该游戏暂时没有可用的云端服务") }
            return
        }

        beginCloudSession(gameId, target, token, skipPrestartReminder)
    }

    /**
     * Returns the session, or opens login and returns null, and callers return on null.
     */
    private fun requireUserSession(): CloudUserSession? {
        val session = authRepository.currentSession()
        if (session == null) openLogin()
        return session
    }

    /**
     * Drops every account-bound request: the generation moves on, save requests and the save
     * cooldown stop, subscription refreshes are cancelled and outdated, and withoutAccountData
     * clears the state.
     */
    private fun resetAccountState() {
        accountRequests.next()
        invalidateSaveRequests()
        saveSyncJob?.cancel()
        subscriptionRefreshJob?.cancel()
        subscriptionRevision += 1
        mutableState.update { it.withoutAccountData() }
    }

    /**
     * Restores the stored profile at startup. A newer account generation or withdrawn consent
     * discards the result.
     */
    private fun restoreAuthProfile() {
        val generation = accountRequests.current()
        viewModelScope.launch {
            val profile = runCatching { currentAuthProfile(this@MainStore) }.getOrNull()
            if (!accountRequests.accepts(generation) || !privacyAccepted()) return@launch
            // Removes the unkeyed entry named by LEGACY_KEY_RECENT_IDS. Recent ids are read from
            // the per-user keys below.
            uiPreferences.edit()
                .remove("recent_game_ids")
                .apply()
            mutableState.update {
                it.copy(
                    authProfile = profile,
                    cloudUsername = profile?.username,
                    recentIds = profile?.let { p -> loadRecentIds(p.userId) } ?: emptyList(),
                    subscribedGameIds = profile?.let { p -> loadSubscriptions(p.userId) } ?: emptySet()
                )
            }
            // With a session, subscriptions refresh from the server and the SDK login is
            // attempted, with its errors ignored.
            val session = authRepository.currentSession() ?: return@launch
            refreshSubscriptionStates(session)
            runCatching {
                CloudPlaySdk.ensureLoggedIn(application, session)
            }
        }
    }

    /**
     * Restoring the save that is already current does nothing. On success exactly one save, this
     * one, is marked current.
     */
    private fun restoreGameSave(gameId: String, saveId: Int) {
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
                    detailNotice = "已切换到所选存档，下次启动游戏时生效"
                )
            }
        )
    }

    /**
     * Refreshes connectivity into state. Offline cancels the catalog load and starts polling.
     * Online forces a catalog and protocol reload only if the monitor already reported online
     * before this call.
     */
    private fun retryCatalog() {
        val online = networkMonitor.isOnline.value
        val nextOnline = networkMonitor.refresh()
        mutableState.update {
            it.copy(isOnline = nextOnline)
        }
        if (!nextOnline) {
            catalogJob?.cancel()
            mutableState.update { it.copy(isLoading = false, errorMessage = "网络仍不可用，已开启自动重试") }
            startNetworkRecoveryPolling()
        } else {
            if (online) {
                refreshCatalog(force = true)
                loadLoginProtocols()
            }
        }
    }

    /**
     * A blank query shows recommendations at once. Otherwise the earlier search is cancelled and
     * the new one waits 350 ms, so every keystroke restarts the wait.
     */
    private fun search(query: String) {
        searchJob?.cancel()
        if (query.isBlank()) {
            mutableState.update {
                it.copy(
                    searchQuery = query,
                    searchResults = searchRecommendations(it),
                    isSearchLoading = false,
                    searchError = null,
                )
            }
            return
        }
        mutableState.update { it.copy(searchQuery = query, isSearchLoading = true, searchError = null) }
        searchJob = viewModelScope.launch {
            // Debounce typing before querying the repository.
            delay(350)
            runCatching { repository.search(query.trim()) }
                .onSuccess { results ->
                    mutableState.update {
                        // Results apply only if the query in state is still this one. On failure,
                        // a local search over the loaded games fills the list alongside the error.
                        if (it.searchQuery == query) it.copy(searchResults = results, isSearchLoading = false, searchError = null)
                            .withGameEntities(results) else it
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        if (it.searchQuery == query) it.copy(
                            isSearchLoading = false,
                            searchResults = localSearch(it.games, query),
                            searchError = error.message ?: "搜索失败，请检查网络后重试",
                        ) else it
                    }
                }
        }
    }

    /**
     * A "tags" section shows the whole catalog, and an unknown key gives an empty list.
     */
    private fun sectionGames(state: AppState, section: String): List<Game> {
        val entry = state.librarySections.firstOrNull { it.key == section }
        return if (entry?.itemType == "tags") state.catalogGames()
            else entry?.games ?: emptyList()
    }

    /**
     * Three cases: "全部" shows the current section's games; a category with positive itemId loads
     * from the repository; any other name filters the catalog locally by game.category.
     */
    fun selectCategory(name: String) {
        // next() outdates earlier category loads. A result applies only if this version is current
        // and both the section and the category are unchanged.
        val requestVersion = categoryRequests.next()
        categoryJob?.cancel()
        // This snapshot supplies the section that a later result is compared with.
        val state = mutableState.value
        if (name == "全部") {
            mutableState.update {
                it.copy(
                    selectedCategory = name,
                    libraryGames = sectionGames(it, it.librarySection),
                    isLibraryLoading = false,
                )
            }
            return
        }
        val category = state.categories.firstOrNull { it.name == name }
        if (category != null && category.itemId > 0) {
            mutableState.update {
                it.copy(
                    selectedCategory = name,
                    libraryGames = emptyList(),
                    isLibraryLoading = true,
                )
            }
            categoryJob = viewModelScope.launch {
                runCatching { repository.loadCategory(category) }
                    .onSuccess { games ->
                        mutableState.update {
                            if (categoryRequests.accepts(requestVersion) &&
                                it.librarySection == state.librarySection &&
                                it.selectedCategory == name
                            ) it.copy(libraryGames = games, isLibraryLoading = false)
                                .withGameEntities(games) else it
                        }
                    }
                    .onFailure { error ->
                        error.rethrowIfParentCancelled()
                        mutableState.update {
                            if (categoryRequests.accepts(requestVersion) &&
                                    it.librarySection == state.librarySection &&
                                    it.selectedCategory == name
                            ) {
                                it.copy(
                                    isLibraryLoading = false,
                                    detailError = error.message ?: "分类加载失败",
                                )
                            } else it
                        }
                    }
            }
            return
        }
        mutableState.update {
            it.copy(
                selectedCategory = name,
                libraryGames = it.catalogGames().filter { game -> game.category == name },
                isLibraryLoading = false,
            )
        }
    }

    /**
     * Resets the category to "全部" and shows the section's games in the same way sectionGames does.
     * Moving categoryRequests on drops any category load in flight.
     */
    private fun selectLibrarySection(section: String) {
        categoryRequests.next()
        categoryJob?.cancel()
        mutableState.update {
            val entry = it.librarySections.firstOrNull { item -> item.key == section }
            val games = if (entry?.itemType == "tags") it.catalogGames()
                else entry?.games ?: emptyList()
            it.copy(
                librarySection = section,
                selectedCategory = "全部",
                libraryGames = games,
                isLibraryLoading = false,
            )
        }
    }

    /**
     * Accounts without a mobile number get a message that no SMS is needed. The success notice is
     * also shown through accountDeletionError.
     */
    private fun sendAccountDeletionCode() {
        val mobile = mutableState.value.authProfile?.mobile?.takeIf(String::isNotBlank)
        if (mobile == null) {
            mutableState.update {
                it.copy(accountDeletionError = "当前账号无需短信验证，请直接确认注销")
            }
            return
        }
        if (mutableState.value.accountDeletionLoading) {
            return
        }
        mutableState.update {
            it.copy(
                accountDeletionLoading = true,
                accountDeletionError = null
            )
        }
        viewModelScope.launch {
            runCatching {
                authRepository.sendSmsCode(mobile)
            }.onSuccess {
                // Only the first three and last four digits of the number are shown.
                mutableState.update {
                    it.copy(
                        accountDeletionLoading = false,
                        accountDeletionError = "验证码已发送至 ${mobile.take(3)}****${mobile.takeLast(4)}"
                    )
                }
            }.onFailure { throwable ->
                mutableState.update {
                    it.copy(
                        accountDeletionLoading = false,
                        accountDeletionError = throwable.message ?: "验证码发送失败"
                    )
                }
            }
        }
    }

    /**
     * Needs the agreement and a valid phone, then does nothing while a cooldown or login runs.
     */
    private fun sendSmsCode() {
        val value = mutableState.value
        if (!ensureAgreement(value)) return
        val phone = value.authPhone
        if (!isValidPhone(phone)) {
            mutableState.update { it.copy(authError = "请输入正确的 11 位手机号") }
            return
        }
        if (mutableState.value.smsCooldownSeconds > 0 || mutableState.value.authLoading) return

        // Runs as the auth job, so leaving login or starting another login cancels it or drops its
        // result.
        invalidateAuthentication()
        val current = authRequests.current()
        authJob = viewModelScope.launch {
            mutableState.update { it.copy(authLoading = true, authError = null) }
            runCatching {
                authRepository.sendSmsCode(phone)
            }.onSuccess {
                if (!isCurrentAuthRequest(current)) return@onSuccess
                mutableState.update {
                    // The 60-second cooldown starts only after a successful send.
                    it.copy(authLoading = false, smsCooldownSeconds = 60)
                }
                startSmsCooldown()
            }.onFailure { throwable ->
                throwable.rethrowIfParentCancelled()
                if (!isCurrentAuthRequest(current)) return@onFailure
                mutableState.update {
                    it.copy(
                        authLoading = false,
                        authError = throwable.message ?: "验证码发送失败"
                    )
                }
            }
        }
    }

    /**
     * True only if a session exists, expected is non-null and both the user id and token match, so
     * a changed token counts as a different session.
     */
    internal fun sessionStillActive(expected: CloudUserSession?): Boolean {
        val current = authRepository.currentSession() ?: return false
        if (expected == null) return false
        return current.userId == expected.userId && current.token == expected.token
    }

    internal fun showAuthToast(message: String) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shared by the two provider logins. It needs the agreement and no running login, cancels
     * one-key login, and leaves authLoading on until a provider event ends it.
     */
    private fun startExternalLogin(start: () -> Unit) {
        val value = mutableState.value
        if (!ensureAgreement(value) || value.authLoading) return
        invalidateAuthentication()
        AuthProviderSdk.cancelOneKeyLogin()
        mutableState.update { it.copy(authLoading = true, authError = null) }
        start()
    }

    /**
     * Only one poller runs at a time. It calls networkMonitor.refresh() every 5 s until it reports
     * online or the job is cancelled, and the loop itself writes no state.
     */
    internal fun startNetworkRecoveryPolling() {
        if (!privacyAccepted()) return
        if (networkRecoveryJob?.isActive == true) return
        networkRecoveryJob = viewModelScope.launch {
            while (isActive && !networkMonitor.refresh()) {
                delay(NETWORK_RECOVERY_POLL_MS)
            }
        }
    }

    /**
     * Only on the login route and while no login runs. The launched call has three arguments, so
     * it is a different startOneKeyLogin taking the state snapshot, generation and scope.
     */
    private fun startOneKeyLogin() {
        val value = mutableState.value
        if (value.route != AppRoute.Login || value.authLoading) {
            return
        }
        invalidateAuthentication()
        val current = authRequests.current()
        mutableState.update {
            it.copy(authEntryMode = AuthEntryMode.ONE_KEY, authLoading = true, authError = null)
        }
        authJob = viewModelScope.launch {
            startOneKeyLogin(mutableState.value, current, this)
        }
    }

    private fun startPrivateServices() {
        if (privateServicesStarted || !privacyAccepted()) return
        // Set before the launches, so a second call cannot start duplicate collectors.
        privateServicesStarted = true
        // Cloud play state, sign-in provider results, the SDK's premium clicks and session changes
        // each get their own collector.
        viewModelScope.launch { CloudPlaySdk.state.collect(PrivateServicesCollector(this@MainStore)) }
        viewModelScope.launch { AuthProviderSdk.events.collect(AuthProviderEventCollector(this@MainStore)) }
        viewModelScope.launch { CloudPlaySdk.premiumClicks.collect(SvipPurchaseRouteCollector(this@MainStore)) }
        viewModelScope.launch { authRepository.sessions.collect(MainStoreSessionCollector(this@MainStore, this)) }
    }

    /**
     * Counts noSaveSeconds down once per second. With 3 it shows 3, 2, 1 and then 0, about 3 s in
     * all. A new call restarts the count.
     */
    internal fun startSaveSyncCooldown() {
        saveSyncJob?.cancel()
        if (noSaveSeconds <= 0) {
            mutableState.update { it.copy(saveSyncSecondsRemaining = 0) }
            return
        }
        saveSyncJob = viewModelScope.launch {
            for (second in noSaveSeconds downTo 1) {
                mutableState.update { it.copy(saveSyncSecondsRemaining = second) }
                delay(1000)
            }
            mutableState.update { it.copy(saveSyncSecondsRemaining = 0) }
            // Reload the saves once the cooldown ends if the detail page still shows the same game.
            val detail = mutableState.value.route as? AppRoute.Detail
            if (detail != null && mutableState.value.saveGameId == detail.gameId) {
                loadGameSaves(detail.gameId)
            }
        }
    }

    /**
     * Last step of a start: SDK login with the resolved session, an ownership check, then the
     * queue. SDK errors that are not auth failures are rethrown for beginCloudSession to report.
     */
    private suspend fun startSdkQueue(
        generation: Long,
        gameId: String,
        expectedSession: CloudUserSession,
        activeSession: CloudUserSession,
        mode: CloudQueueMode,
    ) {
        try {
            CloudPlaySdk.ensureLoggedIn(application, activeSession, false)
        } catch (exception: CloudSdkException) {
            // An authentication failure means the user has to log in again.
            if (exception.authenticationFailure) {
                throw LoginRequiredException("登录状态已失效，请重新登录后启动游戏")
            }
            throw exception
        }
        // Checked after the SDK login has suspended, so an attempt abandoned meanwhile never
        // queues.
        ensureStartAttemptActive(generation, gameId, expectedSession)
        if (CloudPlaySdk.isCurrentGameQueueing(gameId)) {
            mutableState.update { it.copy(detailError = "当前游戏正在排队", detailNotice = null) }
            return
        }
        // Set just before the queue starts, and only when the game is not already queueing.
        activeCloudGameId = gameId
        CloudPlaySdk.startQueue(gameId, mode)
    }

    /**
     * Ticks once per second and never goes below zero. If the value is already 0 when it starts,
     * the loop does nothing.
     */
    private fun startSmsCooldown() {
        smsCooldownJob?.cancel()
        smsCooldownJob = viewModelScope.launch {
            while (mutableState.value.smsCooldownSeconds > 0) {
                delay(1000)
                mutableState.update {
                    it.copy(smsCooldownSeconds = (it.smsCooldownSeconds - 1).coerceAtLeast(0))
                }
                if (mutableState.value.smsCooldownSeconds <= 0) return@launch
            }
        }
    }

    /**
     * Needs 2 to 500 characters after trimming, and runs only when no other detail operation is in
     * progress.
     */
    private fun submitGameReview(gameId: String, content: String, recommends: Boolean) {
        val session = requireUserSession() ?: return
        val trimmed = content.trim()
        if (trimmed.length < 2) {
            mutableState.update { it.copy(detailError = "评价至少需要输入 2 个字") }
            return
        }
        if (trimmed.length > 500) {
            mutableState.update { it.copy(detailError = "评价最多可输入 500 个字") }
            return
        }
        if (mutableState.value.detailOperation != null) return
        // An existing review id turns the save into an update.
        val existingId = mutableState.value.reviewSummary?.myReview?.id
        mutableState.update {
            it.copy(
                detailError = null,
                detailOperation = REVIEW_ACTION_SAVE,
                detailNotice = null,
            )
        }
        viewModelScope.launch {
            runCatching {
                communityRepository.saveReview(
                    gameId,
                    trimmed,
                    recommends,
                    existingId,
                    session.token,
                )
            }.onSuccess {
                mutableState.update {
                    it.copy(
                        detailOperation = null,
                        detailNotice = if (existingId == null) "评价已发布" else "评价已更新",
                    )
                }
                loadGameReviews(gameId)
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        detailError = error.message ?: "评价提交失败，请稍后重试",
                        detailOperation = null,
                    )
                }
            }
        }
    }

    /**
     * Only on the login route with no login running. The agreement, an 11-digit phone and a 4 to 6
     * digit code are checked in that order.
     */
    private fun submitPhoneLogin() {
        val current = mutableState.value
        if (current.authLoading || current.route != AppRoute.Login) return
        if (!ensureAgreement(current)) return
        val phone = current.authPhone
        if (!isValidPhone(phone)) {
            mutableState.update { it.copy(authError = "请输入正确的 11 位手机号") }
            return
        }
        val code = current.authCode
        if (code.length !in 4..6) {
            mutableState.update { it.copy(authError = "请输入短信验证码") }
            return
        }
        executeAuth {
            authRepository.loginWithSms(phone, code)
        }
    }

    /**
     * Needs 1 to 500 characters after trimming. reviewId and replyId are sent unchanged, and the
     * thread reloads with force = true after posting.
     */
    private fun submitReviewReply(gameId: String, reviewId: Int, replyId: Int, content: String) {
        val session = requireUserSession() ?: return
        val trimmed = content.trim()
        if (trimmed.isEmpty()) {
            mutableState.update { it.copy(reviewThreadError = "请输入回复内容") }
            return
        }
        if (trimmed.length > 500) {
            mutableState.update { it.copy(reviewThreadError = "回复最多可输入 500 个字") }
            return
        }
        if (mutableState.value.reviewThreadOperation != null) return
        mutableState.update {
            it.copy(
                reviewThreadOperation = REVIEW_REPLY_ACTION_CREATE,
                reviewThreadError = null,
                reviewThreadNotice = null,
            )
        }
        viewModelScope.launch {
            runCatching {
                communityRepository.createReviewReply(
                    reviewId,
                    replyId,
                    trimmed,
                    session.token,
                )
            }.onSuccess {
                mutableState.update {
                    it.copy(
                        reviewThreadOperation = null,
                        reviewThreadNotice = "回复已发布",
                    )
                }
                loadReviewThread(gameId, reviewId, true)
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        reviewThreadOperation = null,
                        reviewThreadError = error.message ?: "回复发布失败，请稍后重试",
                    )
                }
            }
        }
    }

    /**
     * An expanded reply collapses by removing its list, page and total. Otherwise page 1 loads,
     * unless a load for it is already running.
     */
    private fun toggleNestedReviewReplies(parentReplyId: Int) {
        val current = mutableState.value
        if (parentReplyId in current.expandedReviewReplies) {
            mutableState.update { it.copy(
                expandedReviewReplies = it.expandedReviewReplies - parentReplyId,
                expandedReviewReplyPages = it.expandedReviewReplyPages - parentReplyId,
                expandedReviewReplyTotals = it.expandedReviewReplyTotals - parentReplyId,
            ) }
            return
        }
        if (parentReplyId in current.reviewReplyLoadingIds) return
        mutableState.update { it.copy(reviewReplyLoadingIds = it.reviewReplyLoadingIds + parentReplyId, reviewThreadError = null) }
        viewModelScope.launch {
            runCatching { withCommunityReadAuthorization { accessToken -> communityRepository.loadNestedReviewReplies(parentReplyId = parentReplyId, pageNo = 1, authorization = accessToken) } }
                .onSuccess { page ->
                    mutableState.update { s -> s.copy(
                        expandedReviewReplies = s.expandedReviewReplies + (parentReplyId to page.replies.distinctBy { it.id }),
                        expandedReviewReplyPages = s.expandedReviewReplyPages + (parentReplyId to page.pageNo),
                        expandedReviewReplyTotals = s.expandedReviewReplyTotals + (parentReplyId to page.total),
                        reviewReplyLoadingIds = s.reviewReplyLoadingIds - parentReplyId,
                    ) }
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(reviewReplyLoadingIds = s.reviewReplyLoadingIds - parentReplyId, reviewThreadError = userFacingNetworkError(e)) }
                }
        }
    }

    /**
     * The review must be in the loaded summary, in reviews or as myReview. After success the
     * summary reloads instead of being changed locally.
     */
    private fun toggleReviewLike(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        val review = mutableState.value.reviewSummary?.let { summary -> summary.reviews.firstOrNull { it.id == reviewId } ?: summary.myReview?.takeIf { it.id == reviewId } } ?: return
        val operationKey = "review:like:$reviewId"
        if (mutableState.value.detailOperation != null) return
        mutableState.update { it.copy(detailOperation = operationKey, detailError = null) }
        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewLike(review, session.token) }
                .onSuccess {
                    mutableState.update { s -> s.copy(detailOperation = null) }
                    loadGameReviews(gameId)
                }
                .onFailure { e -> mutableState.update { it.copy(detailOperation = null, detailError = e.message ?: "操作失败，请稍后重试") } }
        }
    }

    /**
     * On success the like is toggled locally in the thread replies and in every expanded nested
     * list, with no reload.
     */
    private fun toggleReviewReplyLike(replyId: Int, reaction: Int) {
        val session = requireUserSession() ?: return
        val current = state.value
        if (current.reviewThreadOperation != null) return

        mutableState.update {
            it.copy(
                reviewThreadOperation = "reply:like:$replyId",
                reviewThreadError = null,
            )
        }

        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewReplyLike(replyId, reaction, session.token) }
                .onSuccess {
                    mutableState.update { state ->
                        state.copy(
                            reviewThreadOperation = null,
                            reviewThreadReplies = state.reviewThreadReplies.withToggledReplyLike(replyId),
                            expandedReviewReplies = state.expandedReviewReplies.mapValues { (_, replies) ->
                                replies.withToggledReplyLike(replyId)
                            },
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            reviewThreadError = error.message ?: "点赞失败，请稍后重试",
                        )
                    }
                }
        }
    }

    /**
     * The toggled copy replaces the review in the thread and, matched by id, in the summary's
     * myReview and reviews, so the detail page agrees without a reload.
     */
    private fun toggleThreadReviewLike(gameId: String, reviewId: Int) {
        val session = requireUserSession() ?: return
        val current = state.value
        val review = current.reviewThreadReview?.takeIf { it.id == reviewId } ?: return
        if (current.reviewThreadOperation != null) return

        mutableState.update {
            it.copy(
                reviewThreadOperation = "review:like:$reviewId",
                reviewThreadError = null,
            )
        }

        viewModelScope.launch {
            runCatching { communityRepository.toggleReviewLike(review, session.token) }
                .onSuccess {
                    val updatedReview = review.withToggledLike()
                    mutableState.update { state ->
                        state.copy(
                            reviewThreadOperation = null,
                            reviewThreadReview = updatedReview,
                            reviewSummary = state.reviewSummary?.copy(
                                myReview = state.reviewSummary.myReview?.let { myReview ->
                                    if (myReview.id == reviewId) updatedReview else myReview
                                },
                                reviews = state.reviewSummary.reviews.map { review ->
                                    if (review.id == reviewId) updatedReview else review
                                },
                            ),
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            reviewThreadOperation = null,
                            reviewThreadError = error.message ?: "点赞失败，请稍后重试",
                        )
                    }
                }
        }
    }

    /**
     * The first matching rule wins: offline, a timeout exception, the server-config message,
     * timeout text in any letter case, a blank message, and finally the message itself. While
     * offline, every error gets the offline text.
     */
    internal fun userFacingNetworkError(error: Throwable): String {
        val message = error.message.orEmpty()
        return when {
            !networkMonitor.isOnline.value -> "网络不可用，正在显示本地内容"
            error is TimeoutCancellationException -> "网络连接超时，点击重试"
            message.contains("客户端不存在") -> "服务配置尚未生效，正在显示本地内容"
            message.contains("timeout", ignoreCase = true) ||
                message.contains("超时") -> "网络连接超时，点击重试"
            message.isBlank() -> "内容刷新失败，点击重试"
            else -> message
        }
    }

    /**
     * Checks the stored session with a balance request, and is skipped while a start runs. Only an
     * AuthenticationRequiredException for the same session signs the user out; successes and other
     * failures are ignored.
     */
    private fun validateStoredSession(gameId: String) {
        val stagedSession = authRepository.currentSession() ?: return
        if (cloudStartJob?.isActive == true) return
        sessionValidationJob?.cancel()
        sessionValidationJob = viewModelScope.launch {
            runCatching {
                guestSessionRepository.getGameBalance(stagedSession, gameId)
            }.onFailure { error ->
                val currentSession = authRepository.currentSession()
                // Only expire the login if the checked session is still the active one.
                if (
                    error is AuthenticationRequiredException &&
                    currentSession?.userId == stagedSession.userId &&
                    currentSession?.token == stagedSession.token
                ) {
                    handleAuthenticationExpired()
                }
            }
        }
    }

    // Runs the block with the signed-in or guest token; on failure retries once with a refreshed guest session.
    private suspend fun <T> withCommunityReadAuthorization(block: suspend (String) -> T): T {
        // The signed-in token is preferred, and a guest session opens only when signed out. The
        // retry uses openSession(true) even when the first try used the signed-in token.
        val authToken = authRepository.currentSession()?.token ?: guestSessionRepository.openSession().token
        return runCatching { block(authToken) }
            .getOrElse {
                block(guestSessionRepository.openSession(true).token)
            }
    }

    /**
     * Reverses consent. Private work stops, the sign-in SDKs log out, analytics is told, the
     * installation id is reset and consent is cleared. The dialog then shows again on Main, and
     * its protocols are fetched.
     */
    private fun withdrawInitialPrivacy() {
        invalidateAuthentication()
        resetAccountState()
        AuthProviderSdk.cancelOneKeyLogin()
        metadataJobs.values.toList().forEach { it.cancel() }
        cancelPendingCloudStart()
        CloudPlaySdk.logoutAndRelease(getApplication())
        AuthProviderSdk.logoutQq(getApplication(), true)
        saveSyncJob?.cancel()
        networkRecoveryJob?.cancel()
        UmengAnalytics.onConsentWithdrawn(getApplication())
        authRepository.logout()
        guestSessionRepository.clear()
        // Consent is cleared after the SDK and repository teardown. loadInitialPrivacyConfig
        // returns early while consent still holds, so it is called only after this.
        PrivacyConsent.clear(getApplication())
        CloudHttpRuntime.resetInstallationId(getApplication())
        mutableState.update {
            it.copy(
                route = AppRoute.Main,
                authProfile = null,
                showInitialPrivacyConsent = true,
                analyticsEnabled = false,
                authLoading = false,
            )
        }
        loadInitialPrivacyConfig()
    }

    /**
     * Replays a provider result that was stored while the app was elsewhere. shouldNavigate is
     * based on the state before recovery: the event has navigation, and the app was not on a login
     * screen with a return route.
     */
    fun consumePendingAuthProviderEvent() {
        if (!privacyAccepted()) {
            return
        }
        val pending = AuthProviderSdk.consumePendingWechatEvent(getApplication()) ?: return
        val before = mutableState.value
        val shouldNavigate = pending.navigation != null &&
            (before.route != AppRoute.Login || before.loginReturnRoute == null)
        val state = before.recoverVerifiedExternalLogin(
            authRepository.currentSession() != null,
            pending.navigation,
        ) ?: return
        AuthProviderSdk.cancelOneKeyLogin()
        // The recovered state replaces the current one as a whole. Search and category run again,
        // so their results match the restored query and category.
        mutableState.value = state
        if (shouldNavigate) {
            search(state.searchQuery)
            selectCategory(state.selectedCategory)
        }
        // The event then goes through handleAuthProviderEvent, like a live event.
        handleAuthProviderEvent(pending.event)
    }

    /**
     * Routes a UI action either to a direct state update or to the matching loader;
     * [UiAction.Back] pops the current route to its return target.
     */
    fun dispatch(action: UiAction) {
        when (action) {
            is UiAction.SelectTab -> {
                cancelPendingCloudStart()
                mutableState.update {
                    it.copy(route = AppRoute.Main, tab = action.tab)
                }
                // The profile tab measures the image cache again. Other tabs refresh the catalog
                // if it is stale.
                if (action.tab == MainTab.PROFILE) refreshImageCacheSize() else {
                    refreshCatalogIfStale()
                }
            }
            UiAction.OpenLogin -> openLogin()
            is UiAction.ChangeAuthPhone -> mutableState.update {
                // Only digits are kept, up to 11 for the phone and 6 for codes, and editing clears
                // the error.
                it.copy(
                    authPhone = action.value.filter { value -> value.isDigit() }.take(11),
                    authError = null,
                )
            }
            is UiAction.ChangeAuthCode -> mutableState.update {
                it.copy(
                    authCode = action.value.filter { value -> value.isDigit() }.take(6),
                    authError = null,
                )
            }
            UiAction.ToggleAuthAgreement -> mutableState.update {
                it.copy(authAgreementAccepted = !it.authAgreementAccepted, authError = null)
            }
            UiAction.SendSmsCode -> sendSmsCode()
            UiAction.SubmitPhoneLogin -> submitPhoneLogin()
            UiAction.StartOneKeyLogin -> startOneKeyLogin()
            // Provider logins go through startExternalLogin for the shared checks.
            UiAction.StartWechatLogin -> startExternalLogin(::startWechatLogin)
            UiAction.StartQqLogin -> startExternalLogin(::startQqLogin)
            UiAction.Logout -> logout()
            is UiAction.ChangeAccountDeletionCode -> mutableState.update {
                it.copy(
                    accountDeletionCode = action.value.filter { value -> value.isDigit() }.take(6),
                    accountDeletionError = null,
                )
            }
            UiAction.SendAccountDeletionCode -> sendAccountDeletionCode()
            UiAction.DeleteAccount -> deleteAccount()
            UiAction.OpenSearch -> {
                // Search always opens with an empty query and recommendations.
                cancelPendingCloudStart()
                mutableState.update {
                    it.copy(
                        route = AppRoute.Search,
                        searchQuery = "",
                        searchResults = searchRecommendations(it),
                        isSearchLoading = false,
                        searchError = null,
                    )
                }
            }
            UiAction.OpenFavorites -> mutableState.update { it.copy(route = AppRoute.Favorites) }
            UiAction.OpenSettingsPrivacy -> mutableState.update {
                it.copy(route = AppRoute.SettingsPrivacy)
            }
            is UiAction.Search -> search(action.query)
            is UiAction.SelectLibrarySection -> selectLibrarySection(action.section)
            is UiAction.SelectCategory -> selectCategory(action.category)
            is UiAction.ToggleGameSubscription -> toggleGameSubscription(action.gameId)
            is UiAction.OpenGame -> openGame(action.gameId)
            is UiAction.SelectDetailTab -> mutableState.update {
                it.copy(detailTab = action.tab)
            }
            is UiAction.ToggleFavorite -> toggleFavorite(action.gameId)
            is UiAction.StartGame -> requestStartGame(action.gameId)
            is UiAction.ConfirmStartGameReminder -> confirmStartGameReminder(action.doNotShowAgain)
            UiAction.DismissStartGameReminder ->
                mutableState.update { it.copy(startGameReminder = null) }
            is UiAction.OpenSvipPurchase -> mutableState.update {
                it.copy(route = AppRoute.SvipPurchase(action.sourceGameId))
            }
            is UiAction.LoadGameReviews -> loadGameReviews(action.gameId)
            is UiAction.SubmitGameReview -> submitGameReview(action.gameId, action.content, action.recommends)
            is UiAction.DeleteGameReview -> deleteGameReview(action.gameId, action.reviewId)
            is UiAction.ToggleReviewLike -> toggleReviewLike(action.gameId, action.reviewId)
            is UiAction.OpenReviewDetail -> openReviewDetail(action.gameId, action.reviewId)
            is UiAction.LoadReviewThread -> loadReviewThread(action.gameId, action.reviewId)
            is UiAction.LoadMoreReviewReplies -> loadMoreReviewReplies(action.gameId, action.reviewId)
            is UiAction.ToggleNestedReviewReplies -> toggleNestedReviewReplies(action.parentReplyId)
            is UiAction.LoadMoreNestedReviewReplies -> loadMoreNestedReviewReplies(action.parentReplyId)
            is UiAction.SubmitReviewReply -> submitReviewReply(action.gameId, action.reviewId, action.replyId, action.content)
            is UiAction.DeleteReviewReply -> deleteReviewReply(action.gameId, action.reviewId, action.replyId)
            is UiAction.ToggleThreadReviewLike -> toggleThreadReviewLike(action.gameId, action.reviewId)
            is UiAction.ToggleReviewReplyLike -> toggleReviewReplyLike(action.replyId, action.reaction)
            is UiAction.ReportReviewContent -> reportReviewContent(action.contentId, action.type)
            UiAction.ClearReviewThreadNotice -> mutableState.update { it.copy(reviewThreadNotice = null) }
            is UiAction.LoadGameSaves -> loadGameSaves(action.gameId)
            is UiAction.RenameGameSave -> renameGameSave(action.gameId, action.saveId, action.remark)
            is UiAction.RestoreGameSave -> restoreGameSave(action.gameId, action.saveId)
            UiAction.ClearDetailNotice -> mutableState.update { it.copy(detailNotice = null) }
            UiAction.AcceptInitialPrivacy -> acceptInitialPrivacy()
            UiAction.RetryInitialPrivacyConfig -> loadInitialPrivacyConfig()
            UiAction.WithdrawInitialPrivacy -> withdrawInitialPrivacy()
            UiAction.RetryCatalog -> retryCatalog()
            UiAction.RefreshCatalogIfStale -> refreshCatalogIfStale()
            UiAction.RefreshImageCacheSize -> refreshImageCacheSize()
            UiAction.ClearImageCache -> clearImageCache()
            // Leaving a detail page stops its start and save requests, and leaving login cancels
            // login attempts. Then each route returns to its target, with Main as the fallback.
            UiAction.Back -> {
                val current = mutableState.value
                if (current.route is AppRoute.Detail) {
                    cancelPendingCloudStart()
                    invalidateSaveRequests()
                }
                if (current.route == AppRoute.Login) {
                    invalidateAuthentication()
                    AuthProviderSdk.cancelOneKeyLogin()
                }
                mutableState.update {
                    // ReviewDetail returns to its game's detail page, and SvipPurchase returns to
                    // the source game or Main.
                    when (val route = it.route) {
                        AppRoute.Main -> it
                        AppRoute.Login -> it.copy(
                            route = it.loginReturnRoute ?: AppRoute.Main,
                            loginReturnRoute = null,
                            pendingStartGameId = null,
                        )
                        is AppRoute.SvipPurchase -> it.copy(
                            route = route.sourceGameId?.let(AppRoute::Detail) ?: AppRoute.Main,
                        )
                        is AppRoute.ReviewDetail -> it.copy(route = AppRoute.Detail(route.gameId))
                        is AppRoute.Detail -> it.copy(
                            route = it.detailReturnRoute ?: AppRoute.Main,
                            detailReturnRoute = null,
                        )
                        else -> it.copy(route = AppRoute.Main)
                    }
                }
            }
        }
    }

    private fun toggleFavorite(gameId: String) {
        // Favourites are kept on this device, so they need no sign-in.
        mutableState.update { current ->
            val next = if (gameId in current.favorites) current.favorites - gameId else current.favorites + gameId
            // Stored under a device-wide key, not per user.
            uiPreferences.edit().putStringSet(KEY_FAVORITES, next).apply()
            current.copy(favorites = next)
        }
    }

    private fun toggleGameSubscription(gameId: String) {
        val session = authRepository.currentSession()
        // Without a session the game is remembered, and completeAuth subscribes it after login.
        if (session == null || mutableState.value.authProfile == null) {
            mutableState.update { it.copy(pendingSubscriptionGameId = gameId) }
            openLogin()
            return
        }
        val current = mutableState.value
        // A request already running for the same game makes this return.
        if (gameId in current.subscriptionLoadingIds) return
        val subscribe = gameId !in current.subscribedGameIds
        val generation = accountRequests.current()
        // A newer revision makes an earlier subscription refresh drop its now stale result.
        subscriptionRevision += 1
        mutableState.update { it.copy(subscriptionLoadingIds = it.subscriptionLoadingIds + gameId, detailError = null) }
        viewModelScope.launch {
            val result = runCatching { repository.updateSubscription(gameId, subscribe, session.token) }
            // The result is dropped, including the preference write, if the account or session
            // changed.
            if (!accountRequests.accepts(generation) || !sessionStillActive(session)) return@launch
            // A subscription refresh that was already under way read the old state; it is dropped.
            subscriptionRevision += 1
            mutableState.update { latest ->
                val ids = when {
                    // On failure the set stays as it was and the error goes to detailError. On
                    // success the id is added or removed.
                    result.isFailure -> latest.subscribedGameIds
                    subscribe -> latest.subscribedGameIds + gameId
                    else -> latest.subscribedGameIds - gameId
                }
                latest.copy(
                    subscribedGameIds = ids,
                    subscriptionLoadingIds = latest.subscriptionLoadingIds - gameId,
                    detailError = result.exceptionOrNull()?.let { error -> error.message ?: "预约失败，请稍后重试" } ?: latest.detailError,
                )
            }
            uiPreferences.edit().putStringSet("subscriptions_${session.userId}", mutableState.value.subscribedGameIds).apply()
        }
    }

    /**
     * Loads details for one numeric game id, only with consent and while online. One job per game.
     * Without force, a fresh detail or a failure in the last 30 s skips the load.
     */
    fun ensureGameMetadata(
        gameId: String,
        forceRefresh: Boolean = false,
    ) {
        if (!privacyAccepted() || !mutableState.value.isOnline || gameId.toLongOrNull() == null) return
        if (metadataJobs[gameId]?.isActive == true) return
        if (!forceRefresh && mutableState.value.games.firstOrNull { it.id == gameId }?.hasFreshDetail() == true) return
        if (!forceRefresh) {
            val now = SystemClock.elapsedRealtime()
            if (now - (metadataFailureTimes[gameId] ?: -FailureCooldownMillis) < FailureCooldownMillis) return
        }

        // Starting lazily puts the map entry in place before the body, and its finally block that
        // removes the entry, can run.
        lateinit var metadataJob: Job
        metadataJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            mutableState.update {
                it.copy(
                    gameMetadataLoadingIds = it.gameMetadataLoadingIds + gameId,
                    gameMetadataErrors = it.gameMetadataErrors - gameId,
                )
            }
            try {
                // Waits for any cached catalog load to finish before fetching.
                cacheLoadJob?.join()
                val game = repository.loadGameDetail(gameId, forceRefresh)
                // If consent was withdrawn during the fetch, the result is discarded, though
                // finally still clears the loading flag.
                if (!privacyAccepted()) return@launch
                metadataFailureTimes.remove(gameId)
                // Success clears this game's error and, if its detail page is open, the page error
                // too.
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
                val currentDetailId = (mutableState.value.route as? AppRoute.Detail)?.gameId
                if (currentDetailId == gameId) preloadDetailImages(game)
            } catch (error: Exception) {
                // Timeouts count as failures, and other cancellations propagate.
                if (error is CancellationException && error !is TimeoutCancellationException) throw error
                metadataFailureTimes[gameId] = SystemClock.elapsedRealtime()
                val errorMessage = userFacingNetworkError(error)
                // Two texts: a fixed retry prompt stored per game, and the mapped network error
                // shown on the game's open detail page.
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

    /**
     * Stops the pending start and the cache, network, session and image jobs, then closes the
     * monitor. Other viewModelScope jobs end when the scope is cancelled.
     */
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

    /**
     * For callers with their own coroutine. It has the same consent, online, id, freshness and
     * cooldown checks but uses PREFETCH priority, sets no loading flags or error text, and adds no
     * entry to metadataJobs. A failure only records its time.
     */
    suspend fun prefetchGameMetadata(gameId: String) {
        if (!privacyAccepted() || !mutableState.value.isOnline || gameId.toLongOrNull() == null) return
        mutableState.value.games.firstOrNull { it.id == gameId }
            ?.takeIf { it.hasFreshDetail() }
            ?.let { return }
        val now = SystemClock.elapsedRealtime()
        // Skip games whose last metadata load failed less than the retry interval ago.
        if (now - (metadataFailureTimes[gameId] ?: -FailureCooldownMillis) < FailureCooldownMillis) return
        try {
            cacheLoadJob?.join()
            val detail: Game = repository.loadGameDetail(
                gameId,
                priority = GameDetailPriority.PREFETCH
            )
            // A cancellation after the load returns stops here, before state is written.
            coroutineContext.ensureActive()
            if (privacyAccepted()) {
                mutableState.update { current -> current.withUpdatedGame(detail) }
            }
        } catch (error: Exception) {
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            metadataFailureTimes[gameId] = SystemClock.elapsedRealtime()
        }
    }

    private companion object {
        const val CATALOG_LOAD_TIMEOUT_MS = 60_000L
        /**
         * 5 minutes, used by refreshCatalogIfStale.
         */
        const val CATALOG_REFRESH_INTERVAL_MS = 300_000L
        const val INITIAL_PRIVACY_CONFIG_TIMEOUT_MS = 20_000L
        const val KEY_DISMISSED_START_REMINDERS = "dismissed_start_game_reminders"
        const val KEY_FAVORITES = "favorite_game_ids"
        const val KEY_RECENT_IDS_PREFIX = "recent_game_ids_"
        const val KEY_SAVED_LIBRARY_SECTION = "saved_library_section"
        const val KEY_SAVED_ROUTE = "saved_route"
        const val KEY_SAVED_SEARCH_QUERY = "saved_search_query"
        const val KEY_SAVED_TAB = "saved_tab"
        const val LEGACY_KEY_RECENT_IDS = "recent_game_ids"
        /**
         * Wait between connectivity checks in startNetworkRecoveryPolling.
         */
        const val NETWORK_RECOVERY_POLL_MS = 5_000L
        /**
         * Wait after a failed detail load before it is tried again without force.
         */
        const val FailureCooldownMillis = 30_000L
    }
}

/**
 * Holds a pending authentication or an error message; both default to null.
 */
private data class AuthLoginResult(
    val authentication: PendingAuthentication? = null,
    val errorMessage: String? = null
)

/**
 * Marker held in detailOperation while a review is submitted.
 */
private const val REVIEW_ACTION_SAVE = "review:save"

/**
 * Marker held in reviewThreadOperation while a reply is posted.
 */
private const val REVIEW_REPLY_ACTION_CREATE = "reply:create"
