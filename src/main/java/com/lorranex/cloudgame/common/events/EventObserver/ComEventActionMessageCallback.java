package com.lorranex.cloudgame.common.events.EventObserver;

/**
 * Receives the messages ComEventActionDispatcher dispatches.
 */
public interface ComEventActionMessageCallback {
    void callback(ComEventActionMessage message);
}
