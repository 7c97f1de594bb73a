/*
 * Interpolates linearly between two Points for an animator, truncating each coordinate toward
 * zero.
 */
package com.lorranex.cloudgame.handler.utils

import android.animation.TypeEvaluator
import android.graphics.Point

class HandlerFloatTypeEvaluator:TypeEvaluator<Point> {
    override fun evaluate(fraction: Float, startValue: Point?, endValue: Point?): Point {
        startValue as Point
        endValue as Point
        // Example: start (0,0), end (10,-5) and fraction 0.55 give 5.5 and -2.75, which are
        // returned as (5,-2).
        val x = startValue.x + fraction * (endValue.x - startValue.x)
        val y = startValue.y + fraction * (endValue.y - startValue.y)
        return Point(x.toInt(), y.toInt())
    }
}
