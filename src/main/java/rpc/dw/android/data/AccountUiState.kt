/*
 * Returns a copy of AppState with the signed-in profile, cloud saves, subscriptions, pending
 * actions, account deletion and login input reset to empty or idle values.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppState

internal fun AppState.withoutAccountData(): AppState {
    // copy keeps every field not listed here, so an account-bound field added to AppState stays
    // set after this call unless it is added below.
    return copy(
        authProfile = null,
        cloudUsername = null,
        recentIds = emptyList(),
        subscribedGameIds = emptySet(),
        subscriptionLoadingIds = emptySet(),
        pendingSubscriptionGameId = null,
        pendingStartGameId = null,
        cloudSaves = emptyList(),
        saveGameId = null,
        savesError = null,
        saveOperation = null,
        saveSyncSecondsRemaining = 0,
        accountDeletionCode = "",
        accountDeletionLoading = false,
        accountDeletionError = null,
        authCode = "",
        authLoading = false,
        authProgressMessage = null,
    )
}
