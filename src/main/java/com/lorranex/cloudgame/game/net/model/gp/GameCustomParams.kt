/*
 * A read-only pair of game id and pad type, both passed as strings.
 */
package com.lorranex.cloudgame.game.net.model.gp

class GameCustomParams(val game_id: String, val pad_type: String)
