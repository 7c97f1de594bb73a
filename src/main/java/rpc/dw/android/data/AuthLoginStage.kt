/*
 * Names the login steps that AuthLoginTrace times and logs.
 */
package rpc.dw.android.data

internal enum class AuthLoginStage {
    WECHAT_EXCHANGE,
    BACKEND_LOGIN,
    SESSION_COMMIT,
}
