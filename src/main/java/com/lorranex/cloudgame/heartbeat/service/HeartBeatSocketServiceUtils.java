/*
 * Lets other code trigger a heartbeat round by sending HeartBeatService a SERVICE_PING start
 * command through the application context.
 */
package com.lorranex.cloudgame.heartbeat.service;

import android.content.Context;
import android.content.Intent;

import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

public class HeartBeatSocketServiceUtils {

    private Context mAppContext;

    public static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance and its captured
         * context are created then. ComBaseUtils must already hold the app context at that point.
         */
        private static HeartBeatSocketServiceUtils instance = new HeartBeatSocketServiceUtils();

        private SingletonHolder() {
        }
    }

    public static HeartBeatSocketServiceUtils getInstance() {
        return SingletonHolder.instance;
    }

    private HeartBeatSocketServiceUtils() {
        mAppContext = ComBaseUtils.getAppContext();
    }

    public void pingSocketService() {
        ComLoggerUtils.getInstance().DShort("HeartBeatSocketServiceUtils", "-----------pingSocketService----------------:");
        Intent intent = new Intent(ComBaseUtils.getAppContext(), HeartBeatService.class);
        intent.putExtra("SOCKET_SERVICE_TYPE", "SERVICE_PING");
        // startForegroundService is used only when the foreground flag is set. HeartBeatService
        // checks the same flag before calling startForeground in onStartCommand, so a service
        // started this way enters the foreground.
        if (ComSPHelper.getForegroundSeviceState())
            mAppContext.startForegroundService(intent);
        else
            mAppContext.startService(intent);
    }
}
