package com.lorranex.cloudgame.gamequeue.websocket.model;

/**
 * A queue message of the WebSocket: its method (NOTIFY_QUEUE_INFO, ALLOC_GP, CANCEL_QUEUE) and its
 * body, itself a JSON text of GQWSBodyModel.
 */
public class GQWSModel {
    private String method;
    private String body;

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }
}
