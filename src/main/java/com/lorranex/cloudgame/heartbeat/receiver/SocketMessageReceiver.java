package com.lorranex.cloudgame.heartbeat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorranex.cloudgame.heartbeat.manager.WebSocketMessageManager;
import com.lorranex.cloudgame.heartbeat.model.WebSocketReceiveModel;

/**
 * Receives the WebSocket messages HeartBeatService broadcasts (action
 * jz.socket.message.SocketMessageReceiver) and hands them to WebSocketMessageManager, which posts
 * them on the event bus of this process. A message with "delay_time" is posted that many ms later.
 */
public class SocketMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WebSocketReceiveModel model = (WebSocketReceiveModel) intent.getSerializableExtra("message");
        String type = intent.getStringExtra("type");
        if (model == null || type == null) {
            return;
        }
        if (intent.hasExtra("delay_time")) {
            WebSocketMessageManager.actionWebSocketMsg(model, type, intent.getIntExtra("delay_time", 0));
        } else {
            WebSocketMessageManager.actionWebSocketMsg(model, type);
        }
    }
}
