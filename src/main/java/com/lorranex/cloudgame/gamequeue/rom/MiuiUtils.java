package com.lorranex.cloudgame.gamequeue.rom;

import android.content.Context;

/**
 * Overlay permission on MIUI (see RomUtils).
 */
public class MiuiUtils extends RomUtils {
    public static void applyMiuiPermission(Context context) {
        applyPermission(context);
    }
}
