/*
 * Data for one touch point; onTouchEvent serializes it with Gson, so these field names become the
 * JSON keys.
 */
package com.lorranex.cloudgame.handler.model

class HandlerTouchParams {
    var action: Int = 0

    var pointer_id = 1

    var screen_x: Int = 0

    var screen_y: Int = 0

    var video_x: Int = 0

    var video_y: Int = 0

    var pressure: Double = 0.0

    var rotation: Int = 0

    var touch_posx: Int = 0

    var touch_posy:Int = 0
}
