/*
 * Receives API outcomes, each tagged with the request type string.
 */
package com.lorranex.cloudgame.lianyun.net

interface LianYunApiCallback {
    fun onSuccess(requestType: String, result: Any)

    fun onFail(requestType: String, err: String?)
}
