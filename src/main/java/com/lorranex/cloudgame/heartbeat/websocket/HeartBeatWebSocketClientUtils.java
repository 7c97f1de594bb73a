/*
 * Keeps at most one connection client in a static instance. Connecting creates the client if the
 * field is empty, then connects it. Status and send read the field through a local copy and do
 * nothing when it is empty. Release empties the field before closing the old client, and a failure
 * only empties it, so the next connect builds a new client.
 */
package com.lorranex.cloudgame.heartbeat.websocket;

/**
 * Holds the one heartbeat WebSocket client of the app. A failed connection drops the client, so
 * the next heartbeat step creates a new one and connects again.
 */
public class HeartBeatWebSocketClientUtils {
    private static final HeartBeatWebSocketClientUtils INSTANCE = new HeartBeatWebSocketClientUtils();
    /**
     * Volatile, so a write on one thread is seen by reads on another; null means no client.
     */
    private volatile HeartBeatWebSocketConnectionClient mClient;

    private HeartBeatWebSocketClientUtils() {
    }

    public static HeartBeatWebSocketClientUtils getInstance() {
        return INSTANCE;
    }

    public HeartBeatWebSocketConnectionClient getWebSocketConnectionClient() {
        return mClient;
    }

    public void createMainWebSocketClient() {
        if (mClient == null) {
            mClient = new HeartBeatWebSocketConnectionClient();
        }
    }

    public void connectWebsocketClient(String host, HeartBeatSocketMessageListener listener, String token) {
        createMainWebSocketClient();
        mClient.connectWebSocket(host, listener, token);
    }

    public boolean getWebSocketStatus() {
        // Read once into a local, so a null set by another thread between the check and the call
        // cannot reach the call.
        HeartBeatWebSocketConnectionClient client = mClient;
        return client != null && client.getHeartBeatWebSocketStatus();
    }

    public void sendWebSocketMessage(String message) {
        HeartBeatWebSocketConnectionClient client = mClient;
        if (client != null) {
            client.sendMessage(message);
        }
    }

    public void releaseMainWebSocketClient() {
        HeartBeatWebSocketConnectionClient client = mClient;
        // Cleared before closing, so status and send stop using this client while it closes.
        mClient = null;
        if (client != null) {
            client.closedHearBeatWebsocket();
        }
    }

    public void setWebSocketClientFails() {
        mClient = null;
    }
}
