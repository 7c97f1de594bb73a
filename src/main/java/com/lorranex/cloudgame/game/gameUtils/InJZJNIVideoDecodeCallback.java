package com.lorranex.cloudgame.game.gameUtils;

/**
 * Receives encoded video data for decoding; JZJNIVideoDecodeUtils implements it.
 */
public interface InJZJNIVideoDecodeCallback {
    void jniVideoDataCallback(byte[] data, int size, int flag);
}
