/*
 * Holds an AuthProfile together with a token string.
 */
package rpc.dw.android.data

data class PendingAuthentication(val profile: AuthProfile, val token: String)
