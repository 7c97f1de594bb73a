/*
 * Stand-in of Umeng's analytics SDK, common part (not the vendor's code): it keeps in memory what a
 * run has given it and reports to no server. It collects only after init with the privacy policy
 * granted; a grant withdrawn stops it. isCollecting, appKey and channel tell what it holds.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean granted;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static synchronized void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static synchronized void submitPolicyGrantResult(Context context, boolean granted) {
        UMConfigure.granted = granted;
        if (!granted) initialized = false;
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (!granted) return;
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
    }

    public static synchronized boolean isCollecting() {
        return initialized && granted;
    }

    public static synchronized String appKey() {
        return appKey;
    }

    public static synchronized String channel() {
        return channel;
    }
}
