/*
 * Serializable holder for two float axis values, both starting at zero.
 */
package com.lorranex.cloudgame.handler.entity

import java.io.Serializable

class HandlerGamePallEntity : Serializable {

    var AXIS_X :Float = 0F
    var AXIS_Y :Float = 0F

}
