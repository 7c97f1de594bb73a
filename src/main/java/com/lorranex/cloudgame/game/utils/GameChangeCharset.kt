package com.lorranex.cloudgame.game.utils

import java.nio.charset.StandardCharsets

/**
 * Text from the game server (the pay notice's parameters) as UTF-8.
 */
object GameChangeCharset {
    @JvmStatic
    fun toUTF_8(str: String?): String? = str?.let { String(it.toByteArray(StandardCharsets.UTF_8), StandardCharsets.UTF_8) }
}
