/*
 * Holds the request type tag passed to LianYunApiCallback with results.
 */
package com.lorranex.cloudgame.lianyun.net

class LianYunApiRequest {
    companion object {
        const val LY_CLIENT_USER_THIRDLOGIN_TYPE = "LY_CLIENT_USER_THIRDLOGIN_TYPE"
    }

}
