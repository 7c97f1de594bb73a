/*
 * Response wrapper whose data field may hold a value of any type.
 */
package com.lorranex.cloudgame.lianyun.net

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class LianYunStringResponse: ComBaseResponse() {
    var data: Any? = null
}
