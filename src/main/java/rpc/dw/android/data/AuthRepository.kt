package rpc.dw.android.data

/**
 * Takes 4 to 6 digits. Leading zeros are lost, so "0123" becomes 123.
 */
internal fun numericSmsCode(code: String): Int {
    require(code.length in 4..6 && code.all(Char::isDigit)) { "短信验证码格式不正确" }
    return code.toInt()
}
