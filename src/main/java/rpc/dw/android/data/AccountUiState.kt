package rpc.dw.android.data

import rpc.dw.android.model.AppState

/**
 * Clears every field tied to the signed-in user, keeping the rest of AppState unchanged. Any new
 * user-bound field added to AppState must be reset here, or it carries over into the next
 * account's session.
 */
internal fun AppState.withoutAccountData(): AppState {
    return copy(
        orders = emptyList(),
        gameStartingFishIds = emptySet(),
        assuredFishIds = emptySet(),
        fishes = emptyList(),
        isRecharging = false,
        selectedPaymentMethod = null,  // 清空支付方式选择
        replayErrorMessage = null,
        activeReplaySession = null,
        isReplayRoomLoading = false,
        replayTimelineToken = null,
        replayProjectedViewerFrame = null,
        replayRecommendedFish = null,
        replayAutoFocusHintText = null,
        replayMessages = emptyList(),
        replayGiftFanLivesByFishId = emptyMap(),
        replaySpawnGuardByFishId = emptyMap(),
        replaySpawnGuardAttemptsByFishId = emptyMap(),
        replayPendingShellShotsByEventKey = emptySet(),
        replayShowJumpToTop = false,
        replayShowBackToLive = false,
        selectedOrderProductEnum = null,
        openedPlaybackSource = null,
        lastOrderPollSkipReason = null,
        achievementProgress = null,
        orderPollingInFlight = false,
        currentUser = null,
        loginTokenPreview = null,
        orderPollRoundCounter = 0,
        activeFishId = null,
        passwordLoginMessage = null
    )
}
