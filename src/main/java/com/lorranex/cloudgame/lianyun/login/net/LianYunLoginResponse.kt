/*
 * Response wrapper for third-party login whose data holds the returned user model, or null.
 */
package com.lorranex.cloudgame.lianyun.login.net

import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.login.model.LianYunUserLoginModel

class LianYunLoginResponse: ComBaseResponse() {
    var data: LianYunUserLoginModel? = null
}
