/*
 * Bridges the app to a native game client. The native methods carry connection setup, render
 * surface, input events, start/stop, bitrate and codec switches into native code. The non-native
 * public methods are entry points for native code to hand back messages, decoded video frames,
 * audio buffers and vibration values. Each entry point forwards to one of three static callback
 * fields, set through the static setters, or drops the data when that field is null. One lazily
 * created instance is shared through getInstance.
 */
package com.lorranex.cloudgame.game.jni;

import android.view.Surface;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIAudioTrackCallback;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIGsgFromCCallback;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIVideoDecodeCallback;
import com.lorranex.cloudgame.game.utils.GameLog;

public class JZJNIGame {


    //========================= native 接口 =========================

    public native int initClient(String ip, int tcp_port, int udp_port);

    public native void setVideoWindow(int w, int h, int offset_w, int offset_h);

    public native void initRender(Surface surface, int rotate, int render_mode);

    public native void onStringEvent(String action_edittext, int key_down);

    public native void onKeyEvent(int event, int device_type);

    public native void onTouchEvent(int action, long time, int input_device,
                                    int device_id, int source, int index, int action_index, double angle, int x, int y);

    public native void onMouseMove(int x, int y);

    public native void onMouseWheel(int scrollAmount);

    public native void onMouseClick(int action, int button, int scroll, int timer);

    public native void onGamePadEvent(int version, int type, int buttons, int left_trigger,
                                      int right_trigger, int packer, int thumb_l, int thumb_r);

    /**
     * Hands the whole JNIGlobalInfo to native code; the int result comes back unchecked, so its
     * meaning rests with the native side.
     */
    public native int startGame(JNIGlobalInfo globalInfo);

    public native int stopGame();

    public native int resetVideoBitrate(int necessary);

    public native int resetVideoBitratePrior(int necessary);

    public native String getDetecMsg();

    /**
     * Order here is mediacodec, hardware audio, ffmpeg. All three are boolean, so a swapped call
     * still compiles.
     */
    public native void switchAVC(boolean use_mediacodec, boolean use_audio_hard, boolean use_ffmpeg);
    public native void setVolume(float volume);

    //===================== C 回调给java  =====================

    /*===================== 接口回调 =====================*/

    public void MsgFromC(int task_id, int task_type, String task_value) {
        // Reads the static field once into a local, so a setter clearing it to null between the
        // check and the call cannot cause a NullPointerException.
        InJZJNIGsgFromCCallback callback = mJNIGsgFromCCallback;
        if (null != callback)
            callback.jniMsgFromCCallback(task_id, task_type, task_value);
    }

    /* 接收C层传过来的帧数据 */
    public void onVideoDecode(byte[] data, int w, int h) {
        // A null frame is dropped silently, so the video callback never gets null data; w and h
        // pass through unchecked.
        if (null != data) {
            InJZJNIVideoDecodeCallback callback = mJNIVideoCallback;
            if (null != callback)
                callback.jniVideoDataCallback(data, w, h);
        }
    }


    /*
    传递音频数据
     */
    public void onAudioPlay(byte[] data) {
        if (null != data) {
            InJZJNIAudioTrackCallback callback = mJNIAudioTrackCallback;
            if (null != callback) callback.jniAudioTrackCallback(data);
        }
    }

    /*
    震动函数接口，目前只打印日志
     */
    public void Vibration(int user_index, int leftMotorSpeed, int rightMotorSpeed) {
        GameLog.e("====>>", "Vibration   user_index:" + user_index + "   leftMotorSpeed:" + leftMotorSpeed + "  rightMotorSpeed:" + rightMotorSpeed);
    }

    //===================== 消息回调 =====================

    private static InJZJNIGsgFromCCallback mJNIGsgFromCCallback;

    /**
     * Overwrites any earlier listener; with null, messages arriving afterwards are discarded.
     */
    public static void setJZJNIGsgFromCCallbackList(InJZJNIGsgFromCCallback callback) {
        mJNIGsgFromCCallback = callback;
    }



    //========================= 单例 =========================
    private static volatile JZJNIGame mJZJNIGame;
    private JZJNIGame() {
        ComLoggerUtils.getInstance().EShort("tag_jni", "-------------------JZJNIGame -------------------");
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building one. The volatile field lets
     * other threads see the finished object.
     */
    public static JZJNIGame getInstance() {
        if (mJZJNIGame == null) {
            synchronized (JZJNIGame.class) {
                if (mJZJNIGame == null) {
                    mJZJNIGame = new JZJNIGame();
                }
            }
        }
        return mJZJNIGame;
    }

    //========================= 解码回调 =========================
    private static InJZJNIVideoDecodeCallback mJNIVideoCallback;

    public static void setJZJNIVideoDecodeCallback(InJZJNIVideoDecodeCallback callback) {
        mJNIVideoCallback = callback;
    }

    //========================= 音频回调 =========================
    private static InJZJNIAudioTrackCallback mJNIAudioTrackCallback;

    public static void setJZJNIAudioTrackCallback(InJZJNIAudioTrackCallback callback) {
        mJNIAudioTrackCallback = callback;
    }
}
