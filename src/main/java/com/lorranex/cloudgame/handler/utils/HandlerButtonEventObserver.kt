/*
 * Two callbacks: a key code with a press value, or a key code with six integer values; every
 * parameter defaults to zero.
 */
package com.lorranex.cloudgame.handler.utils

interface HandlerButtonEventObserver {
    fun onButtonEvent(keyCode: Int = 0, press: Int = 0)

    //扳机键和摇杆事件传递
    fun onValueChanged(
        keyCode: Int = 0,
        value1: Int = 0,
        value2: Int = 0,
        value3: Int = 0,
        value4: Int = 0,
        value5: Int = 0,
        value6: Int = 0
    )
}
