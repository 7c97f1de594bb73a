/*
 * Mutable holder for one move: two float pairs, an origin flag and a key value, defaulting to zero
 * or false.
 */
package com.lorranex.cloudgame.handler.utils

class HandlerMouseTouchMoveEvent(
    var px : Float = 0f,
    var py : Float = 0f,
    var vx : Float = 0f,
    var vy : Float = 0f,
    var origin : Boolean = false,
    var keyValue : Int = 0
)
