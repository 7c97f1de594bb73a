/*
 * Fields for adding a key layout: a config string plus game id, width and height, all nullable
 * strings.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GamesAddKeyParams : BaseModelEntry() {
    var config: String? = null
    var game_id: String? = null
    var width: String? = null
    var height: String? = null
}
