/*
 * Static Android helpers for the queue app. isAppInBackground scans running processes for a
 * foreground one that lists this package. checkAppHomeByPhone compares the top task's package with
 * the package list from getPhoneHomePackageName, which queries activities handling the home
 * intent. getAppOpenIntentByPackageName builds an explicit launcher intent for a package, or
 * returns null when none matches. dip2px converts dp to px with the system display metrics rather
 * than any context's.
 */
package com.lorranex.cloudgame.gamequeue.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 排队app通用功能
 */
public class GQUtils {

    /**
     * 判断app是否处于后台
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as true and only becomes false when a match is found, so an empty process list
        // reports background.
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only processes at foreground importance count; a visible but not foreground process
            // leaves the result true.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // One process can host several packages, so the whole pkgList is checked against
                // this app's package name.
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * dp转px公式
     * @param dp
     * @return
     */
    public static float dip2px(float dp) {
        // Uses the system resources' display metrics, so no context is needed; at density 2.0, dp
        // 10 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * @Description 判断手机当前最上层的 app 是否为桌面（Home）应用
     */
    public static boolean checkAppHomeByPhone(Context mContext) {

        // 获取到手机当前正在运行的 app 包名
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, which is the one compared with the home
        // packages.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // Since Android 5 only this app's own tasks are listed; with none, no home app is on top.
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        // Despite the variable name, this holds the top activity's package name, since the home
        // list holds package names.
        String topActivityClassName = runningTaskInfo.topActivity.getPackageName();

        // 获取到手机上的所有 Home 包名
        List<String> validPackages = getPhoneHomePackageName(mContext);

        // 判断当前包名的状态
        return validPackages.contains(topActivityClassName);
    }

    /**
     * 获取手机上所有桌面（Home）应用的包名
     *
     * @param context
     */
    public static List<String> getPhoneHomePackageName(Context context) {
        // With a null context it returns null rather than an empty list, so callers passing a
        // nullable context must check.
        if (context == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which home
        // launchers declare, so each one adds its package once per matching activity.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfo) {
            names.add(info.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 根据包名获取启动应用的Intent
     *
     * @param context
     * @param packageName
     */
    public static Intent getAppOpenIntentByPackageName(Context context,String packageName) {

        // Stays null unless a launcher activity of packageName is found, and that null is what
        // makes the method return null.
        String mainAct = null;
        PackageManager packageManager = context.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These flags travel with the returned intent, so it starts in a new task and can bring an
        // existing task back to the front.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);     //获取所有符合MAIN，LAUNCHER的Activity
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            // The first launcher activity of the package wins; a package with several launcher
            // entries gets only the one listed first.
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }

        }
        Intent intent = null;
        if (TextUtils.isEmpty(mainAct)) {
            return intent;
        }
        ComponentName componentName = new ComponentName(packageName, mainAct);
        // The shared mainIntent is reused, so the result keeps the MAIN action, LAUNCHER category
        // and flags, and setComponent makes it explicit to packageName and mainAct.
        intent = mainIntent;
        intent.setComponent(componentName);

        return intent;

    }

}
