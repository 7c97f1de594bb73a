/*
 * Holds mutable game control settings: each field starts at zero or empty text, except the three
 * sensitivities, which start at 100, and game_default_stick, which starts at 1.
 */
package com.lorranex.cloudgame.game.menu.setting.control

class GameControlModel {
    var game_default_mouse = 0
    var game_mouse_click = 0
    var game_mouse_double_click = 0
    var game_default_control: String = ""
    var game_control_option: String = ""
    var game_mouse_model: String = ""
    var game_mouse_sensitivity = 100
    var game_default_stick = 1
    var game_stick_model: String = ""
    var game_stick_sensitivity = 100
    var game_move_stick_sensitivity = 100
}
