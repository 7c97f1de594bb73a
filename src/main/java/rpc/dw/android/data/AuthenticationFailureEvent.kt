/*
 * One authentication failure, carrying the non-blank authorization value that was rejected.
 */
package rpc.dw.android.data

data class AuthenticationFailureEvent(
    val authorization: String,
)
