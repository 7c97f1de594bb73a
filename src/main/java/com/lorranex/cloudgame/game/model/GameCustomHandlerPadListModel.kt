package com.lorranex.cloudgame.game.model

import com.google.gson.JsonObject
import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * Body of GET /api/v1/client/gamepad/custom and /default: the pad layouts of a game, each kept as
 * its JSON, which HandlerShowButtonsView parses.
 */
class GameCustomHandlerPadListModel : ComBaseResponse() {
    var data: List<JsonObject> = emptyList()
}
