/*
 * Stand-in for org.webrtc (io.github.webrtc-sdk:android): its native library is built for Android
 * devices and cannot load in the JVM that runs the program here, so this package takes its place with
 * only the classes and members the SDK calls (core/WebRtcManager, CustomVideoDecoder*). It carries no
 * media: a PeerConnection negotiates (offer from the decoder factory's codecs, descriptions and
 * candidates kept) and the session streams over its TCP path.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        private IceServer() {
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            /**
             * The URI is ignored, so the built server holds no address, unlike the SDK, whose
             * builder keeps the URLs for ICE.
             */
            Builder(String uri) {
            }

            public IceServer createIceServer() {
                return new IceServer();
            }
        }
    }

    private final VideoDecoderFactory decoderFactory;
    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;

    PeerConnection(VideoDecoderFactory decoderFactory, Observer observer) {
        this.decoderFactory = decoderFactory;
        this.observer = observer;
    }

    /** An offer to receive what the constraints ask for, video in the decoder factory's codecs. */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // Runs synchronously and calls back before returning, with no ICE credentials or
        // fingerprint in the text, unlike the SDK, which builds the offer natively and reports it
        // asynchronously.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        if ("true".equals(constraints.get("OfferToReceiveAudio"))) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:").append(mid++)
                    .append("\r\na=recvonly\r\na=rtpmap:111 opus/48000/2\r\n");
        }
        VideoCodecInfo[] codecs = decoderFactory == null ? new VideoCodecInfo[0] : decoderFactory.getSupportedCodecs();
        if ("true".equals(constraints.get("OfferToReceiveVideo")) && codecs.length > 0) {
            StringBuilder types = new StringBuilder();
            StringBuilder maps = new StringBuilder();
            for (int i = 0; i < codecs.length; i++) {
                int payload = 96 + i;
                types.append(' ').append(payload);
                maps.append("a=rtpmap:").append(payload).append(' ').append(codecs[i].name).append("/90000\r\n");
            }
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF").append(types).append("\r\na=mid:").append(mid)
                    .append("\r\na=recvonly\r\n").append(maps);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // No ICE gathering begins, so onIceCandidate never fires, unlike the SDK, where setting
        // the local description starts gathering.
        localDescription = sdp;
        changeState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
            sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
            return;
        }
        remoteDescription = sdp;
        changeState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        return true;
    }

    private void changeState(SignalingState state) {
        if (state != signalingState) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }
}
