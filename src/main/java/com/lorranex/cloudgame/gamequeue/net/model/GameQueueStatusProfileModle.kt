/*
 * Holds a session profile's server, URL, status, game, user, device and token fields as strings
 * defaulting to empty.
 */
package com.lorranex.cloudgame.gamequeue.net.model

class GameQueueStatusProfileModle {
    var gs_ip: String = ""
    var url: String = ""
    var status: String = ""
    var game_id: String = ""
    var id: String = ""
    var user_id: String = ""
    var gs_id: String = ""
    var token: String = ""
    var device_id: String = ""
    var update_time: String = ""
}
