package com.lorranex.cloudgame.handler.model

/**
 * The older layout model that handler/test builds with HandlerButtonDataParams.
 */
class HandlerGamePadViewModel {
    var originalScreenWidth: Int = 0
    var originalScreenHeight: Int = 0
    var controller: Int = 0
    var buttonViewList: MutableList<HandlerButtonDataParams> = ArrayList()
}
