/*
 * Two fixed modes for entering authentication; `when` over them can be exhaustive.
 */
package rpc.dw.android.model

enum class AuthEntryMode {
    ONE_KEY,
    PHONE_FALLBACK,
}
