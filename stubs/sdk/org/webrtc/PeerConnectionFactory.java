/*
 * Stand-in for org.webrtc (io.github.webrtc-sdk:android): its native library is built for Android
 * devices and cannot load in the JVM that runs the program here, so this package takes its place with
 * only the classes and members the SDK calls (core/WebRtcManager, CustomVideoDecoder*). It carries no
 * media: a PeerConnection negotiates (offer from the decoder factory's codecs, descriptions and
 * candidates kept) and the session streams over its TCP path.
 */
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {
    private static boolean initialized;
    private final VideoDecoderFactory decoderFactory;

    private PeerConnectionFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static class Options {
    }

    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private VideoDecoderFactory decoderFactory;

        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory decoderFactory) {
            this.decoderFactory = decoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory(decoderFactory);
        }
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(decoderFactory, observer);
    }
}
