/*
 * Mutable holder with two pairs of float coordinates and three int fields, all of which default to
 * zero.
 */
package com.lorranex.cloudgame.handler.utils

class HandlerVirMouseClickEvent(var px: Float = 0f, var py: Float = 0f, var vx: Float = 0f, var vy: Float = 0f,
                                var key: Int = 0, var value: Int = 0, var press: Int = 0)
