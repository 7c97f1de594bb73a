/*
 * Lists the supported login methods, each with its display label.
 */
package rpc.dw.android.data

enum class LoginMethod(val label: String) {
    PHONE("手机号"),
    ONE_KEY("一键登录"),
    WECHAT("微信"),
    QQ("QQ")
}
