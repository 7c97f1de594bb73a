/*
 * Runs as an Android service that keeps one heartbeat WebSocket alive and turns its incoming
 * frames into broadcasts. onStartCommand reads a SOCKET_SERVICE_TYPE extra to start, stop or ping.
 * Start and ping schedule a one-shot alarm aimed at HeartBeatReceiver, and each ping either
 * reconnects or sends PING before scheduling the next alarm. The static servieflg is the shared
 * switch: the ping path acts only while it is 2, and stop, destroy, kick and registration failure
 * set it to -1. Frames arrive through the HeartBeatSocketMessageListener callbacks and leave as
 * explicit broadcasts to SocketMessageReceiver.
 */
package com.lorranex.cloudgame.heartbeat.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.contentprovider.ComContentProviderUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.heartbeat.model.WebSocketConnectBodyModel;
import com.lorranex.cloudgame.heartbeat.model.WebSocketReceiveModel;
import com.lorranex.cloudgame.heartbeat.receiver.HeartBeatReceiver;
import com.lorranex.cloudgame.heartbeat.websocket.HeartBeatSocketMessageListener;
import com.lorranex.cloudgame.heartbeat.websocket.HeartBeatWebSocketClientUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

public class HeartBeatService extends Service implements HeartBeatSocketMessageListener {
    /**
     * It is static and volatile so every thread and service instance sees one run state. It starts
     * at 2, so a ping that arrives before any SERVICE_START still proceeds.
     */
    public static volatile int servieflg = 2;
    private Handler mWebSocketMessageHandler;
    private AlarmManager mAlarmManager = null;
    /**
     * Holds the CONNECT codes treated as a failed registration. It is filled in onCreate and
     * checked in onMessage.
     */
    private List<Integer> listWebSocketError = new ArrayList<>();
    private HeartBeatServiceBinder mHeartBeatServiceBinder = new HeartBeatServiceBinder();

    /**
     * Posts the friend subscription to the handler one second later. The handler exists only from
     * onCreate until onDestroy, which also removes any pending post.
     */
    private void friendSocketConnection() {
        mWebSocketMessageHandler.postDelayed(HeartBeatService::subscribeFriendMessages,1000);
    }

    public static void subscribeFriendMessages() {
        sendFriendSubscribe();
    }

    public class HeartBeatServiceBinder extends Binder {
    }

    private void initNotification() {
        // Foreground mode is opt-in through a shared-preference flag. HeartBeatSocketServiceUtils
        // reads the same flag to choose startForegroundService, so the two decisions stay paired.
        if (ComSPHelper.getForegroundSeviceState()) {
            Notification.Builder builder;
            NotificationManager manager = (NotificationManager) ComBaseUtils.getAppContext().getSystemService(NOTIFICATION_SERVICE);
            String id = "heartFloatService";
            NotificationChannel channel = new NotificationChannel(id, ComBaseUtils.getAppContext().getResources().getString(R.string.hb_app_name), NotificationManager.IMPORTANCE_HIGH);
            try {
                // A null sound keeps this high-importance channel silent.
                channel.setSound(null, null);
            } catch (Exception e) {
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(ComBaseUtils.getAppContext(), id);
            Notification notification = builder.build();
            try {
                // If startForeground throws, the error is only logged and the service keeps
                // running as an ordinary started service.
                startForeground(17, notification);
            } catch (RuntimeException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "启动前台服务失败，降级为普通服务运行: " + e.getMessage());
                } else {
                    ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "启动前台服务失败: " + e.getMessage());
                }
            } catch (Exception e) {
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "启动前台服务时发生未知异常: " + e.getMessage());
            }
        }
    }

    private void initWebSocketErrorData() {
        listWebSocketError.add(Integer.valueOf(501001));
        listWebSocketError.add(Integer.valueOf(501003));
        listWebSocketError.add(Integer.valueOf(101005));
        listWebSocketError.add(Integer.valueOf(101017));
        listWebSocketError.add(Integer.valueOf(101018));
        listWebSocketError.add(Integer.valueOf(101019));
    }

    private static void sendFriendSubscribe() {
        HeartBeatWebSocketClientUtils.getInstance().sendWebSocketMessage("{\"method\":\"Friend\",\"module\":\"FRIEND\",\"auth\":\"subscribe\",\"body\":\"\"}");
    }

    private void pingSocketConnection() {
        HeartBeatWebSocketClientUtils.getInstance().sendWebSocketMessage("{\"method\":\"PING\",\"module\":\"CONNMANAGER\"}");
    }

    private void startSocketConnection() {
        String host = ComSPHelper.getSPComWebSocketUrl();
        String token = ComContentProviderUtils.getUserToken();
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "----startSocketConnection----host:" + host);
        // This service is passed as the listener, so onMessage and onFailure below receive this
        // connection's events.
        HeartBeatWebSocketClientUtils.getInstance().connectWebsocketClient(host, this, token);
    }

    private void startWebSocketAlarManager(long time, int type) {
        if (this.mAlarmManager == null) {
            this.mAlarmManager = (AlarmManager) ComBaseUtils.getAppContext().getSystemService(Context.ALARM_SERVICE);
        }

        // The time base is SystemClock.elapsedRealtime, so wall-clock changes do not shift the
        // alarm. For example, at elapsedRealtime 10000 with time 5000 the alarm is due at 15000.
        long nextTimestamp = SystemClock.elapsedRealtime() + time;
        Intent intent = new Intent(this, (Class<?>) HeartBeatReceiver.class);
        intent.putExtra("SERVICEFLG", type);
        // Request code 0 and the same explicit intent give the same PendingIntent on every call,
        // and extras are not part of that match. Each set therefore replaces the pending alarm
        // instead of adding another.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        this.mAlarmManager.set(2, nextTimestamp, sender);
    }

    private void startWebSocketPingPong() {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "----startWebSocketPingPong----servieflg:" + servieflg);
        // Only while servieflg is 2; once it is -1 no further alarm is scheduled, which ends the
        // loop.
        if (servieflg == 2) {
            long time;
            // A null client means no connection object exists, so one is built and connected, and
            // the next check follows after 1 second. Otherwise a PING is sent and the next check
            // is 5 seconds out.
            if (HeartBeatWebSocketClientUtils.getInstance().getWebSocketConnectionClient() == null) {
                HeartBeatWebSocketClientUtils.getInstance().createMainWebSocketClient();
                startSocketConnection();
                time = 1000;
            } else {
                pingSocketConnection();
                time = 5000;
            }
            startWebSocketAlarManager(time, 2);
        }
    }

    private void startWebSocketService() {
        if (HeartBeatWebSocketClientUtils.getInstance().getWebSocketConnectionClient() == null) {
            HeartBeatWebSocketClientUtils.getInstance().createMainWebSocketClient();
        }
        // Connects only when getWebSocketStatus() is false, so a repeated SERVICE_START does not
        // open a second connection.
        if (!HeartBeatWebSocketClientUtils.getInstance().getWebSocketStatus()) {
            startSocketConnection();
        }
        startWebSocketAlarManager(1000, 2);
    }

    private void stopWebSocketService() {
        AlarmManager alarmManager;
        try {
            if (!(this.mAlarmManager == null || (alarmManager = this.mAlarmManager) == null)) {
                // This intent differs from the one built in startWebSocketAlarManager only in its
                // SERVICEFLG extra, which PendingIntent matching ignores. cancel therefore removes
                // the scheduled alarm even though servieflg is -1 by now.
                Intent intent = new Intent(this, HeartBeatReceiver.class);
                intent.putExtra("SERVICEFLG", servieflg);
                PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(sender);
                this.mAlarmManager = null;
            }
            HeartBeatWebSocketClientUtils.getInstance().releaseMainWebSocketClient();
        } catch (Exception e) {
            e.getLocalizedMessage();
        } catch (Throwable th) {
            // On an Error, foreground state is still dropped and the service stopped before
            // rethrowing. Ordinary exceptions are swallowed and fall through to the same steps
            // below.
            if (ComSPHelper.getForegroundSeviceState()) {
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "停止前台服务状态");
                stopForeground(true);
            }
            stopSelf();
            throw th;
        }
        if (ComSPHelper.getForegroundSeviceState()) {
            ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "停止前台服务状态");
            stopForeground(true);
        }
        stopSelf();
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onBind----------");
        // The binder declares no methods, so a bound client gets no API from it.
        return (IBinder) this.mHeartBeatServiceBinder;
    }

    public void onClosed(WebSocket webSocket, int i, String str) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onCreate----------");
        // If the shared app context is missing, it is first initialised from this service, because
        // initNotification and later code read it through ComBaseUtils.
        if (ComBaseUtils.getAppContextSafe()==null){
            ComBaseUtils.init(this);
            ComBaseUtils.initApplication(getApplication());
        }
        initNotification();
        initWebSocketErrorData();
        // Created in onCreate, which runs on the main thread, so posted work runs on the main
        // looper.
        mWebSocketMessageHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting -1 first means a ping that still arrives finds the loop disabled.
        servieflg = -1;
        if (ComSPHelper.getForegroundSeviceState()) {
            stopForeground(true);
        }
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "----service--onDestroy-----");
        HeartBeatWebSocketClientUtils.getInstance().releaseMainWebSocketClient();
        if (mWebSocketMessageHandler != null) {
            mWebSocketMessageHandler.removeCallbacksAndMessages(null);
            mWebSocketMessageHandler = null;
        }
    }

    @Override
    public void onFailure() {
        // Only releases the client. Reconnecting is left to a later ping, which builds a new
        // client whenever getWebSocketConnectionClient() returns null.
        HeartBeatWebSocketClientUtils.getInstance().releaseMainWebSocketClient();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onMessage----------:" + message);
        if (!TextUtils.isEmpty(message)) {
            try {
                // A parse error, a null model or a null method throws inside this try. The catch
                // below swallows it, so the frame is dropped.
                WebSocketReceiveModel model = (WebSocketReceiveModel) ComGsonUtils.GsonToBean(message, WebSocketReceiveModel.class);
                String method = model.getMethod();
                int c = -1;
                // The hash comparison is only a fast filter and equals decides: c becomes 0 for
                // PONG, 1 for CONNECT, and stays -1 for anything else.
                int hashCode = method.hashCode();
                if (hashCode != 2461688) {
                    if (hashCode == 1669334218 && method.equals("CONNECT")) {
                        c = 1;
                    }
                } else if (method.equals("PONG")) {
                    c = 0;
                }
                if (c == 0) {
                    // PONG needs no handling
                } else if (c != 1) {
                    // Every method other than PONG and CONNECT is broadcast with the method itself
                    // as the type.
                    sendBroadMessage(model, model.getMethod());
                } else {
                    // The CONNECT body is parsed again as its own model to read the status code.
                    WebSocketConnectBodyModel connectModel = (WebSocketConnectBodyModel) ComGsonUtils.GsonToBean(model.getBody().toString(), WebSocketConnectBodyModel.class);
                    if (connectModel == null) {
                        return;
                    }
                    // 501002 is checked before the error list, and both set servieflg to -1, which
                    // stops the ping loop. Code 0 is forwarded with a 50 ms delay value, and any
                    // other code is ignored.
                    if (501002 == connectModel.getCode()) {
                        servieflg = -1;
                        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "-----onMessage------");
                        sendBroadMessage(model, "kick_token");
                    } else if (listWebSocketError.contains(Integer.valueOf(connectModel.getCode()))) {
                        servieflg = -1;
                        sendBroadMessage(model, "register_fails");
                    } else if (connectModel.getCode() == 0) {
                        sendBroadMessageByDelay(model, model.getMethod(),50);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public void onRebind(Intent intent) {
        super.onRebind(intent);
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onRebind----------");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY below keeps the system from restarting the service with a null intent,
        // which this call relies on.
        String serviceTypes = intent.getStringExtra("SOCKET_SERVICE_TYPE");
        // Runs on every command, so startForeground follows each start.
        initNotification();
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onStartCommand----------:" + serviceTypes);
        if ("SERVICE_START".equals(serviceTypes)) {
            servieflg = 2;
            startWebSocketService();
        } else if ("SERVICE_STOP".equals(serviceTypes)) {
            servieflg = -1;
            stopWebSocketService();
        } else if ("SERVICE_PING".equals(serviceTypes)) {
            startWebSocketPingPong();
        } else if ("SERVICE_BIND".equals(serviceTypes)) {
        } else {
            servieflg = -1;
        }
        return START_NOT_STICKY;
    }

    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public boolean onUnbind(Intent intent) {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_SERVICE", "------------onUnbind----------");
        return super.onUnbind(intent);
    }

    public void sendBroadMessage(WebSocketReceiveModel messageContent, String types) {
        Intent intent = new Intent();
        intent.setAction("jz.socket.message.SocketMessageReceiver");
        // The model travels as a Serializable extra. The explicit component makes this broadcast
        // go only to SocketMessageReceiver.
        intent.putExtra("message", messageContent);
        intent.putExtra("type", types);
        intent.setComponent(new ComponentName(getApplicationContext(), "com.lorranex.cloudgame.heartbeat.receiver.SocketMessageReceiver"));
        intent.addFlags(0x01000000);
        sendBroadcast(intent);
    }

    /**
     * 延时发送。
     * @param timestamp 延时毫秒数
     */
    public void sendBroadMessageByDelay(WebSocketReceiveModel messageContent, String types, int timestamp) {
        Intent intent = new Intent();
        intent.setAction("jz.socket.message.SocketMessageReceiver");
        intent.putExtra("message", messageContent);
        intent.putExtra("type", types);
        // The delay is only passed along as the delay_time extra; the broadcast itself is sent at
        // once.
        intent.putExtra("delay_time", timestamp);
        intent.setComponent(new ComponentName(getApplicationContext(), "com.lorranex.cloudgame.heartbeat.receiver.SocketMessageReceiver"));
        intent.addFlags(0x01000000);
        sendBroadcast(intent);
    }

}
