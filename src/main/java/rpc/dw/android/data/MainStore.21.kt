package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.MainTab
import rpc.dw.android.model.UiAction

class MainStore(
  application: Application,
) : AndroidViewModel(application) {
  private val mutableState = MutableStateFlow(
    AppState(
      route = AppRoute.Main,
      selectedTab = peekCachedTab() ?: MainTab.HOME,
    ),
  )
  /**
   * Exposed read-only, so every change goes through dispatch.
   */
  val state: StateFlow<AppState> = mutableState

  /**
   * Routes a UI action either to a direct state update or to the matching loader;
   * [UiAction.Back] pops the current route to its return target.
   */
  fun dispatch(action: UiAction) {
    when (action) {
      is UiAction.SelectTab -> {
        // Switching tabs always returns to Main, so any queued cloud start is cancelled first.
        cancelPendingCloudStart()
        mutableState.update {
          it.copy(route = AppRoute.Main, selectedTab = action.tab)
        }
        // Profile refreshes the image cache size; every other tab reloads the catalog only if it
        // is stale.
        if (action.tab == MainTab.PROFILE) refreshImageCacheSize() else {
          refreshCatalogIfStale()
        }
      }
      UiAction.OpenLogin -> openLogin()
      is UiAction.ChangeAuthPhone -> mutableState.update {
        // Keeps digits only, capped at 11, so "138-0000-00001" becomes "13800000000". Any edit
        // clears the previous error.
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
      UiAction.StartWechatLogin -> startExternalLogin(MainStoreCall(this, 0))
      UiAction.StartQqLogin -> startExternalLogin(MainStoreCall(this, 1))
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
        cancelPendingCloudStart()
        mutableState.update {
          // Search opens with an empty query and no error, with recommendations built from the
          // current state.
          it.copy(
            route = AppRoute.Search,
            searchQuery = "",
            searchRecommendations = searchRecommendations(it),
            isSearching = false,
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
        it.copy(selectedDetailTab = action.tab)
      }
      is UiAction.ToggleFavorite -> toggleFavorite(action.gameId)
      is UiAction.StartGame -> requestStartGame(action.gameId)
      is UiAction.ConfirmStartGameReminder -> confirmStartGameReminder(action.doNotShowAgain)
      UiAction.DismissStartGameReminder ->
        mutableState.update { it.copy(pendingStartGameId = null) }
      is UiAction.OpenSvipPurchase -> mutableState.update {
        it.copy(route = AppRoute.SvipPurchase(action.sourceGameId), svipPurchaseNotice = null)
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
      UiAction.Back -> {
        // Side effects are chosen from the route before the update below, because once the route
        // is popped it no longer shows which screen is being left.
        val current = mutableState.value
        if (current.route is AppRoute.Detail) {
          cancelPendingCloudStart()
          // Leaving a detail screen cancels a queued cloud start and invalidates save requests
          // still in flight, so their results are not applied after the screen is gone.
          invalidateSaveRequests()
        }
        if (current.route == AppRoute.Login) {
          // Leaving login invalidates the auth flow and cancels one-key login, so a late result
          // cannot sign in after the user backed out.
          invalidateAuthentication()
          AuthProviderSdk.cancelOneKeyLogin()
        }
        mutableState.update {
          // Main is the root, so Back leaves the state unchanged there. A purchase opened from a
          // game goes back to that game's detail, and review detail goes back to its game.
          when (val route = it.route) {
            AppRoute.Main -> it
            // Returns to the screen that asked for login, or Main if none, and drops the pending
            // action so it cannot run on a later login.
            AppRoute.Login -> it.copy(
              route = it.loginReturnRoute ?: AppRoute.Main,
              loginReturnRoute = null,
              pendingLoginAction = null,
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

}
