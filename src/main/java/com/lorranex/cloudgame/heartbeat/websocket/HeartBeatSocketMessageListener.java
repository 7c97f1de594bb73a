/*
 * Callbacks a connection passes its events to: text messages, closes with code and reason, and
 * failures carrying no cause.
 */
package com.lorranex.cloudgame.heartbeat.websocket;

import okhttp3.WebSocket;

/**
 * Events of the heartbeat WebSocket.
 */
public interface HeartBeatSocketMessageListener {
    void onMessage(WebSocket webSocket, String message);

    void onClosed(WebSocket webSocket, int code, String reason);

    void onFailure();
}
