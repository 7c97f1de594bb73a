/*
 * Runs a supplied request with the given session as its receiver each time it is invoked.
 */
package rpc.dw.android.data

internal class SaveMutationCoroutine(
    private val request: suspend CloudUserSession.() -> Unit,
    private val session: CloudUserSession,
) {
    suspend operator fun invoke() {
        session.request()
    }
}
