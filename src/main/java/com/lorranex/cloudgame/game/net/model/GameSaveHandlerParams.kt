package com.lorranex.cloudgame.game.net.model

import com.google.gson.JsonObject

/**
 * A pad layout as the editor saves it (its JSON), sent to POST /api/v1/client/gamepad; id 0 is a
 * new layout.
 */
class GameSaveHandlerParams {
    var id = 0
    var game_id = 0
    var name: String? = null
    var pad_type = 0
    var screen_width = 0
    var screen_height = 0
    var buttons: List<JsonObject>? = null
}
