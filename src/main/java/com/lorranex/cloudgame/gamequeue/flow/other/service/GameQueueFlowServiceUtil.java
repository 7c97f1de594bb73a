/*
 * A single process-wide instance that controls GameQueueNotificationService by sending it
 * start-command intents, each tagged with a GAMEQUEUE_SERVICE_TYPE extra that the service's
 * onStartCommand switches on. Starting reads the current queue entry from GameQueueSPHelper and
 * copies its fields into the intent. The foreground flag in ComSPHelper then decides between
 * startForegroundService and startService, and in foreground mode a bind is scheduled 100 ms later
 * on the main thread. Stop and position updates are sent only when the service is running. The
 * connection, the bind result and the pending timer are state shared by the bind, unbind and start
 * paths.
 */
package com.lorranex.cloudgame.gamequeue.flow.other.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorranex.cloudgame.common.service.ComBaseServiceUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.common.utils.ComSystemUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class GameQueueFlowServiceUtil {

    /**
     * Application context fetched once at construction and used for every bind, unbind and start
     * call made by this class.
     */
    private Context mAppContext;
    private GQServiceConnection mGQServiceConnection;
    /**
     * Set only from the return value of bindService; unBindGameQueueService calls unbindService
     * only while this is true, then clears it.
     */
    private boolean isBindServiceResult = false;
    /**
     * Handle of the pending 100 ms bind timer, kept so an unbind can cancel a bind that has not
     * fired yet.
     */
    private Disposable mBindDisposable;


    /**
     * Reached only from SingletonHolder, which builds the one instance when the holder class is
     * initialised.
     */
    private GameQueueFlowServiceUtil() {
        mAppContext = ComBaseUtils.getAppContext();
    }

    // ==================== 服务连接管理方法 ====================

    /**
     * 绑定排队服务
     */
    private void bindGameQueueService() {
        // The bind runs on the main thread after a 100 ms delay. If no main Activity is available
        // at that moment, the bind is skipped and isBindServiceResult stays false, as the earlier
        // unbind left it.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mBindDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Activity topActivity = ComBaseUtils.getMainActivity();
                        if (topActivity != null) {
                            mGQServiceConnection = new GQServiceConnection();
                            // The Activity serves only as the Intent's context; the binding itself
                            // is made through the application context.
                            Intent intent = new Intent(topActivity, GameQueueNotificationService.class);
                            intent.putExtra("GAMEQUEUE_SERVICE_TYPE", "GAMEQUEUE_BIND");
                            //Context.BIND_AUTO_CREATE 表示如果服务未启动，则会自动创建
                            isBindServiceResult = mAppContext.bindService(intent, mGQServiceConnection, Context.BIND_AUTO_CREATE);
                        }
                    }

                    // A timer emits one value and then completes, so errors and completion need no
                    // handling.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Every callback is empty; the object exists so bindService has a connection and unbindService
     * can be given the same instance.
     */
    public class GQServiceConnection implements ServiceConnection {

        private GQServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onBindingDied(ComponentName name) {
        }

        @Override
        public void onNullBinding(ComponentName name) {
        }
    }

    /**
     * The JVM initialises the holder class once and thread-safely, so every caller gets the same
     * instance.
     */
    public static GameQueueFlowServiceUtil getInstance() {
        return GameQueueFlowServiceUtil.SingletonHolder.getInstance5();
    }

    /**
     * 准备Intent的公共逻辑
     */
    private Intent prepareGameQueueIntent(String serviceType, int level) {
        Intent intent = new Intent(ComBaseUtils.getAppContext(), GameQueueNotificationService.class);
        intent.putExtra("GAMEQUEUE_SERVICE_TYPE", serviceType);

        // Returns null when no queue entry is stored or reading it throws, and callers stop at
        // that point.
        try {
            // 获取当前排队信息
            GameQueueEntry queueEntry =
                    GameQueueSPHelper.getCurrentQueueEntry();

            if (queueEntry == null) {
                ComLoggerUtils.getInstance().DShort("tag_gq_service","SP中没有排队信息，无法准备Intent");
                return null;
            }

            String gameId = queueEntry.getGq_game_id();
            String gameName = queueEntry.getGq_game_name();
            String gameIconUrl = queueEntry.getGq_game_icon_url();
            long position = queueEntry.getGq_game_queue_num();
            int queueLevel = queueEntry.getGq_game_level();

            ComLoggerUtils.getInstance().DShort("tag_gq_service",
                    "从SP获取排队信息: gameId=" + gameId +
                            ", gameName=" + gameName +
                            ", position=" + position +
                            ", level=" + queueLevel);

            intent.putExtra("gq_game_id", gameId);
            intent.putExtra("gq_game_name", gameName);
            intent.putExtra("game_icon_url", gameIconUrl);
            intent.putExtra("position", position);
            // A positive caller level wins over the stored one: passing 0 with a stored level of 3
            // puts 3, while passing 2 puts 2.
            intent.putExtra("level", level > 0 ? level : queueLevel);

            ComLoggerUtils.getInstance().DShort("tag_gq_service","Intent参数设置完成");
            return intent;
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort("tag_gq_service",
                    "从数据库获取排队信息失败: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 检查并启动服务（根据前台服务状态选择启动方式）
     */
    private void startServiceWithForegroundCheck(Intent intent, boolean shouldBind) {
        // The same flag decides the start method and whether a bind follows. The service reads it
        // in onCreate to call startForeground, which Android requires after
        // startForegroundService.
        boolean isForegroundService = ComSPHelper.getForegroundSeviceState();

        if (isForegroundService) {
            //api26及以上开启前台服务
            mAppContext.startForegroundService(intent);
            if (shouldBind) {
                bindGameQueueService();
            }
        } else {
            mAppContext.startService(intent);
        }
    }

    /**
     * 解绑排队服务
     */
    private void unBindGameQueueService() {
        // The timer is disposed first so a delayed bind cannot fire after the unbind has run.
        if (mBindDisposable != null) {
            mBindDisposable.dispose();
            mBindDisposable = null;
        }
        if (mGQServiceConnection == null) {
            return;
        }
        // Guarded by the flag because unbindService must only be called for a connection that was
        // actually bound.
        if (isBindServiceResult) {
            mAppContext.unbindService(mGQServiceConnection);
            isBindServiceResult = false;
        }
    }

    // ==================== 公开服务控制方法 ====================

    /**
     * 检查服务是否启动
     */
    public boolean isGameQueueServiceStatus() {
        //通过系统API查询
        boolean isServiceSystemRuning = ComSystemUtils.isRunService(mAppContext, "com.lorranex.cloudgame.gamequeue.flow.other.service.GameQueueNotificationService");
        //通过单例类内部缓存查询
        boolean bRet = isServiceSystemRuning;
        // The system list is checked first and the ComBaseServiceUtils registry only when the
        // system reports the service running, so the result is true only when both agree.
        if (isServiceSystemRuning) {
            bRet = ComBaseServiceUtils.getInstance().checkRuningServiceByName("com.lorranex.cloudgame.gamequeue.flow.other.service.GameQueueNotificationService");
        }
        return bRet;
    }

    /**
     * 启动前台服务
     */
    public void startGameQueueService(int level, boolean defaultState) {
        // Releases any earlier binding before a new start. Only the delayed bind sets the flag again.
        unBindGameQueueService();
        ComLoggerUtils.getInstance().DShort("tag_gq_service","-----startGameQueueService------");

        // Nothing is started when no queue entry is stored.
        Intent intent = prepareGameQueueIntent("GAMEQUEUE_START", level);
        if (intent == null) {
            return;
        }

        intent.putExtra("default_state", defaultState);
        startServiceWithForegroundCheck(intent, true);
    }

    /**
     * 停止前台服务
     */
    public void stopGameQueueService() {
        // The stop is delivered as a start command, which would create a stopped service, so it is
        // sent only to a running one.
        boolean isServiceRunning = isGameQueueServiceStatus();
        if (!isServiceRunning) {
            return;
        }
        ComLoggerUtils.getInstance().DShort("tag_gq_service","-----stopGameQueueService------");
        Intent intent = new Intent(ComBaseUtils.getAppContext(), GameQueueNotificationService.class);
        intent.putExtra("GAMEQUEUE_SERVICE_TYPE", "GAMEQUEUE_STOP");

        // In foreground mode the binding is released first, because a service bound with
        // BIND_AUTO_CREATE is not destroyed by stopSelf while the binding remains.
        if (ComSPHelper.getForegroundSeviceState()) {
            unBindGameQueueService();
            mAppContext.startForegroundService(intent);
        } else {
            mAppContext.startService(intent);
        }
    }

    /**
     * 通知服务更新通知栏中的排队位置
     */
    public void updateGameQueueByPositionService(long position, int level) {
        boolean isServiceRunning = isGameQueueServiceStatus();
        if (!isServiceRunning) {
            return;
        }
        ComLoggerUtils.getInstance().DShort("tag_gq_service","-----updateGameQueueByPositionService------");
        Intent intent = new Intent(ComBaseUtils.getAppContext(), GameQueueNotificationService.class);
        // Only position and level are sent; the service keeps the game name it received with the
        // last start.
        intent.putExtra("GAMEQUEUE_SERVICE_TYPE", "GAMEQUEUE_UPDATE_POSITION");
        intent.putExtra("position", position);
        intent.putExtra("level", level);
        if (ComSPHelper.getForegroundSeviceState()) {
            mAppContext.startForegroundService(intent);
        } else {
            mAppContext.startService(intent);
        }
    }


    /**
     * Holds the eagerly created instance; getInstance delegates to getInstance5.
     */
    public static class SingletonHolder {
        private static GameQueueFlowServiceUtil instance = new GameQueueFlowServiceUtil();

        private SingletonHolder() {
        }

        public static GameQueueFlowServiceUtil getInstance5() {
            return instance;
        }
    }
}
