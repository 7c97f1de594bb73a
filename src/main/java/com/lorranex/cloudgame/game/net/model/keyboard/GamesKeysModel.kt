/*
 * Sizes with their defaults, plus a GamesKeyModel button map. Every property has a private setter,
 * so code outside this class can read them but never assign them.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GamesKeysModel : BaseModelEntry() {
    var width: String? = null
        private set
    var height: String? = null
        private set
    var defaultWidth: String? = null
        private set
    var defaultHeight: String? = null
        private set
	var buttonKeyMap: GamesKeyModel? = null
		private set
}
