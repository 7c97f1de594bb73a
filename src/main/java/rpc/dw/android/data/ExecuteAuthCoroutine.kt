/*
 * Runs one login attempt: it marks auth as loading, calls the supplied login within a 30-second
 * timeout, commits the result through the auth repository and completes auth in the store. A
 * result is dropped when the store no longer treats this attempt as the current request. Failures,
 * including timeouts, turn into a user-facing message in state and, if enabled, a toast. The
 * trace, when present, is finished on every exit with whether completion succeeded.
 */
package rpc.dw.android.data

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeout
import rpc.dw.android.model.AuthEntryMode

internal class ExecuteAuthCoroutine(
    private val store: MainStore,
    private val attempt: Long,
    private val trace: AuthLoginTrace?,
    private val oneKey: Boolean,
    private val providerLabel: String,
    private val toastOnFailure: Boolean,
    private val login: suspend () -> PendingAuthentication,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        store.mutableState.update {
            it.copy(
                authLoading = true,
                authProgressMessage = trace?.let { "微信授权已完成，正在登录…" },
                authError = null,
            )
        }
        var success = false
        try {
            // On expiry withTimeout throws TimeoutCancellationException, which the catch below
            // reports as a normal failure.
            val authentication = withTimeout(30_000) { login() }
            // Throws if the scope was cancelled while login ran, before anything is committed.
            scope.coroutineContext.ensureActive()
            // A stale attempt returns without touching state, and the trace finishes with success
            // false.
            if (!store.isCurrentAuthRequest(attempt)) return
            val profile = if (trace != null) {
                trace.timedSync(AuthLoginStage.SESSION_COMMIT) {
                    store.authRepository.commitAuthentication(authentication)
                } ?: store.authRepository.commitAuthentication(authentication)
            } else {
                store.authRepository.commitAuthentication(authentication)
            }
            // The one-key flow is finished on both success and failure.
            if (oneKey) AuthProviderSdk.finishOneKeyLogin()
            store.completeAuth(profile)
            success = true
        } catch (error: Exception) {
            // Timeouts are reported as failures; any other cancellation propagates.
            if (error is CancellationException && error !is TimeoutCancellationException) {
                throw error
            }
            // A stale attempt that fails shows no toast and leaves state alone.
            if (!store.isCurrentAuthRequest(attempt)) return
            if (oneKey) AuthProviderSdk.finishOneKeyLogin()
            val message = authFailureMessage(error.message, providerLabel)
            if (toastOnFailure) {
                store.showAuthToast(message)
            }
            store.mutableState.update {
                it.copy(
                    authLoading = false,
                    authEntryMode = if (oneKey) AuthEntryMode.PHONE_FALLBACK else it.authEntryMode,
                    authError = message,
                )
            }
        } finally {
            trace?.finish(success)
        }
    }
}
