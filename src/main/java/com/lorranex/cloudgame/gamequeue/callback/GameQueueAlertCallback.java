package com.lorranex.cloudgame.gamequeue.callback;

/**
 * Answers of the queue alerts: a button of alert `type` (-1 cancel, 0 confirm), or an alert that
 * ended by itself (orType) and asks for the alert desType next.
 */
public interface GameQueueAlertCallback {
    void gameQueueAlertViewCallback(String type, int clickType);

    void gameQueueAlertOtherCallback(String orType, String desType);
}
