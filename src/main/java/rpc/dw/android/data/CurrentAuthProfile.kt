/*
 * Returns the current auth profile by delegating to the store's auth repository.
 */
package rpc.dw.android.data

internal suspend fun currentAuthProfile(
    store: MainStore,
): AuthProfile = store.authRepository.currentProfile()
