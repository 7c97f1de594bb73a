/*
 * Key code constants in two groups, with the arrow keys and the digit keys two, four, six and
 * eight in the VK block and the letter keys W, S, A and D in the CODE block.
 */
package com.lorranex.cloudgame.handler.utils

object KeyboardCodeUtils {

    /*************************** VK !!!! */
    const val KEY_VK_UP = 0x26
    const val KEY_VK_DOWN = 0x28
    const val KEY_VK_LEFT = 0x25
    const val KEY_VK_RIGHT = 0x27
    const val KEY_VK_SIX = 0x36
    const val KEY_VK_TWO = 0x32
    const val KEY_VK_FOUR = 0x34
    const val KEY_VK_EIGHT = 0x38
    /*************************** CODE !!!! */
    const val KEY_CODE_W = 0x57
    const val KEY_CODE_S = 0x53
    const val KEY_CODE_A = 0x41
    const val KEY_CODE_D = 0x44

}
