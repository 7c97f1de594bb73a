package com.lorranex.cloudgame.handler.model

/**
 * One control of a gamepad layout, as the backend sends it (Gson, snake_case keys). Sizes and
 * positions are in units of the layout's default_screen_*; position_* is the control's centre.
 * The default_* twins hold the layout's own values, the plain fields the user's edits.
 */
class HandlerButtonParams {
    var id: Int = 0
    var default_id: Int = 0

    // The view tag and the key the editor matches views by
    var name: String? = null
    var display_name: String = ""
    var display_text: String? = null

    // 1 pad button, 2 pad cross, 3 stick, 4 trigger, 5 key, 6 mouse button, 7 wheel, 9 WASD stick,
    // 10 WASD cross, 11 arrow stick, 12 arrow cross, 15 number cross
    var key_type: Int = 0
    var style: Int = 0

    // Windows virtual-key code of a key
    var code: Int = 0

    // XInput button bit of a pad button
    var value: Int = 0
    var combo: String? = null

    // 1 连击, 2 移动, 3 长按后锁定, 4 none
    var operation: Int = 4
    var angle: Float = 0f
    var alpha: Float = 1f

    // 1 shown, 2 hidden
    var visible: Int = 1
    var width: Float = 0f
    var height: Float = 0f
    var position_x: Float = 0f
    var position_y: Float = 0f

    var default_width: Float = 0f
    var default_height: Float = 0f
    var default_position_x: Float = 0f
    var default_position_y: Float = 0f
    var default_alpha: Float = 1f
    var default_visible: Int = 1
    var default_value: Int = 0
    var default_code: Int = 0
    var default_operation: Int = 4
    var default_angle: Float = 0f
    var default_combo: String? = null
    var default_name: String? = null
    var default_key_type: Int = 0
    var default_style: Int = 0
    var default_display_name: String = ""
    var default_display_text: String? = null
}
