/*
 * Routes heartbeat service control to an Android Service found by an ARouter path. Start and stop
 * send an intent whose "SOCKET_SERVICE_TYPE" extra carries the command, and the bind methods
 * attach the service to the main screen or the game screen. All calls share the context
 * mHBService, which init sets and most methods otherwise fill with the app context. Main and game
 * bindings are held in separate connection fields, so each unbind method releases only its own
 * binding and clears the field, which makes a repeat call do nothing.
 */
package com.lorranex.cloudgame.heartbeat.aroute;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorranex.cloudgame.common.aroute.ComInArouteService;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.heartbeat.service.HeartBeatService;

/**
 * Registered under this path, so callers obtain the instance through ARouter by path rather than
 * by naming the class.
 */
@Route(path = "/hb_aroute/unknow/heartbeat/service")
public class HeartBeatArouteService implements ComInArouteService {
    /**
     * Context used for every start, bind and unbind call; it may be the context passed to init or
     * the app context filled in later.
     */
    private Context mHBService;
    /**
     * Connection for the main-screen binding; null when no main binding is held.
     */
    private ServiceConnection mMainServiceConnection;
    /**
     * Connection for the game-screen binding; null when no game binding is held.
     */
    private ServiceConnection mGameServiceConnection;

    @Override
    public void init(Context context) {
        this.mHBService = context;
    }

    @Override
    public <T> void startHeartBeatService(T... paras) {
        // Fallback for when ARouter never called init.
        if (null == this.mHBService) {
            this.mHBService = ComBaseUtils.getAppContext();
        }

        ComLoggerUtils
                .getInstance()
                .EShort("tag_hb_service", "-----------startHeartBeatService-------");

        // The intent is built from the app context whichever context then sends it.
        Intent startIntent = new Intent(ComBaseUtils.getAppContext(), HeartBeatService.class);
        // HeartBeatService tells start from stop only by this extra, since both arrive as start
        // commands.
        startIntent.putExtra("SOCKET_SERVICE_TYPE", "SERVICE_START");

        // On Android, a service started with startForegroundService must call startForeground soon
        // after, so the stored preference has to match what HeartBeatService does.
        if(ComSPHelper.getForegroundSeviceState()) {
            this.mHBService.startForegroundService(startIntent);
        } else {
            this.mHBService.startService(startIntent);
        }
    }

    @Override
    public <T> void stopHeartBeatService(T... paras) {
        if (null == this.mHBService) {
            this.mHBService = ComBaseUtils.getAppContext();
        }

        ComLoggerUtils
                .getInstance()
                .EShort("tag_hb_service", "-----------stopHeartBeatService-------");

        Intent stopIntent = new Intent(ComBaseUtils.getAppContext(), HeartBeatService.class);
        stopIntent.putExtra("SOCKET_SERVICE_TYPE", "SERVICE_STOP");

        // Stop goes out as a start command carrying "SERVICE_STOP" rather than through
        // stopService, so the service must stop itself when it reads that value.
        if(ComSPHelper.getForegroundSeviceState()) {
            this.mHBService.startForegroundService(stopIntent);
        } else {
            this.mHBService.startService(stopIntent);
        }
    }

    @Override
    public <T> void bindHeartBeatService(T... paras) {
        Context tmpHBService = null;

        // The main activity is preferred as the intent's context, with the app context as
        // fallback; the binding itself is still made on mHBService.
        if(null != ComBaseUtils.getMainActivity()) {
            tmpHBService = ComBaseUtils.getMainActivity();
        } else {
            tmpHBService = ComBaseUtils.getAppContext();
        }

        if (null == this.mHBService) {
            this.mHBService = ComBaseUtils.getAppContext();
        }

        ComLoggerUtils.getInstance().EShort("tag_hb_service", "------main-----bindHeartBeatService-------");
        Intent bindIntent = new Intent(tmpHBService, HeartBeatService.class);
        bindIntent.putExtra("SOCKET_SERVICE_TYPE", "SERVICE_BIND");

        // Each call releases the earlier stored connection after binding the new one, so only one
        // main connection is held at a time.
        ServiceConnection oldMainServiceConnection = mMainServiceConnection;
        mMainServiceConnection = new HBServiceConnection();
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while this
        // binding lasts.
        this.mHBService.bindService(bindIntent, mMainServiceConnection, Context.BIND_AUTO_CREATE);
        if (null != oldMainServiceConnection) {
            this.mHBService.unbindService(oldMainServiceConnection);
        }
    }

    @Override
    public <T> void unBindHeartBeatService(T... paras) {

        if (null == mHBService) {
            mHBService = ComBaseUtils.getAppContext();
        }

        // The null check and the reset after unbinding make a second call do nothing.
        if(null != mMainServiceConnection) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--all--main-------unBindHeartBeatService-------");
            mHBService.unbindService(mMainServiceConnection);
            mMainServiceConnection = null;
        }

        // The game binding is released too, so this method clears both connections.
        if(null != mGameServiceConnection) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--all---game------unBindHeartBeatService-------");
            mHBService.unbindService(mGameServiceConnection);
            mGameServiceConnection = null;
        }
    }

    /** the service for game */
    @Override
    public <T> void bindGameHeartBeatService(T... paras) {

        ComLoggerUtils.getInstance().EShort("tag_hb_service", "-----game------bindHeartBeatService-------");
        // The intent is built from the game activity instead of the main one.
        Intent bindIntent = new Intent(ComBaseUtils.getGameActivity(), HeartBeatService.class);
        bindIntent.putExtra("SOCKET_SERVICE_TYPE", "SERVICE_BIND");

        // Uses mHBService as it stands, so init or one of the other methods must have set it
        // before this is called.
        mGameServiceConnection = new HBServiceConnection();
        this.mHBService.bindService(bindIntent, mGameServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public <T> void unBindGameHeartBeatService(T... paras) {

        if (null == this.mHBService) {
            this.mHBService = ComBaseUtils.getAppContext();
        }

        if(null != mGameServiceConnection) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "-----game------unBindHeartBeatService-------");
            mHBService.unbindService(mGameServiceConnection);
            mGameServiceConnection = null;
        }
    }

    @Override
    public <T> void unBindMainHeartBeatService(T... paras) {


        if (null == this.mHBService) {
            this.mHBService = ComBaseUtils.getAppContext();
        }

        if(null != mMainServiceConnection) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "-----main------unBindHeartBeatService-------");
            mHBService.unbindService(mMainServiceConnection);
            mMainServiceConnection = null;
        }
    }

    /**
     * Every callback only logs and the binder is never kept, so the binding serves only to hold
     * the service while connected.
     */
    public class HBServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--onServiceConnected--");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--onServiceDisconnected--");
        }

        @Override
        public void onBindingDied(ComponentName name) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--onBindingDied--");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            ComLoggerUtils.getInstance().EShort("tag_hb_service", "--onNullBinding--");
        }

        /**
         * Private, so only the outer class creates connections.
         */
        private HBServiceConnection() {

        }
    }
}
