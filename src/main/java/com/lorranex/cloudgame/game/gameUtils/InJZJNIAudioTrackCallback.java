package com.lorranex.cloudgame.game.gameUtils;

/**
 * Receives decoded audio for playback; JZJNIAudioTrackPlayerUtils implements it.
 */
public interface InJZJNIAudioTrackCallback {
    void jniAudioTrackCallback(byte[] audioTrack);
}
