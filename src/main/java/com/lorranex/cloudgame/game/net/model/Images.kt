/*
 * Describes one image of a flash-sale entry by its type and URL string.
 */
package com.lorranex.cloudgame.game.net.model

class Images {
    // 类型
    val type = ""

    // 地址
    val url = ""
}
