/*
 * Holds one allocation result: ids, game mode, TCP and UDP ports, a session id, and token and
 * gp_ip, which stay null until set.
 */
package com.lorranex.cloudgame.game.net.model.gp

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GameAllocgpItemModel: BaseModelEntry() {
    var game_id = 0L
    var game_extra_id = 0
    var gp_id = 0L
    var gs_id = 0
    var gsm_id = 0
    var game_mode = 0
    var tcp_port = 0
    var udp_port = 0
    var session_id = ""
    var token: String? = null
    var gp_ip: String? = null
}
