package com.lorranex.cloudgame.heartbeat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.heartbeat.service.HeartBeatSocketServiceUtils;

/**
 * Woken by the heartbeat alarm: asks HeartBeatService for the next step (ping, or connect when no
 * client is left), as long as the alarm belongs to a running heartbeat (SERVICEFLG 2).
 */
public class HeartBeatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ComBaseUtils.getAppContextSafe() == null) {
            ComBaseUtils.init(context);
        }
        if (intent.getIntExtra("SERVICEFLG", -1) == 2) {
            HeartBeatSocketServiceUtils.getInstance().pingSocketService();
        }
    }
}
