/*
 * Handles taps on the queue notification. getPendingIntent builds a broadcast that carries a
 * private action back to this receiver. onReceive brings the app's launch activity to the front,
 * then, 500 ms later on the main thread, asks QueueDialogManager to show the queue bottom sheet
 * with the source "Notification". The delayed request is posted even when starting the activity
 * threw, so the sheet is still requested if the launch failed.
 */
package com.lorranex.cloudgame.gamequeue.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.manager.QueueDialogManager;
import com.lorranex.cloudgame.gamequeue.utils.GQUtils;

/**
 * 广播接收器：处理通知点击，启动应用并显示排队底部弹窗
 */
public class QueueBottomSheetReceiver extends BroadcastReceiver {
    private static final String TAG = "QueueBottomSheetReceiver";

    private static final String ACTION_SHOW_QUEUE_BOTTOM_SHEET = "com.lorranex.cloudgame.gamequeue.SHOW_QUEUE_BOTTOM_SHEET";

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, QueueBottomSheetReceiver.class);
        intent.setAction(ACTION_SHOW_QUEUE_BOTTOM_SHEET);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent slot,
        // and FLAG_IMMUTABLE stops the sender from altering the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Broadcasts with any other action are ignored.
        if (ACTION_SHOW_QUEUE_BOTTOM_SHEET.equals(intent.getAction())) {
            ComLoggerUtils.getInstance().DShort(TAG, "\u6536\u5230\u901a\u77e5\u70b9\u51fb\u4e8b\u4ef6\uff0c\u51c6\u5907\u663e\u793a\u5e95\u90e8\u5f39\u7a97");
            
            // 启动应用到前台
            try {
                Intent mainIntent = GQUtils.getAppOpenIntentByPackageName(context,context.getPackageName());
                // NEW_TASK is required to start an activity from a receiver's context, and
                // CLEAR_TOP removes activities above an existing instance of the target.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                ComLoggerUtils.getInstance().DShort(TAG, "\u5df2\u542f\u52a8\u5e94\u7528");
            } catch (Exception e) {
                ComLoggerUtils.getInstance().DShort(TAG, "\u542f\u52a8\u5e94\u7528\u5931\u8d25: " + e.getMessage());
                e.printStackTrace();
            }
            
            // 延迟显示底部弹窗，等待应用启动
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    QueueDialogManager.getInstance().showIfNeeded("Notification");
                    ComLoggerUtils.getInstance().DShort(TAG, "\u5df2\u89e6\u53d1\u5e95\u90e8\u5f39\u7a97\u663e\u793a");
                }
            }, 500);
        }
    }
}
