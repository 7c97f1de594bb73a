/*
 * Simply invokes the login lambda and returns its pending authentication result.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.executeAuthResult(
    login: suspend () -> PendingAuthentication
): PendingAuthentication = login()
