/*
 * Implements WebRTC's VideoDecoder without decoding anything. Each encoded frame's bytes are
 * copied out, counted in StatDataManager and pushed as a NetworkMessage onto MessageQueue's video
 * queue. The callback from initDecode is stored but never invoked here, so WebRTC receives no
 * decoded frames from this class.
 */
package com.lorranex.cloudgame.game.core;

import com.lorranex.cloudgame.game.core.bean.NetworkMessage;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;

public class CustomVideoDecoder implements VideoDecoder {
    private String LOG_TAG = CustomVideoDecoder.class.getSimpleName();
    private Callback callback;

    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        this.callback = callback;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage encodedImage, DecodeInfo decodeInfo) {
        NetworkMessage message = new NetworkMessage();
        // Copies only the bytes between the buffer's position and limit, and get advances that
        // position.
        byte[] data = new byte[encodedImage.buffer.remaining()];
        encodedImage.buffer.get(data);
        message.body = data;
        StatDataManager.getInstance().addBytes(data.length);
        MessageQueue.getInstance().pushVideoMessage(message);
        StatDataManager.getInstance().data.recieveFrames++;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus release() {
        return VideoCodecStatus.OK;
    }

    @Override
    public String getImplementationName() {
        return "video/hevc";
    }
}
