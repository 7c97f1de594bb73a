package com.lorranex.cloudgame.handler.model

/**
 * A pad layout as the server and the editor keep it (Gson): its controls laid out on a default
 * screen of default_screen_width x default_screen_height. pad_type 2 is the touchpad mouse.
 */
class HandlerDataModel {
    var id = 0
    var game_id = 0
    var name: String? = null
    var pad_type = 0
    var default_screen_width = 0
    var default_screen_height = 0
    var screen_width = 0
    var screen_height = 0
    var buttons: MutableList<HandlerButtonParams> = mutableListOf()
}
