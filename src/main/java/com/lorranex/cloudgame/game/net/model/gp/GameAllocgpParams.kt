/*
 * Request fields for an allocation; game_mode starts at 1 and version at "2.0" unless reassigned.
 */
package com.lorranex.cloudgame.game.net.model.gp

class GameAllocgpParams {
    var game_id = 0
    var room_id = 0
    var game_mode = 1
    var version = "2.0"
}
