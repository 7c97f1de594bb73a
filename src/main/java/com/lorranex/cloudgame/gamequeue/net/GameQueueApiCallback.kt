/*
 * Reports a request's outcome by requestType: a ComBaseResponse on success, or a nullable error
 * string.
 */
package com.lorranex.cloudgame.gamequeue.net

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

interface GameQueueApiCallback {
    fun onSuccess(requestType: String, result: ComBaseResponse)
    fun onFail(requestType: String, err: String?)
}
