package com.lorranex.cloudgame.handler.model

/**
 * A gamepad layout as the backend stores it (Gson). id 0 means the layout's default_* geometry
 * applies; pad_type 1 is the gamepad, 2 keyboard and mouse.
 */
class HandlerDataModel {
    var id: Int = 0
    var name: String? = null
    var game_id: Int = 0
    var pad_type: Int = 0
    var default_screen_width: Int = 0
    var default_screen_height: Int = 0
    var screen_width: Int = 0
    var screen_height: Int = 0
    var buttons: MutableList<HandlerButtonParams> = ArrayList()
}
