package com.lorranex.cloudgame.gamequeue.rom;

/**
 * Overlay permission on Meizu ROMs (see RomUtils).
 */
public class MeizuUtils extends RomUtils {
}
