/*
 * Names four actions: sending a code, or a phone, WeChat or QQ login.
 */
package rpc.dw.android.ui.screens

internal enum class PendingAgreementAction {
    SEND_CODE,
    PHONE_LOGIN,
    WECHAT_LOGIN,
    QQ_LOGIN,
}
