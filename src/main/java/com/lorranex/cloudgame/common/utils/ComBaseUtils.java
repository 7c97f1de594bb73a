/*
 * Keeps SDK-wide static state. init stores an application-level context that getAppContext,
 * getString and the logger's getAppContextSafe read, and initApplication installs a single
 * lifecycle callback per process that records the launcher activity when it is created and empties
 * either activity slot when that activity is destroyed. The activities are held through
 * WeakReferences, so a stored screen can still be garbage-collected. The getters then return null
 * rather than failing.
 */
package com.lorranex.cloudgame.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the SDK's application context and the host's main and game activities. The main activity
 * is the host's launcher activity, tracked through the lifecycle callbacks registered in
 * initApplication; the game activity is set by the game screen itself.
 */
public class ComBaseUtils {
    private static Context sAppContext;
    /**
     * Starting with an empty reference instead of null lets the getters and the destroy callback
     * call get() without a null check.
     */
    private static WeakReference<Activity> sMainActivity = new WeakReference<>(null);
    private static WeakReference<Activity> sGameActivity = new WeakReference<>(null);
    /**
     * Set once under the class lock in initApplication, so the lifecycle callbacks are registered
     * at most once.
     */
    private static boolean sTracking = false;

    private ComBaseUtils() {
    }

    public static void init(Context context) {
        // When getApplicationContext gives null, the passed context itself is kept.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void initApplication(Application application) {
        // A null application or a repeat call returns without registering anything.
        if (application == null || sTracking) {
            return;
        }
        sTracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only a launcher instance is recorded. A newer launcher instance replaces the
                // older one, and other activities leave the slot untouched.
                if (isLauncherActivity(activity)) {
                    sMainActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compares by identity, so destroying an older instance does not clear a newer one
                // already stored in the slot.
                if (sMainActivity.get() == activity) {
                    sMainActivity = new WeakReference<>(null);
                }
                if (sGameActivity.get() == activity) {
                    sGameActivity = new WeakReference<>(null);
                }
            }
        });
    }

    private static boolean isLauncherActivity(Activity activity) {
        // With no launch intent or no component the result is false, and a subclass of the
        // launcher class has a different name, so it does not match either.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        return component != null && component.getClassName().equals(activity.getClass().getName());
    }

    /**
     * The context given to init; throws until init has run.
     */
    public static Context getAppContext() {
        if (sAppContext == null) {
            throw new IllegalStateException("ComBaseUtils.init has not been called");
        }
        return sAppContext;
    }

    /**
     * Returns null before init instead of throwing, for callers such as ComLoggerUtils that may
     * run first.
     */
    public static Context getAppContextSafe() {
        return sAppContext;
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static Activity getMainActivity() {
        return sMainActivity.get();
    }

    public static Activity getGameActivity() {
        // Null until setGameActivity runs, and again once that activity is destroyed (if
        // initApplication ran) or collected.
        return sGameActivity.get();
    }

    public static void setGameActivity(Activity activity) {
        sGameActivity = new WeakReference<>(activity);
    }
}
