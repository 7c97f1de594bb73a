/*
 * Stand-in for org.webrtc (io.github.webrtc-sdk:android): its native library is built for Android
 * devices and cannot load in the JVM that runs the program here, so this package takes its place with
 * only the classes and members the SDK calls (core/WebRtcManager, CustomVideoDecoder*). It carries no
 * media: a PeerConnection negotiates (offer from the decoder factory's codecs, descriptions and
 * candidates kept) and the session streams over its TCP path.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
