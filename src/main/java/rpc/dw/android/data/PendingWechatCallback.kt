/*
 * Holds a provider event with an optional LoginNavigationContext.
 */
package rpc.dw.android.data

internal data class PendingWechatCallback(
    val event: AuthProviderEvent,
    val navigation: LoginNavigationContext?,
)
