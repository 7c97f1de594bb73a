/*
 * Only logs: a close-system-dialogs broadcast whose reason extra is "homekey" produces one short
 * debug line, and every other broadcast is ignored.
 */
package com.lorranex.cloudgame.common.homewatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

/**
 * Hears ACTION_CLOSE_SYSTEM_DIALOGS and logs when its reason is the Home key.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Constants come first, so a null action or a missing reason compares as false.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            ComLoggerUtils.getInstance().DShort("HomeWatcherReceiver", "homekey");
        }
    }
}
