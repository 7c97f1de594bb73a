package com.lorranex.cloudgame.game.model

import com.google.gson.JsonObject
import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * Body of GET /api/v1/client/gamepad/basic: the keys the pad editor offers, kept as JSON.
 */
class GameBasicHandlerPadListModel : ComBaseResponse() {
    var data: List<JsonObject> = emptyList()
}
