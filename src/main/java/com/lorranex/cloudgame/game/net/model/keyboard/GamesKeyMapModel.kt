/*
 * Pairs a nullable id with a GamesKeysModel that carries the button layout.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GamesKeyMapModel : BaseModelEntry() {
    var id: Int? = null
	var button: GamesKeysModel? = null
}
