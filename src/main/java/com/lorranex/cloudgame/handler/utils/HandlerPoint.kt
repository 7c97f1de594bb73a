package com.lorranex.cloudgame.handler.utils

/**
 * A point on the pad's views (touch and stick centres).
 */
class HandlerPoint(var x: Double, var y: Double)
