/*
 * Stand-in for org.webrtc (io.github.webrtc-sdk:android): its native library is built for Android
 * devices and cannot load in the JVM that runs the program here, so this package takes its place with
 * only the classes and members the SDK calls (core/WebRtcManager, CustomVideoDecoder*). It carries no
 * media: a PeerConnection negotiates (offer from the decoder factory's codecs, descriptions and
 * candidates kept) and the session streams over its TCP path.
 */
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
