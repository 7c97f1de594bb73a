/*
 * Receives the outcome of each request, tagged with a request-type string.
 */
package com.lorranex.cloudgame.game.net

/**
 * observer request callback
 */
interface GameApiCallback {
    fun onSuccess(requestType: String, result: Any)
    fun onFail(requestType: String, err: String?)
}
