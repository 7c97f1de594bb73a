/*
 * Wraps Android framework queries and screen-opening intents in static helpers that take a
 * Context, Activity or Window from the caller and keep no state of their own. Lookups through
 * ActivityManager and PackageManager read running processes and services, manifest meta-data,
 * provider authorities and launcher entries. Many of them turn missing input or a caught exception
 * into an empty string, null or false instead of throwing. The permission helpers come in pairs: a
 * check, such as the overlay or install-sources test, and a method that opens the matching
 * settings screen with startActivityForResult, so the caller can check again in onActivityResult
 * under its own request code.
 */
package com.lorranex.cloudgame.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * des: 手机相关的工具类
 */
public class ComSystemUtils {

    /**
     * 获取指定进程id对应的进程名
     *
     * @param context 上下文
     * @param pid     进程id
     * @return 进程名，找不到时为空字符串
     */
    public static String getProcessName(Context context, int pid) {
        // Returns the name of the first running-process entry whose pid matches. A null context, a
        // null list, no match or any exception gives the empty string, so callers never get null
        // here.
        String processName = "";
        if (context == null) {
            return processName;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return processName;
            }
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
            return processName;
        } catch (Exception e) {
            return processName;
        }
    }

    /**
     * 跳转浏览器
     */
    public static void openAppBrower(Context context, String url) {
        try {
            // A null or empty url returns without launching. Any exception from startActivity,
            // such as no installed app being able to view the URI, is swallowed, so the caller
            // gets no signal.
            if (TextUtils.isEmpty(url)) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    /**
     * 跳转浏览器
     */
    public static void openAppBrower(Context context, String url, String packageName, String className) {
        // Names one explicit activity by package and class instead of letting the system pick a
        // handler. This overload has no try block, so an exception from startActivity reaches the
        // caller.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setClassName(packageName, className);
        context.startActivity(intent);

    }

    /**
     * 判断当前进程的名字
     *
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        // Unlike the pid overload, this one returns null rather than "" for a null context, an
        // empty process list, or no entry matching the calling process's own pid.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.size() == 0) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * 检查设备是否有虚拟按键（如果有，那么在点击输入框的时候要展示其高度）
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework boolean resource by name in the "android" package. getIdentifier
        // gives 0 when the device has no such resource, which leaves the default of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection. Its static get(String) is invoked with
            // the class object as receiver, which a static call ignores.
            @SuppressLint("PrivateApi") Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The property overrides the resource value: "1" clears the flag and "0" sets it. Any
            // other value, including an empty or unset property, keeps the resource answer, and so
            // does a reflection failure caught below.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 判断是否有悬浮权限
     *
     * @param context
     * @return
     */
    public static boolean checkDrawOverLays(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断是否有 安装外部应用 权限 android 8.0 才添加的 权限
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean checkInstallPermission(Context context) {
        // Before API 26 the method returns true without asking PackageManager, because
        // canRequestPackageInstalls exists only from that level. From 26 on, it reports whether
        // this app may request package installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = context.getPackageManager();
            return pm.canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 打开 应用详细设置
     *
     * @param activity
     * @param requestCode
     */
    public static void openAppDetailSetting(Activity activity, int requestCode) {
        // The "package:" URI limits the settings screen to this app. The outcome arrives in the
        // activity's onActivityResult under requestCode, where the caller can check the permission
        // again.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开 悬浮窗权限
     *
     * @param activity
     * @param requestCode
     */
    public static void otOpenDrawOverlays(Activity activity, int requestCode) {
        // Pairs with checkDrawOverLays: open this screen, then call the check again in
        // onActivityResult to see what the user chose.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageURI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转 安装权限 页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void toInstallPermissionSettingIntent(Activity activity, int requestCode) {
        // The annotation requires API 26, so callers should reach this only after a version check
        // like the one in checkInstallPermission.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取指定activity-meta-data中的参数值
     *
     * @param context   上下文
     * @param className activity 类名
     * @param key       其中的key值
     * @return value 值
     */
    public static String getActivityPlaceHolder(Context context, String className, String key) {
        String value = "";
        try {
            // The activity is looked up in this app's own package, so className must be the full
            // name of an activity declared there. Empty arguments, an undeclared activity
            // (NameNotFoundException), an activity with no meta-data (a null bundle) or a missing
            // key all end as "", through the early return, the catch or the getString default.
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
                return value;
            }
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            PackageManager packageManager = context.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo != null) {
                Bundle metaData = activityInfo.metaData;
                // getString with a default also returns "" when the key exists but holds a
                // non-String value, such as an integer meta-data entry.
                value = metaData.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * 获取清单文件中指定标签的内容module
     *
     * @param context 应用上下文
     * @param metaKey 在key meta-data 中的key值
     * @return value 值
     */
    public static String getPlaceHolderValue(Context context, String metaKey) {
        String value = "";
        try {
            // Same lookup as the component variants, but it reads the meta-data of the application
            // element itself.
            if (context == null || TextUtils.isEmpty(metaKey)) {
                return value;
            }
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                value = metaData.getString(metaKey, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return 应用名称，获取失败时为 null
     */
    public static synchronized String getAppName(Context context) {
        // The method is synchronized on the class, so concurrent calls run one at a time. It
        // resolves the label through its string resource id, and any exception while reading the
        // package info or the resource returns null, not the empty initial value.
        String appName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return appName;
    }

    /**
     * 获取配置的 FileProvider 提供的 authority 值
     *
     * @param context 上下文
     * @param name    清单文件中配置的 name 值(例如：androidx.core.content.FileProvider)
     * @return authority
     */
    public static String getProviderAuthority(Context context, String name) {
        String authority = "";
        try {
            // Returns the authority attribute of a provider declared in this package. Empty input,
            // an undeclared provider or any exception gives "". A provider that declares several
            // authorities yields them as one semicolon-separated string.
            if (context == null || TextUtils.isEmpty(name)) {
                return authority;
            }
            ComponentName componentName = new ComponentName(context.getPackageName(), name);
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo providerInfo = packageManager.getProviderInfo(componentName, PackageManager.GET_META_DATA);
            if (providerInfo != null) {
                authority = providerInfo.authority;
            }
        } catch (Exception e) {
        }
        return authority;
    }

    /**
     * 获取当前应用的包名
     *
     * @param context
     * @return
     */
    public static String getApplicationId(Context context) {
        // A null context gives "" rather than null. Otherwise the package name comes from the
        // context's ApplicationInfo.
        if (context != null) {
            return context.getApplicationInfo().packageName;
        }
        return "";
    }

    /**
     * 获取provider-meta-data中的参数值
     *
     * @param context   上下文
     * @param className provider 类名
     * @param key       其中的key值
     * @return value 值
     */
    public static String getProviderPlaceHolder(Context context, String className, String key) {
        String value = "";
        try {
            // Same pattern as getActivityPlaceHolder, but the class is looked up as a provider, so
            // a class declared only as an activity or service is not found and gives "".
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
                return value;
            }
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo providerInfo = packageManager.getProviderInfo(componentName, PackageManager.GET_META_DATA);
            if (providerInfo != null) {
                Bundle metaData = providerInfo.metaData;
                value = metaData.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取service-meta-data中的参数值
     *
     * @param context   上下文
     * @param className service 类名
     * @param key       其中的key值
     * @return value 值
     */
    public static String getServicePlaceHolder(Context context, String className, String key) {
        String value = "";
        try {
            // Service variant of the same meta-data lookup. Any failure, including an absent
            // meta-data bundle, returns "".
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
                return value;
            }
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            PackageManager packageManager = context.getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                Bundle metaData = serviceInfo.metaData;
                value = metaData.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取 receiver-meta-data中的参数值
     *
     * @param context   上下文
     * @param className receiver 类名
     * @param key       其中的key值
     * @return value 值
     */
    public static String getReceivePlaceHolder(Context context, String className, String key) {
        String value = "";
        try {
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
                return value;
            }
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            PackageManager packageManager = context.getPackageManager();
            // Receivers are described by ActivityInfo, which is why getReceiverInfo returns that
            // type.
            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo != null) {
                Bundle metaData = activityInfo.metaData;
                value = metaData.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取设备上安装的、有启动页面的应用
     */
    public static List<ApplicationInfo> getSystemAppInfo(Context context) {
        // GET_UNINSTALLED_PACKAGES widens the installed list. The launcher filter below then drops
        // every package that has no launcher activity.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ApplicationInfo> appInfoList = new ArrayList<>();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 收集有启动页面的应用包名
        final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // A package with several launcher activities goes into the set once, and the set makes
        // each membership test below a constant-time lookup.
        HashSet<String> allowPackages = new HashSet<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            allowPackages.add(resolveInfo.activityInfo.packageName);
        }

        // The result keeps the order of getInstalledApplications, not the order of the launcher
        // query.
        for (ApplicationInfo info : packages) {
            if (allowPackages.contains(info.packageName)){
                appInfoList.add(info);
            }
        }

        return appInfoList;
    }
    /**
     * 获取设备上有启动页面的应用包名
     */
    public static List<String> getSystemAppPackages(Context context) {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 收集有启动页面的应用包名
        final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        HashSet<String> allowPackages = new HashSet<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            allowPackages.add(resolveInfo.activityInfo.packageName);
        }
        // Copying out of a HashSet gives each package once, in no defined order.
        return new ArrayList<>(allowPackages);
    }

    /**
     * 隐藏 界面底部的 虚拟功能 键
     *
     * @param window
     */
    public static void hideBottomUIMenu(Window window) {
        //隐藏"状态栏",隐藏导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置沉浸式
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 判断服务是否存活
     *
     * @param context
     * @param serviceName 服务全限定名
     * @return true运行中
     */
    public static boolean isRunService(Context context, String serviceName) {
        boolean isRun = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE asks for the whole running-service list. Only the class name is compared, not
        // the package, so a same-named service class in another package also counts as running.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runInfo : services) {
            if (serviceName.equals(runInfo.service.getClassName())) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * 打开对应 qq 群
     */
    public static boolean joinQQGroup(Context context, String groupKey) {
        // groupKey is appended unchanged to the end of a fixed custom-scheme URI. true only means
        // some activity accepted the intent; false covers a missing handler or any other exception
        // from startActivity.
        Intent intent = new Intent();
        String str = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + groupKey;
        intent.setData(Uri.parse(str));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
