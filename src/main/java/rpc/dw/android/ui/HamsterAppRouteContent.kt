/*
 * Renders the screen for one AppRoute and turns each user gesture on it into a call on MainStore,
 * in most cases a UiAction passed to store.dispatch. The invoke composable reads the latest
 * AppState, switches on route, and gives each screen its values plus remembered lambdas that
 * forward to the private helpers below. Detail and ReviewDetail first look the game up in
 * AppState.games and show UnavailableGameScreen when it is missing or filtered out. The helpers
 * keep no state of their own. The helpers that take a route cast it to one subtype, so they must
 * only be called from the branch for that subtype.
 */
package rpc.dw.android.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import rpc.dw.android.data.MainStore
import rpc.dw.android.data.catalogGames
import rpc.dw.android.data.isVisibleCloudPcGame
import rpc.dw.android.data.savedGames
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameDetailTab
import rpc.dw.android.model.GameReview
import rpc.dw.android.model.GameReviewReply
import rpc.dw.android.model.UiAction
import rpc.dw.android.ui.screens.FavoritesScreen
import rpc.dw.android.ui.screens.GameDetailScreen
import rpc.dw.android.ui.screens.LoginScreen
import rpc.dw.android.ui.screens.ReviewDetailScreen
import rpc.dw.android.ui.screens.SearchScreen
import rpc.dw.android.ui.screens.SettingsPrivacyScreen
import rpc.dw.android.ui.screens.SvipPurchaseScreen
import rpc.hamster.android.ui.UnavailableGameScreen

/**
 * Binds one route to the store, the state holder and a Context for one composition. Because route
 * is fixed for an instance, lambdas keyed on it are built once per instance. The context is used
 * only to finish the Activity after privacy consent is withdrawn.
 */
internal class HamsterAppRouteContent(
    private val route: AppRoute,
    private val store: MainStore,
    private val state: State<AppState>,
    private val context: Context,
) {
    /**
     * Called like a function. Every call re-reads state, so the branch and its data follow the
     * latest AppState.
     */
    @Composable
    operator fun invoke() {
        // Fills the screen, paints the theme background and pads below the status bar. This
        // applies to every route, including the Main scaffold.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
        // Taken once per composition, so all values a branch passes to its screen come from the
        // same AppState snapshot. Reading state.value here also makes this content recompose when
        // the state changes.
        val current = state.value
        // Object routes (Main, Login, Search, Favorites, SettingsPrivacy) match by equality.
        // Routes that carry ids match with is, and then route is smart-cast so gameId and reviewId
        // can be read.
        when (route) {
            // BottomBarContent and BodyContent are new instances on each composition and are
            // invoked at once. innerPadding is passed to the body so its content stays clear of
            // the bottom bar.
            AppRoute.Main -> Scaffold(
                containerColor = MaterialTheme.colorScheme.background,
                bottomBar = { BottomBarContent(store, state)() },
            ) { innerPadding ->
                BodyContent(store, state)(innerPadding)
            }
            AppRoute.Login -> {
                // Each handler is wrapped in remember keyed on store, so recompositions reuse the
                // same lambda instance. A different store yields new lambdas that dispatch to it.
                LoginScreen(
                    current,
                    remember(store) { { goBack(store) } },
                    remember(store) { { phone: String -> changeAuthPhone(store, phone) } },
                    remember(store) { { code: String -> changeAuthCode(store, code) } },
                    remember(store) { { sendSmsCode(store) } },
                    remember(store) { { submitPhoneLogin(store) } },
                    remember(store) { { startWechatLogin(store) } },
                    remember(store) { { startQqLogin(store) } },
                    remember(store) { { toggleAuthAgreement(store) } },
                )
            }

            is AppRoute.Detail -> {
                // Matches by id, then takeIf drops a game for which isVisibleCloudPcGame is false.
                // A hidden game therefore takes the same unavailable path as one that is not in
                // the list at all.
                val game = current.games.firstOrNull { it.id == route.gameId }?.takeIf(Game::isVisibleCloudPcGame)
                if (game == null) {
                    // Still loading, or online without a recorded error and not yet in the list
                    val isLoading = route.gameId in current.gameMetadataLoadingIds ||
                        (current.isOnline && route.gameId !in current.gameMetadataErrors && current.games.none { it.id == route.gameId })
                    // Worked cases. If the id is in gameMetadataLoadingIds, the screen shows
                    // loading whatever the network state. Offline and not loading gives not
                    // loading, with the recorded error or else the offline text. Online with no
                    // recorded error and no game of that id gives loading with a null message.
                    // Online with the game present but filtered out gives not loading and a null
                    // message, unless an error was recorded.
                    UnavailableGameScreen(
                        isLoading,
                        current.gameMetadataErrors[route.gameId]
                            ?: if (current.isOnline) null else "网络不可用，请联网后重试",
                        remember(store, route) { { ensureDetailMetadata(store, route) } },
                        remember(store) { { navigateBackFromDetail(store) } },
                    )
                } else {
                    // Related games come from homePopular. When that list is empty they fall back
                    // to catalogGames().
                    val visibleGames = current.homePopular.ifEmpty { current.catalogGames() }
                    // Checked on each composition, so the favourite flag follows the store after
                    // ToggleFavorite.
                    val isFavorite = game.id in current.favorites
                    // Handlers that act on this game are keyed on store and game, so they are
                    // rebuilt when the looked-up Game changes. Handlers whose argument arrives at
                    // call time (related game, tab, reminder flag) are keyed on store only.
                    GameDetailScreen(
                        game,
                        visibleGames,
                        isFavorite,
                        current,
                        remember(store, game) { { toggleFavorite(store, game) } },
                        remember(store) { { dismissGameDetail(store) } },
                        remember(store, game) { { startGame(store, game) } },
                        remember(store, game) { { openSvipPurchase(store, game) } },
                        remember(store) { { related: Game -> openGame(store, related) } },
                        remember(store) { { openLoginFromGame(store) } },
                        remember(store) { { tab: GameDetailTab -> selectDetailTab(store, tab) } },
                        remember(store, game) { { loadGameReviews(store, game) } },
                        remember(store, game) {
                            { content: String, stressRepeat: Boolean -> submitGameReview(store, game, content, stressRepeat) }
                        },
                        remember(store, game) { { reviewId: Int -> deleteGameReview(store, game, reviewId) } },
                        remember(store, game) { { reviewId: Int -> toggleGameReviewLike(store, game, reviewId) } },
                        remember(store, game) { { review: GameReview -> openReviewDetail(store, game, review) } },
                        remember(store, game) { { loadGameSaves(store, game) } },
                        remember(store, game) {
                            { saveId: Int, remark: String -> renameGameSave(store, game, saveId, remark) }
                        },
                        remember(store, game) { { saveId: Int -> restoreGameSave(store, game, saveId) } },
                        remember(store) { { clearDetailNotice(store) } },
                        remember(store) { { ignoreNext: Boolean -> confirmStartGameReminder(store, ignoreNext) } },
                        remember(store) { { dismissStartGameReminder(store) } },
                    )
                }
            }
            is AppRoute.SvipPurchase -> {
                // Only the auth profile is passed; a null or missing profile is left to
                // SvipPurchaseScreen. The login prompt dispatches the same OpenLogin used by the
                // detail and review screens.
                val authProfile = current.authProfile
                SvipPurchaseScreen(
                    authProfile,
                    remember(store) { { leaveScreen(store) } },
                    remember(store) { { openLoginPrompt(store) } },
                )
            }

            is AppRoute.ReviewDetail -> {
                // Same lookup, filtering and unavailable rules as the Detail branch. Only the
                // retry and back handlers differ.
                val game = current.games.firstOrNull { it.id == route.gameId }?.takeIf(Game::isVisibleCloudPcGame)
                if (game == null) {
                    // Still loading, or online without a recorded error and not yet in the list
                    val isLoading = route.gameId in current.gameMetadataLoadingIds ||
                        (current.isOnline && route.gameId !in current.gameMetadataErrors && current.games.none { it.id == route.gameId })
                    UnavailableGameScreen(
                        isLoading,
                        current.gameMetadataErrors[route.gameId]
                            ?: if (current.isOnline) null else "网络不可用，请联网后重试",
                        remember(store, route) { { ensureReviewMetadata(store, route) } },
                        remember(store) { { goBackFromReviewScreen(store) } },
                    )
                } else {
                    // The review shown comes from the route, not from AppState. The screen finds
                    // its data in current using this id.
                    val reviewId = route.reviewId
                    // Thread-level handlers are keyed on route and take gameId and reviewId from
                    // it at call time. Reply-level handlers take their ids as arguments. The
                    // report handler builds ReportReviewContent inline rather than through a
                    // helper.
                    ReviewDetailScreen(
                        game,
                        reviewId,
                        current,
                        remember(store) { { leaveReviewScreen(store) } },
                        remember(store) { { openLoginForReview(store) } },
                        remember(store, route) { { loadReviewThread(store, route) } },
                        remember(store, route) { { loadMoreReviewReplies(store, route) } },
                        remember(store) { { commentId: Int -> toggleNestedReviewReplies(store, commentId) } },
                        remember(store) { { commentId: Int -> loadMoreNestedReviewReplies(store, commentId) } },
                        remember(store, route) {
                            { replyId: Int, content: String -> submitReviewReply(store, route, replyId, content) }
                        },
                        remember(store, route) { { toggleThreadReviewLike(store, route) } },
                        remember(store) { { reply: GameReviewReply -> toggleReviewReplyLike(store, reply) } },
                        remember(store, route) { { replyId: Int -> deleteReviewReply(store, route, replyId) } },
                        remember(store) {
                            { contentId: Int, type: Int ->
                                store.dispatch(UiAction.ReportReviewContent(contentId, type))
                            }
                        },
                        remember(store) { { clearReviewThreadNotice(store) } },
                    )
                }
            }

            AppRoute.Search -> {
                // Two search paths exist. searchGames dispatches the query the screen passes in.
                // searchCurrentQuery re-reads state when invoked, so it submits whatever
                // searchQuery the store holds at that moment, not the one captured at composition.
                SearchScreen(
                    current,
                    remember(store) { { query: String -> searchGames(store, query) } },
                    remember(store, state) { { searchCurrentQuery(store, state) } },
                    remember(store) { { returnToPreviousScreen(store) } },
                    remember(store) { { game: Game -> openGameFromList(store, game) } },
                )
            }

            AppRoute.Favorites -> {
                // The list is derived from current.favorites through savedGames on every
                // composition. It therefore tracks favourites toggled on other screens without any
                // extra loading step.
                val favoritesList = current.savedGames(current.favorites)
                FavoritesScreen(
                    favoritesList,
                    remember(store) { { closeFavorites(store) } },
                    remember(store) { { game: Game -> openGameFromCatalog(store, game) } },
                )
            }

            AppRoute.SettingsPrivacy -> {
                // The withdraw handler is keyed on context as well. If a different context
                // arrives, it then finishes the right Activity.
                SettingsPrivacyScreen(
                    current,
                    remember(store) { { backFromSettings(store) } },
                    remember(store) { { code: String -> changeAccountDeletionCode(store, code) } },
                    remember(store) { { sendAccountDeletionCode(store) } },
                    remember(store) { { deleteAccount(store) } },
                    remember(store, context) { { withdrawPrivacyAndExit(store, context) } },
                    remember(store) { { refreshImageCacheSize(store) } },
                    remember(store) { { clearImageCache(store) } },
                )
            }
        }
        }
    }
    /**
     * Several helpers below (goBack, leaveScreen, returnToPreviousScreen, closeFavorites,
     * backFromSettings, dismissGameDetail, and others) all dispatch UiAction.Back. Going back from
     * any screen is left wholly to the store.
     */
    private fun goBack(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun confirmStartGameReminder(store: MainStore, ignoreNext: Boolean) {
        store.dispatch(UiAction.ConfirmStartGameReminder(ignoreNext))
    }
    /**
     * Precondition: route must be AppRoute.ReviewDetail, or the cast throws ClassCastException.
     * The action carries the thread's gameId and reviewId together with the reply to delete.
     */
    private fun deleteReviewReply(store: MainStore, route: AppRoute, replyId: Int) {
        val detailRoute = route as AppRoute.ReviewDetail
        store.dispatch(UiAction.DeleteReviewReply(detailRoute.gameId, detailRoute.reviewId, replyId))
    }
    private fun openLoginFromGame(store: MainStore) {
        store.dispatch(UiAction.OpenLogin)
    }
    private fun startWechatLogin(store: MainStore) {
        store.dispatch(UiAction.StartWechatLogin)
    }
    /**
     * Sends the game id together with the save id, so the store gets both keys for the save.
     */
    private fun restoreGameSave(store: MainStore, game: Game, saveId: Int) {
        store.dispatch(UiAction.RestoreGameSave(game.id, saveId))
    }
    /**
     * openGameFromCatalog, openGameFromList and openGame all dispatch the same OpenGame action
     * with the game's id.
     */
    private fun openGameFromCatalog(store: MainStore, game: Game) {
        store.dispatch(UiAction.OpenGame(game.id))
    }
    private fun leaveScreen(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun returnToPreviousScreen(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun clearImageCache(store: MainStore) {
        store.dispatch(UiAction.ClearImageCache)
    }
    private fun dismissStartGameReminder(store: MainStore) {
        store.dispatch(UiAction.DismissStartGameReminder)
    }
    private fun sendAccountDeletionCode(store: MainStore) {
        store.dispatch(UiAction.SendAccountDeletionCode)
    }
    private fun refreshImageCacheSize(store: MainStore) {
        store.dispatch(UiAction.RefreshImageCacheSize)
    }
    private fun changeAccountDeletionCode(store: MainStore, code: String) {
        store.dispatch(UiAction.ChangeAccountDeletionCode(code))
    }
    private fun loadGameReviews(store: MainStore, game: Game) {
        store.dispatch(UiAction.LoadGameReviews(game.id))
    }
    private fun clearReviewThreadNotice(store: MainStore) {
        store.dispatch(UiAction.ClearReviewThreadNotice)
    }
    /**
     * Casts route as deleteReviewReply does. replyId names the reply being answered, while gameId
     * and reviewId always come from the route.
     */
    private fun submitReviewReply(store: MainStore, route: AppRoute, replyId: Int, content: String) {
        val detailRoute = route as AppRoute.ReviewDetail
        store.dispatch(UiAction.SubmitReviewReply(detailRoute.gameId, detailRoute.reviewId, replyId, content))
    }
    /**
     * stressRepeat is passed through unchanged from the detail screen to the action.
     */
    private fun submitGameReview(store: MainStore, game: Game, content: String, stressRepeat: Boolean) {
        store.dispatch(UiAction.SubmitGameReview(game.id, content, stressRepeat))
    }
    private fun changeAuthPhone(store: MainStore, phone: String) {
        store.dispatch(UiAction.ChangeAuthPhone(phone))
    }
    private fun closeFavorites(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun toggleGameReviewLike(store: MainStore, game: Game, reviewId: Int) {
        store.dispatch(UiAction.ToggleReviewLike(game.id, reviewId))
    }
    private fun openLoginForReview(store: MainStore) {
        store.dispatch(UiAction.OpenLogin)
    }
    /**
     * Only the ids leave the screen. The review detail screen later reads the review back from the
     * route and AppState, not from this GameReview object.
     */
    private fun openReviewDetail(store: MainStore, game: Game, review: GameReview) {
        store.dispatch(UiAction.OpenReviewDetail(game.id, review.id))
    }
    /**
     * Calls ensureGameMetadata directly rather than dispatching a UiAction, with the route's
     * gameId and the flag true. Precondition: route must be AppRoute.Detail.
     */
    private fun ensureDetailMetadata(store: MainStore, route: AppRoute) {
        store.ensureGameMetadata((route as AppRoute.Detail).gameId, true)
    }
    private fun startGame(store: MainStore, game: Game) {
        store.dispatch(UiAction.StartGame(game.id))
    }
    private fun loadMoreNestedReviewReplies(store: MainStore, commentId: Int) {
        store.dispatch(UiAction.LoadMoreNestedReviewReplies(commentId))
    }
    /**
     * The like is for the thread's root review. Per-reply likes use toggleReviewReplyLike instead.
     */
    private fun toggleThreadReviewLike(store: MainStore, route: AppRoute) {
        val detailRoute = route as AppRoute.ReviewDetail
        store.dispatch(UiAction.ToggleThreadReviewLike(detailRoute.gameId, detailRoute.reviewId))
    }
    private fun toggleAuthAgreement(store: MainStore) {
        store.dispatch(UiAction.ToggleAuthAgreement)
    }
    private fun deleteGameReview(store: MainStore, game: Game, reviewId: Int) {
        store.dispatch(UiAction.DeleteGameReview(game.id, reviewId))
    }
    private fun selectDetailTab(store: MainStore, tab: GameDetailTab) {
        store.dispatch(UiAction.SelectDetailTab(tab))
    }
    private fun loadReviewThread(store: MainStore, route: AppRoute) {
        val detailRoute = route as AppRoute.ReviewDetail
        store.dispatch(UiAction.LoadReviewThread(detailRoute.gameId, detailRoute.reviewId))
    }
    /**
     * Same direct store call as ensureDetailMetadata, but the cast requires AppRoute.ReviewDetail.
     */
    private fun ensureReviewMetadata(store: MainStore, route: AppRoute) {
        store.ensureGameMetadata((route as AppRoute.ReviewDetail).gameId, true)
    }
    private fun sendSmsCode(store: MainStore) {
        store.dispatch(UiAction.SendSmsCode)
    }
    private fun leaveReviewScreen(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    /**
     * Dispatches first so the store records the withdrawal before the task is removed. When
     * context is not an Activity, the safe cast yields null and only the dispatch happens.
     */
    private fun withdrawPrivacyAndExit(store: MainStore, context: Context) {
        store.dispatch(UiAction.WithdrawInitialPrivacy)
        (context as? Activity)?.finishAndRemoveTask()
    }
    private fun loadGameSaves(store: MainStore, game: Game) {
        store.dispatch(UiAction.LoadGameSaves(game.id))
    }
    private fun clearDetailNotice(store: MainStore) {
        store.dispatch(UiAction.ClearDetailNotice)
    }
    private fun searchGames(store: MainStore, query: String) {
        store.dispatch(UiAction.Search(query))
    }
    private fun openGameFromList(store: MainStore, game: Game) {
        store.dispatch(UiAction.OpenGame(game.id))
    }
    private fun changeAuthCode(store: MainStore, code: String) {
        store.dispatch(UiAction.ChangeAuthCode(code))
    }
    private fun backFromSettings(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun dismissGameDetail(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    private fun goBackFromReviewScreen(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    /**
     * Sends the reply's current reaction along with its id. The store therefore receives the state
     * being toggled from, not just the target.
     */
    private fun toggleReviewReplyLike(store: MainStore, reply: GameReviewReply) {
        store.dispatch(UiAction.ToggleReviewReplyLike(reply.id, reply.reaction))
    }
    private fun renameGameSave(store: MainStore, game: Game, saveId: Int, remark: String) {
        store.dispatch(UiAction.RenameGameSave(game.id, saveId, remark))
    }
    private fun toggleNestedReviewReplies(store: MainStore, commentId: Int) {
        store.dispatch(UiAction.ToggleNestedReviewReplies(commentId))
    }
    private fun submitPhoneLogin(store: MainStore) {
        store.dispatch(UiAction.SubmitPhoneLogin)
    }
    private fun openSvipPurchase(store: MainStore, game: Game) {
        store.dispatch(UiAction.OpenSvipPurchase(game.id))
    }
    private fun toggleFavorite(store: MainStore, game: Game) {
        store.dispatch(UiAction.ToggleFavorite(game.id))
    }
    /**
     * Reads state.value when called, not when the lambda was remembered, so the latest typed query
     * is used.
     */
    private fun searchCurrentQuery(store: MainStore, state: State<AppState>) {
        store.dispatch(UiAction.Search(state.value.searchQuery))
    }
    private fun startQqLogin(store: MainStore) {
        store.dispatch(UiAction.StartQqLogin)
    }
    private fun openGame(store: MainStore, game: Game) {
        store.dispatch(UiAction.OpenGame(game.id))
    }
    private fun deleteAccount(store: MainStore) {
        store.dispatch(UiAction.DeleteAccount)
    }
    private fun navigateBackFromDetail(store: MainStore) {
        store.dispatch(UiAction.Back)
    }
    /**
     * Casts route to ReviewDetail and asks for more top-level replies of that thread. Nested
     * replies use loadMoreNestedReviewReplies with a comment id instead.
     */
    private fun loadMoreReviewReplies(store: MainStore, route: AppRoute) {
        val detailRoute = route as AppRoute.ReviewDetail
        store.dispatch(UiAction.LoadMoreReviewReplies(detailRoute.gameId, detailRoute.reviewId))
    }
    private fun openLoginPrompt(store: MainStore) {
        store.dispatch(UiAction.OpenLogin)
    }
}
