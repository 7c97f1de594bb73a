package com.lorranex.cloudgame.gamequeue.rom;

/**
 * Overlay permission on Qiku ROMs (see RomUtils).
 */
public class QikuUtils extends RomUtils {
}
