/*
 * Gives a view's center in its parent's coordinates: its left and top edges plus half its size.
 */
@file:JvmName("HandlerCustomViewKt")

package com.lorranex.cloudgame.handler

import android.view.View

fun View.valueX(): Float {
    return this.left.toFloat() + (this.width / 2.toFloat())
}

fun View.valueY(): Float {
    return this.top.toFloat() + (this.height / 2.toFloat())
}
