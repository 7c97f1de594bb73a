package com.lorranex.cloudgame.game.net.model.game

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

/**
 * Body of GET /api/v1/client/user/account/balance, passed to the caller as it is.
 */
class GameBalanceModel : ComBaseResponse()
