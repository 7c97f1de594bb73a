package com.lorranex.cloudgame.common.utils;

import android.util.Log;

import com.lorranex.cloudgame.common.sp.ComSPHelper;

/**
 * The SDK's logger: writes to logcat only when the log switch of JZCloudGameInitializer (openLog)
 * is on. The return value is the text that was logged, or null when logging is off.
 */
public class ComLoggerUtils {
    private static final ComLoggerUtils INSTANCE = new ComLoggerUtils();

    private ComLoggerUtils() {
    }

    public static ComLoggerUtils getInstance() {
        return INSTANCE;
    }

    private static boolean enabled() {
        return ComBaseUtils.getAppContextSafe() != null && ComSPHelper.getSPComLogDebug();
    }

    private String log(int priority, String tag, String msg) {
        if (!enabled()) {
            return null;
        }
        Log.println(priority, tag, String.valueOf(msg));
        return msg;
    }

    public String DShort(String tag, String msg) {
        return log(Log.DEBUG, tag, msg);
    }

    public String IShort(String tag, String msg) {
        return log(Log.INFO, tag, msg);
    }

    public String WShort(String tag, String msg) {
        return log(Log.WARN, tag, msg);
    }

    public String EShort(String tag, String msg) {
        return log(Log.ERROR, tag, msg);
    }

    public String e(String tag, String msg) {
        return log(Log.ERROR, tag, msg);
    }
}
