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

public class MediaConstraints {
    public final List<KeyValuePair> mandatory = new ArrayList<>();

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /** The value of a mandatory constraint, or null. */
    String get(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }
}
