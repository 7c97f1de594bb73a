/*
 * Results that the sign-in providers report, as one sealed set so a collector's when can cover
 * every case. QQ results carry the navigation stored with their attempt; a WeChat result travels
 * in a PendingWechatCallback that holds its navigation.
 */
package rpc.dw.android.data

internal sealed interface AuthProviderEvent {
    data class WechatCode(
        val code: String,
    ) : AuthProviderEvent

    data class QqToken(
        val appId: String,
        val openId: String,
        val accessToken: String,
        val navigation: LoginNavigationContext? = null,
    ) : AuthProviderEvent

    data class QqCancelled(
        val navigation: LoginNavigationContext? = null,
    ) : AuthProviderEvent

    data class QqFailed(
        val message: String,
        val navigation: LoginNavigationContext? = null,
    ) : AuthProviderEvent

    data class OneKeyToken(
        val phoneToken: String,
        val accessToken: String,
    ) : AuthProviderEvent

    /**
     * notifyUser is set to false when no activity or context is attached and when the number
     * prefetch fails.
     */
    data class OneKeyUnavailable(
        val message: String,
        val notifyUser: Boolean = true,
    ) : AuthProviderEvent

    data object Cancelled : AuthProviderEvent

    data class Failed(
        val message: String,
    ) : AuthProviderEvent
}
