/*
 * Keeps one singleton that registers a HomeWatcherReceiver for the system
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcast, which Android sends when the Home key is pressed. Call
 * registerHomeWatcher with a context and later unRegisterHomeWatcher with the same context. Call
 * destoryRegisterHomeWatcher only after that, because it drops the receiver reference without
 * unregistering it.
 */
package com.lorranex.cloudgame.common.homewatch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键操作
 */
public class HomeWatcherUtils {

    private HomeWatcherReceiver mHomeWatcherReceiver;
    private static HomeWatcherUtils homeWatcherUtils;

    public static HomeWatcherUtils getInstance(){

        if (homeWatcherUtils == null) {
            synchronized (HomeWatcherUtils.class) {
                if (homeWatcherUtils == null) {
                    homeWatcherUtils = new HomeWatcherUtils();
                }
            }
        }

        return homeWatcherUtils;

    }

    public void destoryRegisterHomeWatcher(){
        homeWatcherUtils = null;
        mHomeWatcherReceiver = null;
    }

    public void registerHomeWatcher(Context mContext) {
        // Each call creates a new receiver and overwrites the field, so unRegisterHomeWatcher can
        // only unregister the latest one.
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeWatcherReceiver, homeFilter);
    }

    public void unRegisterHomeWatcher(Context mContext){
        if (mHomeWatcherReceiver != null) {
            mContext.unregisterReceiver(mHomeWatcherReceiver);
        }
    }

}
