package com.lorranex.cloudgame.login

import com.lorranex.cloudgame.login.model.LianYunUserLoginModel

/**
 * Result of the third-party login: the logged-in user (with id and token), or a failure.
 */
interface LianYunLoginThird {
    fun lianYunLoginResultThird(lianYunUserLoginModel: LianYunUserLoginModel)

    fun lianYunLoginFail(code: Int, msg: String?)
}
