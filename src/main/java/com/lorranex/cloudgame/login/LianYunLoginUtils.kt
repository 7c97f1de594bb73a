package com.lorranex.cloudgame.login

import com.lorranex.cloudgame.lianyun.net.LianYunApiCallback
import com.lorranex.cloudgame.login.model.LianYunUserLoginModel
import com.lorranex.cloudgame.login.net.LianYunLoginLoader

/**
 * The SDK's login with a partner account ("lianyun"): exchanges the partner's openId for a user of
 * the cloud service through LianYunLoginLoader.
 */
class LianYunLoginUtils private constructor() {

    fun actLianYunLoginByThird(
        channelCode: String?, appId: String?, openId: String?, accessToken: String?, d3Type: String?,
        callback: LianYunLoginThird
    ) {
        LianYunLoginLoader.thirdLogin(channelCode, appId, openId, accessToken, d3Type, object : LianYunApiCallback {
            override fun onSuccess(requestType: String, result: Any) {
                callback.lianYunLoginResultThird(result as LianYunUserLoginModel)
            }

            override fun onFail(requestType: String, err: String?) {
                callback.lianYunLoginFail(LOGIN_FAILED, err)
            }
        })
    }

    companion object {
        /** Code reported to lianYunLoginFail: the loader reports failures by message only. */
        const val LOGIN_FAILED = -1

        private val instance = LianYunLoginUtils()

        @JvmStatic
        fun getInstance(): LianYunLoginUtils = instance
    }
}
