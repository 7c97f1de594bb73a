package com.lorranex.cloudgame.game.gameUtils;

/**
 * Receives the session's messages (major type, minor type, text) for the UI; JZJNIMsgFromCUtils
 * implements it.
 */
public interface InJZJNIGsgFromCCallback {
    void jniMsgFromCCallback(int majorType, int minorType, String msg);
}
