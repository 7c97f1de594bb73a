package com.lorranex.cloudgame.heartbeat.model;

/**
 * Body of the server's CONNECT answer: 0 registered, 501002 kicked, other codes refused.
 */
public class WebSocketConnectBodyModel {
    private int code;

    public int getCode() {
        return code;
    }
}
