package com.lorranex.cloudgame.handler.utils

/**
 * A touch point in a view's coordinates.
 */
class HandlerPoint(var x: Double, var y: Double)
