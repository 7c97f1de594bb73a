package com.lorranex.cloudgame

/**
 * Login outcome; a failure carries both a numeric code and a message.
 */
interface JzCloudGameLoginCallback {
    // Sdk 登录成功
    fun onLoginSuccess()

    // Sdk 登录失败
    fun onLoginFailed(errorCode: Int, errorMsg: String)
}
