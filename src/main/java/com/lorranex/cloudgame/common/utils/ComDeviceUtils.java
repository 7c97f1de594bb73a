/*
 * Reads display metrics, the app's own package version, and build and CPU facts, querying the
 * system on every call and keeping no state. Both version getters go through packageInfo, which
 * turns a failed lookup into null, so they fall back to 0 or an empty string.
 */
package com.lorranex.cloudgame.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device and package facts.
 */
public class ComDeviceUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra details such as activities or permissions.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.getLongVersionCode() : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getCPUCores() {
        // Counts the processors available to the VM at this moment, which can be fewer than the
        // device has.
        return Runtime.getRuntime().availableProcessors();
    }
}
