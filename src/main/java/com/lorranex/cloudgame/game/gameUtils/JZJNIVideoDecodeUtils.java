/*
 * Decodes a video stream with one shared MediaCodec. initVideoMediaCodec creates and configures
 * the codec and registers this object for native frame callbacks, startVideoDecode starts it along
 * with a drain thread, and destroyVideoDecode unregisters and releases everything.
 * jniVideoDataCallback feeds each frame into an input buffer, while the drain thread pulls decoded
 * output and renders it to the configured Surface. Both sides check isMediaCodecRunning and a
 * stored start-status preference, so frames are skipped whenever decoding is stopped.
 */
package com.lorranex.cloudgame.game.gameUtils;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.jni.JZJNIGameUtils;
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class JZJNIVideoDecodeUtils implements InJZJNIVideoDecodeCallback {
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    private volatile static JZJNIVideoDecodeUtils mJZJNIVideoDecodeUtils;
    private volatile static MediaCodec mediaCodec;
    /**
     * Set only by startVideoDecode and cleared first in destroyVideoDecode; the input callback and
     * the drain thread skip all codec work while it is false.
     */
    private volatile boolean isMediaCodecRunning = false;

    private Thread mVideoDecodeThread;
    private String strMimeType = "";
    private AtomicInteger iVideoFrameIndex = new AtomicInteger(0);
    private boolean use_mediacodec;
    /**
     * Frames queued to the codec minus frames rendered, so it rises when decoding falls behind
     * input.
     */
    private AtomicInteger mVideoFrameCache = new AtomicInteger(0);
    private AtomicInteger mVideoDecodeTimeout = new AtomicInteger(0);
    /**
     * Window size for the timing stats: after this many rendered frames the sums are averaged and
     * all counters reset.
     */
    private int iFrameNodeCount = 3000;
    private AtomicInteger mVideoDecodeFrames = new AtomicInteger(0);
    private AtomicInteger lVideoDecodeTimes = new AtomicInteger(0);

    private LinkedBlockingQueue<String> videoQueue = new LinkedBlockingQueue<>();

    /**
     * Becomes true once the first input buffer is obtained; with the start-status preference off,
     * later frames are dropped after that.
     */
    private final AtomicBoolean isDecodecFirstFrame = new AtomicBoolean(false);


    private void FrameCache(boolean add) {
        if (add) {
            mVideoFrameCache.incrementAndGet();
        } else {
            mVideoFrameCache.decrementAndGet();
        }
    }

    private JZJNIVideoDecodeUtils() {
    }

    public static JZJNIVideoDecodeUtils getInstance() {
        if (mJZJNIVideoDecodeUtils == null) {
            synchronized (JZJNIVideoDecodeUtils.class) {
                if (mJZJNIVideoDecodeUtils == null) {
                    mJZJNIVideoDecodeUtils = new JZJNIVideoDecodeUtils();
                }
            }
        }
        return mJZJNIVideoDecodeUtils;
    }

    public static MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    /**
     * 视频解码销毁
     */
    public void destroyVideoDecode() {
        // Unregistering first stops new frames from arriving while the codec is torn down.
        JZJNIGameUtils.getInstance().releaseJNIVideoDecodeCallback();
        if (mediaCodec != null) {
            try {
                // Cleared before stop so the callback and drain thread skip a codec that is being
                // stopped.
                isMediaCodecRunning = false;
                try {
                    mediaCodec.stop();
                } finally {
                    // In finally so the codec is released even when stop throws.
                    mediaCodec.release();
                }
                videoQueue.clear();
            } catch (Exception e) {
                ComLoggerUtils.getInstance().EShort("tag_video_decode", "---destroyVideoDecode---Exception:" + e.getMessage());
            }
            mediaCodec = null;
            videoQueue = null;
            mVideoDecodeThread = null;
            isDecodecFirstFrame.set(false);
            System.gc();
        }
    }

    /**
     * mediacode 初始化
     *
     * @param codecId         为 -1 时新建解码器
     * @param mimetype        MIME 类型
     * @param use_mediacodec  是否使用硬解码
     * @param decode_53_65480 MediaCodec.configure 的标志位
     */

    public void initVideoMediaCodec(int codecId, String mimetype, boolean use_mediacodec, MediaFormat format, Surface surface, MediaCrypto crypto, int decode_53_65480) throws IOException, NullPointerException {
        if (TextUtils.isEmpty(mimetype) || format == null || surface == null) {
            throw new NullPointerException();
        }
        this.strMimeType = mimetype;
        this.use_mediacodec = use_mediacodec;
        try {
            // Only -1 creates a new decoder and resets the queue; any other id reconfigures the
            // codec already held in the static field.
            if (codecId == -1) {
                mediaCodec = MediaCodec.createDecoderByType(mimetype);
                if (videoQueue == null) {  //初始化--队列
                    videoQueue = new LinkedBlockingQueue<>();  // 解码队列
                } else {
                    videoQueue.clear();
                }
            }
            mediaCodec.configure(format, surface, crypto, decode_53_65480);
            iVideoFrameIndex.set(0);
            mVideoFrameCache.set(0);
            mVideoDecodeTimeout.set(0);
            mVideoDecodeFrames.set(0);
            lVideoDecodeTimes.set(0);
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("######", "initVideoMediaCodec" + e.toString());
            e.printStackTrace();
            throw e;
        }
        // Registered only after create and configure succeed, because that exception is rethrown.
        // Frames are still ignored until startVideoDecode() sets the running flag.
        JZJNIGameUtils.getInstance().setJNIVideoDecodeCallback(this);
    }

    @Override
    public void jniVideoDataCallback(byte[] data, int size, int flag) {
        // Frames are dropped until startVideoDecode has run and after destroyVideoDecode; null
        // data or a non-positive size is ignored as well.
        if (mediaCodec != null && isMediaCodecRunning) {
            if (data == null || size <= 0) {
                return;
            }
            // With the start-status preference off, frames pass only until the first one is
            // decoded; after that every frame returns here.
            if (!ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "GAME_VIDEO_START_STATUS_KEY", false)) {
                if (isDecodecFirstFrame.get()){  //首帧已解码
                    return;
                }
            }
            try {
                if (iVideoFrameIndex.get() == 0) {
                    GameNativeParamsUtils.saveGameFristFrameTime(System.currentTimeMillis()); //第一帧解码时间
                    iVideoFrameIndex.addAndGet(1);
                }
                videoQueue.put("1");
                int index = -1;
                try {
                    // A timeout of -1 waits without limit for a free input buffer, so this call
                    // blocks the calling thread until the codec frees one.
                    index = mediaCodec.dequeueInputBuffer(-1);
                    if (!isDecodecFirstFrame.get()) {
                        isDecodecFirstFrame.set(true);
                    }

                } catch (Exception e) {
                    ComLoggerUtils.getInstance().EShort("tag_video_decode", "---jniVideoDataCallback---dequeueInputBuffer:" + e.toString());
                    e.printStackTrace();
                }
                if (index >= 0) {
                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                    if (inputBuffer != null) {
                        inputBuffer.clear();
                        inputBuffer.put(data);
                        mediaCodec.queueInputBuffer(index, 0, data.length, System.currentTimeMillis(), 0);
                        // Counts the frame as in flight; the drain thread decrements it when an
                        // output buffer is rendered.
                        FrameCache(true);
                    }
                }
                // Starts a new drain thread if the previous one has exited, for example after the
                // start-status preference went false.
                restartVideoDecode();
            } catch (Exception e) {
                ComLoggerUtils.getInstance().EShort("tag_video_decode", "----jniVideoDataCallback-----Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Synchronized so concurrent callers cannot both see a dead thread and start two drain
     * threads.
     */
    public synchronized void restartVideoDecode() {
        if (mVideoDecodeThread == null || !mVideoDecodeThread.isAlive()) {
            videoDecodeThread();
        }
    }

    /**
     * Must follow initVideoMediaCodec, since it calls start on the static codec; the running flag
     * is set only after start returns.
     */
    public void startVideoDecode() {
        mediaCodec.start();
        isMediaCodecRunning = true;
        restartVideoDecode();
    }

    public void videoDecodeThread() {

        mVideoDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    // The loop ends, and the thread exits, when the start-status preference turns
                    // false; the next frame callback then starts a new one.
                    while (ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "GAME_VIDEO_START_STATUS_KEY",false)) {
                        Thread.sleep(1);
                        if (isMediaCodecRunning) {
                            int index = -1;
                            try {
                                // Waits at most 5 microseconds for decoded output; a negative
                                // index means nothing ready or a format or buffer change, and is
                                // skipped.
                                index = getMediaCodec().dequeueOutputBuffer(bufferInfo, 5);
                            } catch (Exception e) {
                                ComLoggerUtils.getInstance().EShort("tag_video_decode", "--videoDecodeThread----dequeueOutputBuffer---Exception:" + e.getMessage());
                            }

                            if (index >= 0) {
                                //测试视频解码时间和帧率用
                                mVideoDecodeFrames.incrementAndGet();
                                long beginDecodeTime = System.currentTimeMillis();
                                ByteBuffer outputBuffer = getMediaCodec().getOutputBuffer(index);
                                if (outputBuffer != null) {
                                    outputBuffer.clear();
                                }
                                FrameCache(false);
                                // Passing true renders the buffer to the Surface given to
                                // configure and returns it to the codec.
                                getMediaCodec().releaseOutputBuffer(index, true);
                                //测试视频解码时间和帧率用
                                long decodeDiffTime = System.currentTimeMillis() - beginDecodeTime;
                                lVideoDecodeTimes.addAndGet((int) decodeDiffTime);
                                if (decodeDiffTime >= 20) {
                                    mVideoDecodeTimeout.incrementAndGet();
                                }

                                if (mVideoDecodeFrames.get() >= iFrameNodeCount) { //显示帧率判断
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    // Average time per frame over the window, for example 45000 ms
                                    // summed over 3000 frames gives 15.00 ms.
                                    double ms = lVideoDecodeTimes.get() * 1.0 / iFrameNodeCount;
                                    df.format(ms);
                                    lVideoDecodeTimes.set(0);
                                    mVideoDecodeFrames.set(0);
                                    mVideoDecodeTimeout.set(0);
                                    mVideoFrameCache.set(0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ComLoggerUtils.getInstance().EShort("tag_video_decode", "-----videoDecodeThread---Exception:" + e.getMessage());
                }

            }
        });
        mVideoDecodeThread.start();
    }
}
