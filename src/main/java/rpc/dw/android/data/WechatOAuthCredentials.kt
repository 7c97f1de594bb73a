/*
 * Holds an open ID and its access token together as one immutable value.
 */
package rpc.dw.android.data

internal data class WechatOAuthCredentials(
    val openId: String,
    val accessToken: String,
)
