/*
 * Defines the closed set of user intents that the UI can emit, each variant carrying only the
 * values needed to act on it. Parameterless actions are data objects, and actions that carry ids,
 * text or flags are data classes. Because the interface is sealed, a `when` over it can be
 * exhaustive, so adding a variant forces every exhaustive `when` to handle it.
 */
package rpc.dw.android.model

/**
 * Every variant is nested here. Data classes compare by their fields, so two `Search("a")` actions
 * are equal. Each data object is a single instance.
 */
sealed interface UiAction {
    data object Back : UiAction
    data class SelectCategory(val category: String) : UiAction
    data class SelectTab(val tab: MainTab) : UiAction
    data class SelectLibrarySection(val section: String) : UiAction
    data class OpenGame(val gameId: String) : UiAction
    /**
     * Game ids are strings while review ids are Ints, and the two identify a review together.
     */
    data class OpenReviewDetail(val gameId: String, val reviewId: Int) : UiAction
    data class SubmitGameReview(val gameId: String, val content: String, val recommends: Boolean) : UiAction
    data object DeleteAccount : UiAction
    data object ClearDetailNotice : UiAction
    data class Search(val query: String) : UiAction
    data object OpenSearch : UiAction
    data object OpenLogin : UiAction
    data object Logout : UiAction
    data object OpenFavorites : UiAction
    data object StartOneKeyLogin : UiAction
    data object StartWechatLogin : UiAction
    data object StartQqLogin : UiAction
    data object OpenSettingsPrivacy : UiAction
    data object AcceptInitialPrivacy : UiAction
    data object WithdrawInitialPrivacy : UiAction
    data object RetryInitialPrivacyConfig : UiAction
    data object ToggleAuthAgreement : UiAction
    data class ChangeAuthPhone(val value: String) : UiAction
    data object SendSmsCode : UiAction
    data class ChangeAuthCode(val value: String) : UiAction
    data object SubmitPhoneLogin : UiAction
    data object SendAccountDeletionCode : UiAction
    data class ChangeAccountDeletionCode(val value: String) : UiAction
    data class ToggleFavorite(val gameId: String) : UiAction
    data class ToggleGameSubscription(val gameId: String) : UiAction
    data class StartGame(val gameId: String) : UiAction
    data object DismissStartGameReminder : UiAction
    data class ConfirmStartGameReminder(val doNotShowAgain: Boolean) : UiAction
    data class LoadGameReviews(val gameId: String) : UiAction
    data class LoadMoreReviewReplies(val gameId: String, val reviewId: Int) : UiAction
    data class ToggleReviewLike(val gameId: String, val reviewId: Int) : UiAction
    /**
     * Unlike the other review actions it carries no game id, and `reaction` is an unrestricted
     * Int.
     */
    data class ToggleReviewReplyLike(val replyId: Int, val reaction: Int) : UiAction
    data class LoadReviewThread(val gameId: String, val reviewId: Int) : UiAction
    data class ToggleThreadReviewLike(val gameId: String, val reviewId: Int) : UiAction
    /**
     * Equality covers all four fields, so replies with the same text under different parents stay
     * distinct.
     */
    data class SubmitReviewReply(
        val gameId: String,
        val reviewId: Int,
        val replyId: Int,
        val content: String,
    ) : UiAction
    data class DeleteReviewReply(val gameId: String, val reviewId: Int, val replyId: Int) : UiAction
    data class DeleteGameReview(val gameId: String, val reviewId: Int) : UiAction
    /**
     * `type` is a raw Int with no range enforced here.
     */
    data class ReportReviewContent(val contentId: Int, val type: Int) : UiAction
    data object ClearReviewThreadNotice : UiAction
    data class ToggleNestedReviewReplies(val parentReplyId: Int) : UiAction
    data class LoadMoreNestedReviewReplies(val parentReplyId: Int) : UiAction
    data class SelectDetailTab(val tab: GameDetailTab) : UiAction
    data class LoadGameSaves(val gameId: String) : UiAction
    data class RestoreGameSave(val gameId: String, val saveId: Int) : UiAction
    data class RenameGameSave(val gameId: String, val saveId: Int, val remark: String) : UiAction
    /**
     * `sourceGameId` defaults to null, so `OpenSvipPurchase()` is valid without an originating
     * game.
     */
    data class OpenSvipPurchase(val sourceGameId: String? = null) : UiAction
    data object ClearImageCache : UiAction
    data object RefreshImageCacheSize : UiAction
    data object RetryCatalog : UiAction
    data object RefreshCatalogIfStale : UiAction
}
