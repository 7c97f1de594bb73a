/*
 * Stand-in of Umeng's analytics SDK, MobclickAgent (not the vendor's code): events and the page in
 * the foreground are kept in memory while UMConfigure collects; events() and resumedPage() tell them.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    public enum PageMode { MANUAL }

    private static final List<String> events = new ArrayList<>();
    private static Context resumedPage;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        if (UMConfigure.isCollecting()) events.add(eventId);
    }

    public static synchronized void onResume(Context context) {
        if (UMConfigure.isCollecting()) resumedPage = context;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPage == context) resumedPage = null;
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public static synchronized Context resumedPage() {
        return resumedPage;
    }
}
