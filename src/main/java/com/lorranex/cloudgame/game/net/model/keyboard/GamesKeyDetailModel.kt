/*
 * Describes one control: its type, visibility, position and size, each kept next to a matching
 * default value. Every field is a nullable string, so numbers arrive as text and must be parsed
 * before use.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GamesKeyDetailModel : BaseModelEntry() {
    var type: String? = null
    var visible: String? = null
    var positionX: String? = null
    var positionY: String? = null
    var width: String? = null
    var height: String? = null
    var defaultVisible: String? = null
    var defaultX: String? = null
    var defaultY: String? = null
    var defaultWidth: String? = null
    var defaultHeight: String? = null
}
