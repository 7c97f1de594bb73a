/*
 * Checks whether this app may post notifications by calling non-public platform APIs through
 * reflection. The public isNotificationEnabled reads the OP_POST_NOTIFICATION op code from
 * AppOpsManager, then asks checkOpNoThrow about this app's uid and package, and returns true only
 * for MODE_ALLOWED. The private path instead asks the notification service itself through
 * areNotificationsEnabledForPackage. The two paths treat failure oppositely: the private one
 * answers true on any exception, the public one answers false.
 */
package com.lorranex.cloudgame.gamequeue.notification;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * des:获取排队所用到的辅助方法
 */
public class GQNotificationUtils {

    private static final String CHECK_OP_NO_THROW  = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION  = "OP_POST_NOTIFICATION";

    private boolean checkAppNotificationStatus(Context context) {
        return isEnableV26(context);
    }

    private boolean isEnableV26(Context context) {
            try {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // getService is not public, so setAccessible is needed before invoking it to reach
                // the service object behind NotificationManager.
                Method method = mNotificationManager.getClass().getDeclaredMethod("getService");
                method.setAccessible(true);
                Object iNotificationManager = method.invoke(mNotificationManager);
                method = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                method.setAccessible(true);
                return (boolean) method.invoke(iNotificationManager, context.getApplicationContext().getPackageName(), context.getApplicationInfo().uid);
            } catch (Exception e) {
                // Any reflection failure is treated as notifications enabled.
                return true;
            }
    }


    /**
     * 判断通知是否开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            // Looking the class up by its own name yields AppOpsManager.class itself.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored and any argument works.
            int value = (Integer) opPostNotificationValue.get(Integer.class);

            // The boxed result is unboxed for the comparison, so this compares values, not
            // references.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
                    == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed lookup counts as notifications disabled.
        return false;
    }

}
