/*
 * Runs the client side of a WebRTC session as one shared instance. createPeerConnection builds the
 * factory and peer connection, then creates an offer whose H265 payload type is rewritten before
 * the offer is applied locally and handed to GameController as JSON. The answer and remote ICE
 * candidates come back through recieveAnswer and recieveCandidate, while local candidates leave
 * through onIceCandidate. The same object observes the peer connection and receives WebRTC log
 * lines, sending both to ComLoggerUtils. The remote tracks captured in onAddStream are the only
 * state that pause and resume act on, so those calls do nothing until a stream has arrived.
 */
package com.lorranex.cloudgame.game.core;

import android.content.Context;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoTrack;

public class WebRtcManager implements PeerConnection.Observer, Loggable {
    /**
     * Filled on the first getInstance call; every GameController call and signaling callback goes
     * through this one manager.
     */
    static WebRtcManager instance;

    private String LOG_TAG = "WebRtcManager";

    private PeerConnectionFactory factory;
    /**
     * Set only in createPeerConnection, and every signaling method dereferences it, so
     * createPeerConnection must run before any answer or candidate is received.
     */
    private PeerConnection connection;

    EglBase eglBase;
    /**
     * Both tracks come from the first stream passed to onAddStream and stay null until then.
     */
    VideoTrack remoteVideoTrack;
    AudioTrack remoteAudioTrack;

    private WebRtcManager() {
    }


    /**
     * The offer is built asynchronously. onCreateSuccess rewrites the SDP, applies it as the local
     * description and sends it out, while a creation failure is only logged.
     */
    private void createOffer(MediaConstraints mediaConstraints){
        connection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                ComLoggerUtils.getInstance().EShort(LOG_TAG, "createOffer onCreateSuccess");

                // Remap H265 payload type 35 to 127 in the offer
                String description=sessionDescription.description;
                // The greedy match on the m=video line replaces the last whole-word 35 on that
                // line. For example "m=video 9 UDP/TLS/RTP/SAVPF 96 35 97" becomes "... 96 127
                // 97". "$1127" reads as group 1 followed by the literal 127, because the pattern
                // has only one group.
                description= description.replaceAll("(m=video [^\\r\\n]*)\\b35\\b","$1127");
                // The rtpmap, apt, rtcp-fb and fmtp attributes are renamed along with the m-line,
                // so each attribute still points at a payload type listed there.
                description=description.replace("a=rtpmap:35 H265/90000","a=rtpmap:127 H265/90000");
                description=description.replace("apt=35","apt=127");
                description=description.replace("a=rtcp-fb:35","a=rtcp-fb:127");
                description=description.replace("a=fmtp:35 ","a=fmtp:127 ");
                // The rewritten text is both applied locally and sent to the peer, so both sides
                // see payload 127.
                SessionDescription newSessionDescription=new SessionDescription(sessionDescription.type,description);
                setLocalDescription(newSessionDescription);
                sendOffer(newSessionDescription);

            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onCreateFailure(String s) {
                ComLoggerUtils.getInstance().EShort(LOG_TAG, s);
            }

            @Override
            public void onSetFailure(String s) {

            }
        },mediaConstraints);
    }


    /**
     * Native WebRTC log lines arrive here with tag, severity and message joined with no separator,
     * e.g. "PeerConnection" + "LS_INFO" + the text.
     */
    @Override
    public void onLogMessage(String message, Logging.Severity severity, String tag) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, tag + severity.toString() + message);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WebRtcManager getInstance() {
        if (instance==null){
            instance=new WebRtcManager();
        }
        return instance;
    }

    /**
     * Writes a local candidate in the same three-key shape that recieveCandidate parses:
     * sdpMLineIndex, sdpMid, and the candidate SDP line. If building the JSON fails, the trace is
     * printed and the candidate is not sent.
     */
    private void sendCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            parameter.put("sdpMid", iceCandidate.sdpMid);
            parameter.put("candidate", iceCandidate.sdp);
            String data = parameter.toString();
            GameController.getInstance().sendCandidate(data);
            ComLoggerUtils.getInstance().EShort(LOG_TAG, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces {"sdp": ..., "type": "offer"}, since canonicalForm yields the lowercase type name.
     * Any exception is caught and only printed.
     */
    private void sendOffer(SessionDescription sessionDescription) {
        try {
            JSONObject parameter = new JSONObject();

            parameter.put("sdp", sessionDescription.description);
            parameter.put("type", sessionDescription.type.canonicalForm());
            String data = parameter.toString();
            GameController.getInstance().sendOffer(data);
            ComLoggerUtils.getInstance().EShort(LOG_TAG, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing waits on this call. Success and failure are only logged, and the caller goes on to
     * send the offer right away.
     */
    private void setLocalDescription(SessionDescription sessionDescription) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, sessionDescription.description);

        connection.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                ComLoggerUtils.getInstance().EShort(LOG_TAG, "setLocalDescription onSetSuccess");
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetFailure(String s) {
                ComLoggerUtils.getInstance().EShort(LOG_TAG, s);
            }
        }, sessionDescription);
    }

    /**
     * Applies the peer's answer, and the outcome is only logged.
     */
    private void setRemoteDescription(SessionDescription sessionDescription) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, sessionDescription.description);
        connection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                ComLoggerUtils.getInstance().e(LOG_TAG,"onCreateSuccess "+sessionDescription);
            }

            @Override
            public void onSetSuccess() {
                ComLoggerUtils.getInstance().EShort(LOG_TAG, "setRemoteDescription onSetSuccess");

            }

            @Override
            public void onCreateFailure(String s) {
                ComLoggerUtils.getInstance().e(LOG_TAG,"onCreateFailure "+s);
            }

            @Override
            public void onSetFailure(String s) {
                ComLoggerUtils.getInstance().EShort(LOG_TAG,"onSetFailure "+s);
            }
        }, sessionDescription);

    }

    /**
     * Order matters here. PeerConnectionFactory.initialize must run before the factory builder,
     * and the EglBase must exist before the encoder factory takes its context. The method ends by
     * creating the offer, so calling it also starts signaling.
     */
    public void createPeerConnection(Context context, int colorFormat) {

        // Initialize PeerConnectionFactory globals.
        final PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);

        eglBase = EglBase.create();

        // Create a new PeerConnectionFactory instance.
        VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
                eglBase.getEglBaseContext(),
                false,
                false);


        // colorFormat from the caller goes only to CustomVideoDecoderFactory.
        VideoDecoderFactory decoderFactory = new CustomVideoDecoderFactory(colorFormat);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // The only ICE server given is a fixed STUN URL on the loopback address.
        PeerConnection.IceServer localIceServer = PeerConnection.IceServer.builder("stun:127.0.0.1:1").createIceServer();

        iceServers.add(localIceServer);

        // No local tracks are added here, so these constraints are what make the offer ask to
        // receive audio and video.
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        ComLoggerUtils.getInstance().EShort(LOG_TAG, "createPeerConnection");

        // Create a new PeerConnection instance
        connection = factory.createPeerConnection(iceServers, this);
        // Registering this as observer (the line above) means the callbacks below fire for this
        // connection.
        createOffer(mediaConstraints);
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onSignalingChange");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onIceConnectionChange");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onIceConnectionReceivingChange");

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onIceGatheringChange");

    }

    /**
     * Each locally gathered candidate is forwarded as soon as it appears, without waiting for
     * gathering to finish.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onIceCandidate");
        sendCandidate(iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onIceCandidatesRemoved");

    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, mediaStream.toString());
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onAddStream");

        // Only the first video and first audio track are kept. A later stream replaces them, and
        // an empty list leaves the earlier value in place.
        if (mediaStream.videoTracks.size() > 0) {
            remoteVideoTrack = mediaStream.videoTracks.get(0);
        }
        if (mediaStream.audioTracks.size() > 0) {
            remoteAudioTrack = mediaStream.audioTracks.get(0);
        }
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, mediaStreams.toString());
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onAddTrack");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onRemoveStream");

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "onRenegotiationNeeded");

    }

    // 接收发回的answer
    public void recieveAnswer(String sdp) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, sdp);
        try {
            // Expects JSON such as {"type":"answer","sdp":"v=0..."}. A missing key throws
            // JSONException, which is printed, and the answer is then never applied.
            JSONObject jsonObject = new JSONObject(sdp);
            String type = jsonObject.getString("type");
            String answerSdp = jsonObject.getString("sdp");
            // Maps the lowercase string, e.g. "answer", to the SessionDescription.Type enum.
            SessionDescription.Type type1 = SessionDescription.Type.fromCanonicalForm(type);
            SessionDescription sessionDescription = new SessionDescription(type1, answerSdp);
            setRemoteDescription(sessionDescription);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of sendCandidate that reads the same three keys. A missing key or a non-integer
     * sdpMLineIndex leads to the trace being printed and the candidate being ignored.
     */
    public void recieveCandidate(String iceCandidate) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, iceCandidate);
        try {
            JSONObject jsonObject = new JSONObject(iceCandidate);
            String sdpMid = jsonObject.getString("sdpMid");
            int sdpMLineIndex = jsonObject.getInt("sdpMLineIndex");
            String candidate = jsonObject.getString("candidate");
            IceCandidate iceCandidate1 = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
            connection.addIceCandidate(iceCandidate1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Mutes only the remote audio track; video is left untouched. This does nothing before
     * onAddStream has run.
     */
    public void pause() {
        if (remoteAudioTrack != null) {
            remoteAudioTrack.setEnabled(false);
        }
    }

    public void resume() {
        if (remoteAudioTrack != null) {
            remoteAudioTrack.setEnabled(true);
        }
    }
}
