/*
 * Decodes the video stream with an Android MediaCodec that draws straight to a Surface. prepare
 * configures the decoder once and starts two threads that share the isRunning flag. One thread
 * takes messages off the MessageQueue video queue and feeds their bodies in as input; the other
 * drains decoded output to the surface and counts rendered frames. stop clears the flags, gives
 * both loops time to leave, then stops and releases the codec so prepare can configure a new one.
 */
package com.lorranex.cloudgame.game.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;

import java.nio.ByteBuffer;

public class VideoDecodeWorker {
    static VideoDecodeWorker instance;

    private String TAG = "VideoDecodeWorker";
    private volatile Boolean isRunning;
    /**
     * Guards prepare(): once set, further calls return without touching the decoder until stop()
     * clears it.
     */
    private Boolean isConfigure;

    private MediaCodec mDecoder;
    private MediaCodec.BufferInfo mBufferInfo;
    private VideoDecodeWorker() {
        isConfigure = isRunning = false;
    }

    public static VideoDecodeWorker getInstance() {
        if (instance == null) {
            instance = new VideoDecodeWorker();
        }
        return instance;
    }

    /**
     * 解码：编码数据推入指定队列
     *
     * @param nalunit nalunit
     */
    private void putDataToInputBuffer(byte[] nalunit, long timestamp) {

        // Blocks until the decoder frees an input slot, so feeding proceeds no faster than
        // decoding.
        int inputIndex = mDecoder.dequeueInputBuffer(-1);//-1表示一直等待
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mDecoder.getInputBuffer(inputIndex);
            if (null == inputBuffer) {
                ComLoggerUtils.getInstance().EShort(TAG, "InputBuffer is null point");
                return;
            }

            inputBuffer.clear();
            // A body larger than the slot's capacity throws BufferOverflowException, which ends
            // the feeding thread.
            inputBuffer.put(nalunit);

            // Each message body is queued as one input unit with no flags.
            mDecoder.queueInputBuffer(inputIndex, 0, nalunit.length, timestamp, 0);
        }
    }

    /**
     * 解码：解码后数据渲染到Surface
     */
    private void render() {
        // A timeout of 0 returns at once; negative results such as try-again or a format change
        // are ignored and retried on the next pass.
        int outputIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, 0);

        if (outputIndex >= 0) {
            // Releasing also hands the buffer back to the codec for reuse.
            mDecoder.releaseOutputBuffer(outputIndex, true); // True : render frame to surface
            StatDataManager.getInstance().data.renderFrames++;
        }
    }

    /**
     * 解码器开始工作
     */
    private void start() {

        isRunning = true;
        try {
            mDecoder.start();
            worker();

        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(TAG + "4", e.toString());
        }
    }

    /**
     * 创建推送线程
     */
    private void worker() {

        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        NetworkMessage msg = MessageQueue.getInstance().popVideoMessage();
                        if (msg != null) {
                            byte[] data = msg.body;
                            putDataToInputBuffer(data, System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        ComLoggerUtils.getInstance().EShort(TAG + "2", e.toString());
                        break;
                    }
                }
            }
        }.start();

        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        // A fresh BufferInfo each pass is filled in by dequeueOutputBuffer inside
                        // render().
                        mBufferInfo = new MediaCodec.BufferInfo();
                        render();
                    } catch (Exception e) {
                        ComLoggerUtils.getInstance().EShort(TAG + "1", e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    public void prepare(int width, int height, String mime, Surface surface) {
        if (isConfigure) {
            return;
        }

        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            mediaFormat.setInteger("push-blank-buffers-on-shutdown",1);
            mediaFormat.setInteger("video-lowdelay-mode",1); // Enable low latency

            mDecoder = MediaCodec.createDecoderByType(mime);
            mDecoder.configure(mediaFormat, surface, null, 0);

            start();
            isConfigure = true;

        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(TAG + "3", e.toString());
        }
    }

    public void stop() {

        try {
            isConfigure = isRunning = false;

            // Gives both loops, which sleep 1 ms per pass, time to notice the cleared flag before
            // the codec they use is stopped.
            Thread.sleep(100);
            if (mDecoder != null) {
                try {
                    mDecoder.stop();
                } finally {
                    // release runs even if stop() throws, so the codec's resources are freed
                    // either way.
                    mDecoder.release();
                }
            }
            mDecoder = null;

        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(TAG + "5", e.toString());
        }
    }

}
