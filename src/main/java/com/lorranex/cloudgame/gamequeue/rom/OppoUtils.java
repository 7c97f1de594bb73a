package com.lorranex.cloudgame.gamequeue.rom;

import android.content.Context;

/**
 * Overlay permission on ColorOS (see RomUtils).
 */
public class OppoUtils extends RomUtils {
    public static void applyOppoPermission(Context context) {
        applyPermission(context);
    }
}
