/*
 * Static typed get and put pairs over one private preferences file. Each call looks the file up
 * again through the context, and each getter returns defValue when the key is absent.
 */
package com.lorranex.cloudgame.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file. Every value the SDK keeps (ComSPHelper, GameQueueSPHelper, the
 * game settings) is stored here under its key.
 */
public class ComSPUtils {
    private static final String FILE_NAME = "lorranex_cloudgame_sp";

    /**
     * Android caches SharedPreferences by name within a process, so this repeated lookup does not
     * reread the file. MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later get in the
        // same process sees the value. Each process keeps its own in-memory copy.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}
