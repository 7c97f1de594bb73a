package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection
import rpc.dw.android.model.MainTab

// View model behind the main screens: restores saved UI values, builds the initial app state
// and keeps it in sync with membership, authentication and network events.
class MainStore(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    private var activeCloudGameId: String? = null
    private var authJob: Job? = null
    private var cacheLoadJob: Job? = null
    private var catalogImagePreloadJob: Job? = null
    private var catalogJob: Job? = null
    private var categoryJob: Job? = null
    private var cloudStartJob: Job? = null
    private var detailImagePreloadJob: Job? = null
    private var imageCacheOperationJob: Job? = null
    private var imageCacheSizeJob: Job? = null
    private var initialPrivacyConfigJob: Job? = null
    private var lastCatalogRefreshAtMs: Long = 0L
    private var networkRecoveryJob: Job? = null
    private var privateServicesStarted: Boolean = false
    private var saveLoadJob: Job? = null
    private var saveMutationJob: Job? = null
    private var saveSyncJob: Job? = null
    private var searchJob: Job? = null
    private var sessionValidationJob: Job? = null
    private var smsCooldownJob: Job? = null
    private var subscriptionRefreshJob: Job? = null
    private var subscriptionRevision: Long = 0L
    private var suppressAutomaticImagePreload: Boolean = false

    private val application: Application = application
    /**
     * Read once at construction; later acceptance is not seen by checks that use this value,
     * including the network-recovery branch.
     */
    private val hasAcceptedPrivacy = PrivacyConsent.isAccepted(application)
    private val repository = CloudGameRepository(application)
    private val communityRepository = GameCommunityRepository(application)
    private val networkMonitor = NetworkMonitor(application)
    private val guestSessionRepository = GuestSessionRepository(application)
    private val authRepository = AuthRepository(application)
    private val cachedLoginProtocols: LoginProtocols = authRepository.cachedLoginProtocols()

    /**
     * Starts from the cached protocols and can be changed later.
     */
    private var noSaveSeconds = cachedLoginProtocols.noSaveSeconds

    private val uiPreferences = application.getSharedPreferences("ui_state", Application.MODE_PRIVATE)
    private val restoredRoute = decodeRestorableRoute(
        savedStateHandle.get<String>(KEY_SAVED_ROUTE)
    )
    /**
     * An unknown or stale tab name makes valueOf throw; runCatching turns that into HOME.
     */
    private val restoredTab = savedStateHandle.get<String>(KEY_SAVED_TAB)
        ?.let { value -> runCatching { MainTab.valueOf(value) }.getOrNull() }
        ?: MainTab.HOME
    private val restoredSearchQuery = savedStateHandle.get<String>(KEY_SAVED_SEARCH_QUERY).orEmpty()
    private val restoredLibrarySection = savedStateHandle.get<String>(KEY_SAVED_LIBRARY_SECTION).orEmpty()

    private val fallbackGames = GameCatalog.games.filter { isVisibleCloudPcGame(it) }
    /**
     * The second value is minus the list position, so three names get 0, -1 and -2.
     */
    private val fallbackCategories = GameCatalog.categories.mapIndexed { index, name ->
        GameCategory(name, -index)
    }
    /**
     * Local placeholder sections, so home and library have content before any remote catalog
     * arrives.
     */
    private val initialHomeSections = listOf(
        HomeContentSection("local:recommend", "game_list_1", "推荐游戏", fallbackGames)
    )
    private val initialLibrarySections = listOf(
        LibraryContentSection("local:tags", "tags", "分类", fallbackGames, fallbackCategories)
    )

    /**
     * With fewer than four fallback games, heroGame is null and showcaseGames is empty. A blank
     * restored section selects the first local section, "local:tags". Loading stays on and the
     * privacy dialog shows until consent; protocol URLs are withheld until then.
     */
    private val mutableState = MutableStateFlow(
        AppState(
            route = restoredRoute,
            tab = restoredTab,
            searchQuery = restoredSearchQuery,
            selectedLibrarySection = restoredLibrarySection.ifBlank { initialLibrarySections.first().key },
            favoriteIds = uiPreferences.getStringSet(KEY_FAVORITES, emptySet()).orEmpty().toSet(),
            dismissedStartReminderIds = emptyList(),
            initialLoading = !hasAcceptedPrivacy,
            showPrivacyDialog = !hasAcceptedPrivacy,
            analyticsAccepted = PrivacyConsent.isAnalyticsAccepted(application),
            categorySelections = null,
            authEntryMode = AuthEntryMode.ONE_KEY,
            serviceProtocolUrl = cachedLoginProtocols.serviceProtocol.takeIf { hasAcceptedPrivacy },
            privacyPolicyUrl = cachedLoginProtocols.privacyPolicy.takeIf { hasAcceptedPrivacy },
            games = fallbackGames,
            catalogGameIds = fallbackGames.map { it.id },
            homeSections = initialHomeSections,
            libraryContentSections = initialLibrarySections,
            heroGame = fallbackGames.getOrNull(3),
            featuredGames = fallbackGames,
            showcaseGames = fallbackGames.drop(3),
            recentGames = emptyList(),
            libraryGames = initialLibrarySections.first().games.ifEmpty { fallbackGames },
            libraryCategories = fallbackCategories,
            privacyAccepted = hasAcceptedPrivacy,
            networkOnline = networkMonitor.isOnline().value
        )
    )

    val state: StateFlow<AppState> = mutableState.asStateFlow()

    private val categoryRequests = RequestGeneration()
    private val authRequests = RequestGeneration()
    private val accountRequests = RequestGeneration()
    private val saveRequests = SaveRequestGate()
    private val startAttemptGuard = StartAttemptGuard()
    private val metadataJobs = mutableMapOf<String, Job>()
    private val metadataFailureTimes = mutableMapOf<String, Long>()

    init {
        viewModelScope.launch {
            MembershipRefreshBus.events.collect { snapshot ->
                applyMembershipSnapshot(snapshot)
            }
        }

        viewModelScope.launch {
            // Mirrors the restorable parts of every state into the saved state handle, so the
            // reads above recover them after the process is recreated.
            state.collect { snapshot ->
                savedStateHandle[KEY_SAVED_ROUTE] = encodeRestorableRoute(snapshot.route)
                savedStateHandle[KEY_SAVED_TAB] = snapshot.tab.name
                savedStateHandle[KEY_SAVED_SEARCH_QUERY] = snapshot.searchQuery
                savedStateHandle[KEY_SAVED_LIBRARY_SECTION] = snapshot.selectedLibrarySection
            }
        }
        viewModelScope.launch {
            AuthenticationExpiryBus.events.collect {
                // The stored user is removed before the in-memory account state is reset.
                guestSessionRepository.clearStoredUser()
                mutableState.update { current ->
                    clearAccountScopedState(
                        current = current,
                        sessionExpired = it,
                        accountId = null
                    )
                }
                // The flag is passed on as sessionExpired; the follow-up refreshes run only when
                // it is true.
                if (it) {
                    refreshProtectedSaveGames()
                    refreshPaidUsageRules()
                    cleanupImageCacheInBackground(force = false, requireLaunchFlag = true)
                }
            }
        }
        // With consent, services start and a restored detail or search route is reopened, with the
        // search re-run on the restored query. Without it, only the privacy configuration is
        // loaded.
        if (hasAcceptedPrivacy) {
            schedulePrivateServices()
            restoreAuthProfile()
            hydrateCachedCatalog()
            refreshCatalog()
            loadLoginProtocols()
            when (val route = restoredRoute) {
                is AppRoute.Detail -> openGame(route.gameId)
                AppRoute.Search -> search(restoredSearchQuery)
                else -> Unit
            }
        } else {
            loadInitialPrivacyConfig()
        }
        viewModelScope.launch {
            // Seeded from the current status so an initial emission that matches it is not treated
            // as a recovery.
            var wasOnline = networkMonitor.isOnline().value
            networkMonitor.isOnline().collect { online ->
                val recovered = online && !wasOnline
                mutableState.update { current ->
                    if (current.networkOnline == online) {
                        current
                    } else {
                        current.copy(networkOnline = online)
                    }
                }
                // Recovery work runs only on an offline-to-online transition, and only if consent
                // was given before this store was created. The early return still records the new
                // status so the next transition is judged correctly.
                if (!recovered || !hasAcceptedPrivacy) {
                    wasOnline = online
                    return@collect
                }

                loadInitialPrivacyConfig()
                refreshCatalog(force = true)
                guestSessionRepository.restoreUser()?.let { restoredUser ->
                    mutableState.update { current ->
                        if (current.currentUser?.userId == restoredUser.userId) {
                            current
                        } else {
                            clearAccountScopedState(
                                current = current.copy(
                                    currentUser = restoredUser,
                                    selectedTab = AccountTab.PROFILE,
                                    authenticationPromptPending = false
                                ),
                                sessionExpired = false,
                                accountId = restoredUser.userId
                            )
                        }
                    }
                    refreshAccount(force = true)
                    refreshProtectedStartStateIfNeeded(force = true)
                    refreshProtectedSaveGames(silent = recovered)
                    refreshPaidUsageRules()
                    cleanupImageCacheInBackground(force = false, requireLaunchFlag = true)
                }

                // Falls back to the game id in the route when no game object is loaded, as after a
                // restored detail route. A start is retried only when there is no session yet.
                val selectedGame = mutableState.value.selectedGame
                    ?: mutableState.value.route.selectedGameId
                        ?.let(::resolveGame)
                if (selectedGame != null && mutableState.value.session == null) {
                    mutableState.update { it.copy(loadingDetail = true) }
                    launchStartAttempt(selectedGame, automatic = true)
                }
                schedulePrivateServices()
                wasOnline = online
            }
        }
    }

    private companion object {
        const val CATALOG_LOAD_TIMEOUT_MS = 60_000L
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
        const val NETWORK_RECOVERY_POLL_MS = 5_000L
    }

}
