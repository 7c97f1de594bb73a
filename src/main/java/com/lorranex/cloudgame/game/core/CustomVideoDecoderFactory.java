/*
 * Supplies WebRTC with CustomVideoDecoder instances and advertises one codec chosen by the type
 * code given at construction. 0x12 selects H264 with the non-high-profile default parameters, and
 * 0x95 selects H265 with an empty parameter map. Any other code advertises no codecs.
 * createDecoder ignores the requested codec info and returns a new CustomVideoDecoder each time.
 */
package com.lorranex.cloudgame.game.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;

public class CustomVideoDecoderFactory implements org.webrtc.VideoDecoderFactory {

    private int H264 = 0x12;
    private int H265 = 0x95;
    private int mCodecType;

    private CustomVideoDecoderFactory(){

    }

    public CustomVideoDecoderFactory(int codecType){
        this.mCodecType = codecType;
    }

    /**
     * Builds H264 fmtp parameters: asymmetric levels allowed, packetization mode 1, and one of two
     * profile-level-id values picked by highProfile. Only the false branch is used in this class.
     */
    public static Map<String, String> getDefaultH264Params(boolean highProfile) {
        Map<String, String> params = new HashMap<>();
        params.put("level-asymmetry-allowed", "1");
        params.put("packetization-mode", "1");
        params.put("profile-level-id", highProfile ? "640c1f" : "42e01f");
        return params;
    }

    public static Map<String, String> getDefaultH265Params(boolean highProfile) {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    private VideoCodecInfo[] supportedCodecs() {
        // Holds at most one entry, so the returned array is empty when mCodecType matches neither
        // constant.
        List<VideoCodecInfo> codecs = new ArrayList();
        if (mCodecType == H264) {
            codecs.add(new VideoCodecInfo("H264",
                    getDefaultH264Params(false)));
        } else if (mCodecType == H265) {
            codecs.add(new VideoCodecInfo("H265",
                    getDefaultH265Params(false)));
        }
        return codecs.toArray(new VideoCodecInfo[codecs.size()]);
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo videoCodecInfo) {
        return new CustomVideoDecoder();
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return supportedCodecs();
    }
}
