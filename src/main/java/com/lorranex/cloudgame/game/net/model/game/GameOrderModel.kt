package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * Body of POST /api/v1/client/order; only its code is read.
 */
class GameOrderModel : ComBaseResponse()
