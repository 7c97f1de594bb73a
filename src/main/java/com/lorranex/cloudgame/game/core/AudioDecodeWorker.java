/*
 * Decodes AAC audio received from the network and plays it as 16-bit stereo PCM at 44100 Hz.
 * prepare configures a MediaCodec AAC decoder, starts it, opens an AudioTrack and launches two
 * threads. One thread pops audio messages from MessageQueue, parses each as GSCLIENT.GameAudioData
 * and splits every chunk into ADTS frames for the decoder input; the other drains decoder output
 * into the AudioTrack. Both loops run while isRunning is true; stop clears it, waits briefly, then
 * releases the decoder and the track. pause and resume only mute and unmute the track.
 */
package com.lorranex.cloudgame.game.core;

import CG.PROTO.GSCLIENT;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class AudioDecodeWorker {
    private String TAG = "AudioDecodeWorker";
    private MediaCodec mDecoder;
    private static final int SampleRate = 44100;
    private static AudioDecodeWorker instance = null;
    private Boolean isConfigure = false;
    /**
     * Both worker threads read this as their loop condition; it is volatile so that a change made
     * by stop on another thread is seen by them.
     */
    private volatile Boolean isRunning = false;
    private AudioTrack mAudioTrack;

    private AudioDecodeWorker() {

    }

    public static AudioDecodeWorker getInstance() {
        if (instance == null) {
            instance = new AudioDecodeWorker();
        }
        return instance;
    }

    /**
     * Replaces any existing track and sizes its buffer with the platform minimum for 44100 Hz
     * stereo 16-bit. Playback starts immediately, so written PCM plays as soon as it arrives.
     */
    private void initAudioTrack() {
        if (mAudioTrack != null) releaseAudioTrack();
        int audioTrackBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setFlags(0x0100).build();
        AudioFormat format = new AudioFormat.Builder().setSampleRate(SampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build();
        mAudioTrack = new AudioTrack(attr, format, audioTrackBufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        mAudioTrack.play();
    }

    /**
     * The decoder must be started before buffers are dequeued, and the track must exist before the
     * render thread writes to it, so both steps come before worker. If either throws, the
     * exception is logged and no threads are launched, although isRunning is already true.
     */
    private void start() {
        this.isRunning = true;
        try {
            mDecoder.start();
            initAudioTrack();
            worker();
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort( TAG + "4", e.toString());
        }
    }

    public void pause() {
        if (mAudioTrack != null) mAudioTrack.setVolume(0);
    }

    public void prepare() {
        // Returns at once when already configured, so repeated calls do not create a second
        // decoder or a second pair of threads.
        if (this.isConfigure) return;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SampleRate, 2);//2 channel
            // Two-byte codec-specific data passed as csd-0 configures the decoder for raw AAC
            // frames. readAACFrame strips the ADTS headers before frames are queued, so the
            // decoder never sees them.
            byte[] data = new byte[]{(byte) 0x12, (byte) 0x10};//aac
            ByteBuffer csd0 = ByteBuffer.wrap(data);
            format.setByteBuffer("csd-0", csd0);
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mDecoder.configure(format, null, null, 0);
            start();
            this.isConfigure = true;
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort( TAG + "3", e.toString());
        }
    }

    private void parseAudioData(byte[] arr) throws IOException {
        // One message body may carry several audio chunks, and each is fed to the decoder in
        // order.
        GSCLIENT.GameAudioData data = GSCLIENT.GameAudioData.parseFrom(arr);
        int length = data.getAudioDataCount();
        for (int i = 0; i < length; i++) {
            putDataToInputBuffer(data.getAudioData(i).toByteArray());
        }
    }

    /**
     * Reads ADTS frames from the chunk one at a time into a 2048-byte buffer and queues each
     * frame's payload, without its header, with timestamp 0. dequeueInputBuffer(-1) blocks until a
     * buffer is free. Reading stops at the first frame that is short, too large or malformed, and
     * the rest of that chunk is dropped.
     */
    private void putDataToInputBuffer(byte[] data) throws IOException {
        final InputStream in = new ByteArrayInputStream(data);
        final byte[] buf = new byte[2048];
        int size = readAACFrame(in, buf);
        while (size > 0) {
            int index = mDecoder.dequeueInputBuffer(-1);
            if (index >= 0) {
                ByteBuffer inputBuffer = mDecoder.getInputBuffer(index);
                if (inputBuffer == null) {
                    ComLoggerUtils.getInstance().EShort( TAG, "InputBuffer is null point");
                    return;
                }
                inputBuffer.clear();
                inputBuffer.put(buf, 0, size);
                mDecoder.queueInputBuffer(index, 0, size, 0, 0);
                ComLoggerUtils.getInstance().EShort( TAG, "putDataToInputBuffer " + index);
                size = readAACFrame(in, buf);
            }
        }
    }

    /**
     * Reads one ADTS frame: a 7-byte header, then the payload whose length the header gives.
     * Returns the payload length, or -1 on a short read, on a length under 7, or on a frame larger
     * than the caller's buffer. A -1 ends the caller's loop.
     */
    private int readAACFrame(InputStream in, byte[] aac_frame) throws IOException {
        byte[] adts = new byte[7];
        int ret = in.read(adts, 0, 7);
        if (ret < 7) {
            return -1;
        }
        // frame length from the 7-byte ADTS header, header included
        int frame_length = ((adts[3] & 3) << 11) | ((adts[4] & 0xFF) << 3) | ((adts[5] & 0xE0) >> 5);
        // Example: header bytes 3, 4 and 5 of 0x01, 0x20, 0x00 give (1<<11)|(0x20<<3)|0 = 2048+256
        // = 2304, which exceeds 2048, so the result is -1. With 0x00, 0x20, 0x00 the frame length
        // is 256, and 249 payload bytes are read.
        if (frame_length < 7 || frame_length > aac_frame.length) {
            return -1;
        }
        int len = frame_length - 7;
        // A ByteArrayInputStream returns fewer bytes than asked only at the end of its data, so a
        // short read here means a truncated frame.
        ret = in.read(aac_frame, 0, len);
        if (ret < len) {
            return -1;
        }
        return len;
    }

    public void resume() {
        if (mAudioTrack != null) mAudioTrack.setVolume(1);
    }

    /**
     * Clearing isRunning first lets both loops exit, and the 100 ms sleep gives them time to leave
     * before the decoder is released. Resetting isConfigure allows prepare to build a new decoder
     * later.
     */
    public void stop() {
        try {
            this.isConfigure = false;
            this.isRunning = false;
            Thread.sleep(100);
            if (this.mDecoder != null) this.mDecoder.release();
            this.mDecoder = null;
            releaseAudioTrack();
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort( TAG + "5", e.toString());
        }
    }

    private void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Waits without timeout for one decoded buffer, copies info.size PCM bytes from it into the
     * track, then returns the buffer to the codec. Negative indices other than
     * INFO_TRY_AGAIN_LATER, such as a format change, are only logged.
     */
    private void render() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex = mDecoder.dequeueOutputBuffer(info, -1);
        if (outIndex >= 0) {
            ByteBuffer outputBuffer = mDecoder.getOutputBuffer(outIndex);
            if (outputBuffer != null) {
                byte[] pcmData = new byte[info.size];
                outputBuffer.get(pcmData, 0, pcmData.length);
                mAudioTrack.write(pcmData, 0, pcmData.length);
            }
            mDecoder.releaseOutputBuffer(outIndex, false);
            ComLoggerUtils.getInstance().EShort( TAG, "render success " + outIndex);
        } else if (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            ComLoggerUtils.getInstance().EShort( TAG, "render failed " + outIndex);
        }
    }

    /**
     * Input and output run on separate threads, so a blocking dequeue on one side does not stall
     * the other. Each thread sleeps 1 ms per pass, and any exception ends that thread for good
     * even though isRunning stays true.
     */
    private void worker() {
        new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        NetworkMessage msg = MessageQueue.getInstance().popAudioMessage();
                        // An empty queue gives null, and the loop simply polls again.
                        if (msg == null) continue;
                        parseAudioData(msg.body);
                    } catch (Exception e) {
                        ComLoggerUtils.getInstance().EShort( TAG + "2", e.toString());
                        break;
                    }
                }
            }
        }.start();
        new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        render();
                    } catch (Exception e) {
                        ComLoggerUtils.getInstance().EShort( TAG + "1", e.toString());
                        break;
                    }
                }
            }
        }.start();
    }
}
