/*
 * Holds an error reply's code, message, HTTP status and detail, all nullable.
 */
package com.lorranex.cloudgame.gamequeue.net.model

class GameQueueErrorModel {
    var code: Int? = null
    var msg: String? = null
    var http_code: Int? = null
    var detail: String? = null
}
