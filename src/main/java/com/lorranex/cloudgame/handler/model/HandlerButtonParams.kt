package com.lorranex.cloudgame.handler.model

/**
 * One control of a pad layout (Gson, snake_case as the server sends it). Sizes and positions are in
 * units of the layout's default screen; position_x/position_y is the control's centre. The default_*
 * fields keep the layout's original values for the editor's reset.
 */
class HandlerButtonParams {
    var id = 0
    var name: String? = null
    var display_name: String = ""
    var display_text: String? = null
    var key_type = 0
    var style = 0
    var code = 0
    var value = 0
    var combo: String? = null
    var operation = 4
    var angle = 0f
    var alpha = 1f
    var visible = 1
    var width = 0f
    var height = 0f
    var position_x = 0f
    var position_y = 0f
    var default_id = 0
    var default_name: String? = null
    var default_display_name: String = ""
    var default_display_text: String? = null
    var default_key_type = 0
    var default_style = 0
    var default_code = 0
    var default_value = 0
    var default_combo: String? = null
    var default_operation = 4
    var default_angle = 0f
    var default_alpha = 1f
    var default_visible = 1
    var default_width = 0f
    var default_height = 0f
    var default_position_x = 0f
    var default_position_y = 0f
}
