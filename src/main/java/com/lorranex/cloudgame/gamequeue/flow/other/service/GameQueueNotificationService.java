/*
 * Shows the game-queue status as an ongoing notification and accepts both starts and binds.
 * onCreate registers the service with ComBaseServiceUtils. When ComSPHelper's foreground flag is
 * set, onCreate also creates the low-importance channel and enters the foreground with
 * notification 32; onDestroy undoes both. Each start command carries a GAMEQUEUE_SERVICE_TYPE
 * extra. Start and update-game commands replace the game id, name and position, update-position
 * replaces only the position, and stop leaves the foreground and calls stopSelf. Each change
 * rebuilds the notification from the stored fields and reposts it under the same id, but only in
 * foreground mode.
 */
package com.lorranex.cloudgame.gamequeue.flow.other.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.service.ComBaseServiceUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.notification.QueueBottomSheetReceiver;

/**
 * 排队服务 - 通知栏模式
 * 负责在通知栏显示排队进度和位置信息
 */
public class GameQueueNotificationService extends Service {

    // 通知相关常量
    private static final int NOTIFICATION_ID = 32;
    /**
     * The builder and the channel use this same id, and Android 8+ does not show a notification
     * posted to a channel that has not been created.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "gameQueueViewService";

    // 服务绑定
    public class GameQueueServiceBinder extends Binder {
        //此处可用于组件通信，暂时不用
    }

    //=======服务变量=============================================================
    private GameQueueServiceBinder mGameQueueServiceBinder;
    /**
     * Lets a service instance register the channel only once, even though
     * createNotificationChannel may be called again.
     */
    private boolean mNotificationChannelCreated = false;
    private Context mAppContext; // Application Context

    //=======当前排队信息=============================================================
    private String mGameId;
    /**
     * Source of the notification title; when it is null or empty the generic queue title is used.
     */
    private String mGameName;
    /**
     * Shown only when greater than zero; a missing extra reads as 0 and gives the generic waiting
     * text.
     */
    private long mPosition;

    /**
     * One binder per instance, and onBind returns that same object for every binding.
     */
    public GameQueueNotificationService() {
        mGameQueueServiceBinder = new GameQueueServiceBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务绑定: onBind()");
        return mGameQueueServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务创建: onCreate()");

        // 添加到运行服务列表
        ComLoggerUtils.getInstance().DShort("tag_gq_service","添加服务到运行列表");
        // This registry entry is what GameQueueFlowServiceUtil.isGameQueueServiceStatus checks, so
        // stop and update commands reach the service only while it is registered.
        ComBaseServiceUtils.getInstance().addRuningService(this);

        // 根据SP配置启动前台服务
        ComLoggerUtils.getInstance().DShort("tag_gq_service","启动前台服务");
        // Runs before any start command has set the fields, so the first foreground notification
        // carries the generic title and text. The following start command reposts it with the
        // queue data.
        startForegroundService();

        // 获取Application Context
        mAppContext = getApplicationContext();
        ComLoggerUtils.getInstance().DShort("tag_gq_service","获取Application Context");

        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务创建完成");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务销毁: onDestroy()");

        // 停止前台服务
        if (ComSPHelper.getForegroundSeviceState()) {
            ComLoggerUtils.getInstance().DShort("tag_gq_service","停止前台服务");
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }

        // 从运行服务列表中移除
        ComLoggerUtils.getInstance().DShort("tag_gq_service","从运行服务列表中移除");
        // After removal the status check reports false, so further stop or update requests from
        // GameQueueFlowServiceUtil are dropped.
        ComBaseServiceUtils.getInstance().destroyRuningService(this);

        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务销毁完成");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务启动命令: onStartCommand()");

        // A null intent is treated as a no-op.
        if (intent == null) {
            ComLoggerUtils.getInstance().DShort("tag_gq_service","Intent为空，返回START_NOT_STICKY");
            return START_NOT_STICKY;
        }

        // 获取传递的参数
        String serviceType = intent.getStringExtra("GAMEQUEUE_SERVICE_TYPE");
        ComLoggerUtils.getInstance().DShort("tag_gq_service","服务类型: " + serviceType);

        // The util sends the start, stop and update-position types; update-game and visible-status
        // are also accepted here.
        switch (serviceType) {
            case "GAMEQUEUE_START":
                ComLoggerUtils.getInstance().DShort("tag_gq_service","处理开始服务命令");
                // 开始排队 - 更新通知
                mGameId = intent.getStringExtra("gq_game_id");
                mGameName = intent.getStringExtra("gq_game_name");
                // With a missing extra, position reads as 0 and the text falls back to the generic
                // waiting message.
                mPosition = intent.getLongExtra("position", 0);
                ComLoggerUtils.getInstance().DShort("tag_gq_service",
                        "游戏参数: gameId=" + mGameId +
                                ", gameName=" + mGameName +
                                ", position=" + mPosition);
                updateNotification();
                break;

            case "GAMEQUEUE_STOP":
                ComLoggerUtils.getInstance().DShort("tag_gq_service","处理停止服务命令");
                // 停止排队
                if (ComSPHelper.getForegroundSeviceState()) {
                    ComLoggerUtils.getInstance().DShort("tag_gq_service","停止前台服务状态");
                    stopForeground(true);
                }
                // stopSelf ends the started state; onDestroy follows once no binding with
                // auto-create remains.
                stopSelf();
                break;

            case "GAMEQUEUE_VISIBLE_STATUS":
                ComLoggerUtils.getInstance().DShort("tag_gq_service","处理可见性状态命令");
                // 不再处理——不操作悬浮球显示/隐藏
                ComLoggerUtils.getInstance().DShort("tag_gq_service","可见性状态命令已忽略（服务不再处理悬浮球）");
                break;

            case "GAMEQUEUE_UPDATE_GAME":
                ComLoggerUtils.getInstance().DShort("tag_gq_service","处理更新游戏信息命令");
                // 更新游戏信息显示
                mGameId = intent.getStringExtra("gq_game_id");
                mGameName = intent.getStringExtra("gq_game_name");
                mPosition = intent.getLongExtra("position", 0);
                ComLoggerUtils.getInstance().DShort("tag_gq_service",
                        "更新游戏参数: gameId=" + mGameId +
                                ", gameName=" + mGameName +
                                ", position=" + mPosition);
                updateNotification();
                break;

            case "GAMEQUEUE_UPDATE_POSITION":
                ComLoggerUtils.getInstance().DShort("tag_gq_service","处理更新位置命令");
                // 更新排队位置 - 更新通知
                mPosition = intent.getLongExtra("position", 0);
                ComLoggerUtils.getInstance().DShort("tag_gq_service",
                        "新位置: " + mPosition);
                updateNotification();
                break;

            default:
                ComLoggerUtils.getInstance().DShort("tag_gq_service","未知服务类型: " + serviceType);
                break;
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * 高版本启动前台服务
     */
    private void startForegroundService() {
        // With the flag off, no channel or notification is created, and updateNotification also
        // does nothing, so commands only change the stored fields.
        if (ComSPHelper.getForegroundSeviceState()) {
            // 创建通知渠道
            createNotificationChannel();
            // 构建通知
            Notification notification = createQueueNotification();
            // 启动前台服务
            startForeground(NOTIFICATION_ID, notification);
            ComLoggerUtils.getInstance().DShort("tag_gq_service","前台服务已启动");
        }
    }

    /**
     * 创建排队通知
     */
    private Notification createQueueNotification() {
        Notification.Builder builder = new Notification.Builder(ComBaseUtils.getAppContext(),
                NOTIFICATION_CHANNEL_ID);

        // 设置通知内容
        String title = "游戏排队中";
        // For example, a name of "Foo" with position 5 gives the title "Foo - 排队中" and the text
        // "当前排队位置: 5"; a position of 0 keeps the generic text.
        if (mGameName != null && !mGameName.isEmpty()) {
            title = mGameName + " - 排队中";
        }

        String content = "正在排队，请耐心等待...";
        if (mPosition > 0) {
            content = "当前排队位置: " + mPosition;
        }

        // 创建点击通知的PendingIntent（打开排队底部弹窗）
        PendingIntent pendingIntent =
                QueueBottomSheetReceiver.getPendingIntent(ComBaseUtils.getAppContext());

        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_small)
                .setOngoing(true) // 持续通知，不能手动删除
                .setAutoCancel(false) // 点击后不自动删除
                .setPriority(Notification.PRIORITY_LOW) // 低优先级，减少干扰
                .setContentIntent(pendingIntent); // 点击通知时打开底部弹窗

        return builder.build();
    }

    /**
     * 创建通知渠道（Android 8.0+）
     */
    private void createNotificationChannel() {
        if (!mNotificationChannelCreated) {
            NotificationManager notificationManager =
                    (NotificationManager) ComBaseUtils.getAppContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    ComBaseUtils.getAppContext().getResources().getString(R.string.gq_app_name),
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("游戏排队通知服务");
            channel.setShowBadge(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            // A null sound and null attributes make the channel silent.
            channel.setSound(null, null);

            notificationManager.createNotificationChannel(channel);
            mNotificationChannelCreated = true;
            ComLoggerUtils.getInstance().DShort("tag_gq_service","通知渠道已创建");
        }
    }

    /**
     * 更新通知内容
     */
    private void updateNotification() {
        // Posting under NOTIFICATION_ID replaces the foreground notification in place instead of
        // adding a second one.
        if (ComSPHelper.getForegroundSeviceState()) {
            // 重新创建通知并更新
            Notification notification = createQueueNotification();
            NotificationManager notificationManager =
                    (NotificationManager) ComBaseUtils.getAppContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notification);
            ComLoggerUtils.getInstance().DShort("tag_gq_service","通知已更新: position=" + mPosition);
        }
    }
}
