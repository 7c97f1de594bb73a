/*
 * Mutable holder for one click: two float pairs, a click type and a key value, all defaulting to
 * zero.
 */
package com.lorranex.cloudgame.handler.utils

class HandlerMouseTouchClickEvent(
    var px : Float = 0.0f,
    var py : Float = 0.0f,
    var vx : Float = 0.0f,
    var vy : Float = 0.0f,
    var clickType : Int = 0,
    var keyValue : Int = 0
)
