/*
 * Kills the current process by pid, then calls System.exit as a fallback.
 */
package com.lorranex.cloudgame.common.utils;

import android.os.Process;

/**
 * Ends the app's process.
 */
public class ComSystemExit {
    public static void systemExite(int status) {
        Process.killProcess(Process.myPid());
        System.exit(status);
    }
}
