package com.lorranex.cloudgame.gamequeue.rom;

/**
 * Overlay permission on Huawei ROMs (see RomUtils).
 */
public class HuaweiUtils extends RomUtils {
}
