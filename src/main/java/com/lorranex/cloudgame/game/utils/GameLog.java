/*
 * Writes Android log messages only while a stored debug flag is on, always under the one tag
 * TAG_HTTP.
 */
package com.lorranex.cloudgame.game.utils;

import android.util.Log;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

public class GameLog {

    /**
     * Read once at class load from the preference COM_LOG_DEBUG, default false; being public and
     * not final, it can be switched at runtime.
     */
    public static boolean ISDEBUG = ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "COM_LOG_DEBUG", false);// 是否记录log
    public static String TAG_HTTP = "tag_http";

    public GameLog() {
    }

    public static void z(String msg) {
        if (ISDEBUG) {
            Log.i(TAG_HTTP, msg);
        }
    }

    /**
     * The caller's tag becomes a message prefix, e.g. i("Net", "ok") logs "Net,ok" at info level.
     */
    public static void i(String tag, String msg) {
        if (ISDEBUG) {
            Log.i(TAG_HTTP, tag + "," + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (ISDEBUG) {
            Log.d(TAG_HTTP, tag + "," + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (ISDEBUG) {
            Log.e(TAG_HTTP, tag + "," + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (ISDEBUG) {
            Log.v(TAG_HTTP, tag + "," + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (ISDEBUG) {
            Log.w(TAG_HTTP, tag + "," + msg);
        }
    }

}
