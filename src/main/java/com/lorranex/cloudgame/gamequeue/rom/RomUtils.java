package com.lorranex.cloudgame.gamequeue.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay ("draw over other apps") permission per ROM. Since Android 6 every ROM answers the
 * system check and opens the system settings page for this app; the ROM classes keep their names
 * for the callers of each ROM.
 */
public class RomUtils {

    public static boolean checkIsMeizuRom() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
