package rpc.dw.android.data

/**
 * A callback may be held without a navigation context, hence nullable.
 */
data class PendingWechatCallback(
    val event: AuthProviderEvent,
    val navigation: LoginNavigationContext?,
)
