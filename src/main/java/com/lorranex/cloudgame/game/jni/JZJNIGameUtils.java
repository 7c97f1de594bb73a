/*
 * Facade the rest of the app calls instead of JZJNIGame. The set and release methods only write or
 * null the three static callback fields in JZJNIGame. Input, editor, sensor, payment, bitrate and
 * lifecycle calls go to the GameController singleton, not to the native methods. Some forwards
 * catch any Exception and only log its message, while the rest let exceptions reach the caller.
 * initRender and resetVideoBitratePrior do nothing.
 */
package com.lorranex.cloudgame.game.jni;

import android.content.Context;
import android.view.Surface;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.GameController;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIAudioTrackCallback;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIGsgFromCCallback;
import com.lorranex.cloudgame.game.gameUtils.InJZJNIVideoDecodeCallback;

/*
jni 游戏
 */
public class JZJNIGameUtils {
    private static final String LOG_JNI_TAG = "LOG_JNI_TAG";

    private JZJNIGameUtils() {
        ComLoggerUtils.getInstance().EShort("tag_jni", "-------------------JZJNIGameUtils -------------------");
    }

    public static JZJNIGameUtils getInstance() {
        return SingletonHolder.getInstance3();
    }

    /**
     * Holder idiom: instance is created when SingletonHolder is first initialized, on the first
     * getInstance3 call. JVM class initialization runs once, so concurrent first callers all get
     * the same object.
     */
    public static class SingletonHolder {
        private SingletonHolder() {}
        private static JZJNIGameUtils instance = new JZJNIGameUtils();

        public static JZJNIGameUtils getInstance3() {
            return instance;
        }
    }

    /**
     * 设置java层的音频回调接口
     *
     * @param jzJNIAudioTrackCallback
     */
    public void setJNIAudioTrackCallback(InJZJNIAudioTrackCallback jzJNIAudioTrackCallback) {
        JZJNIGame.setJZJNIAudioTrackCallback(jzJNIAudioTrackCallback);
    }

    /**
     * 设置C层和java层的通讯回调接口
     *
     * @param jzJNIGsgFromCCallback
     */
    public void setJNIGsgFromCCallbackCallback(InJZJNIGsgFromCCallback jzJNIGsgFromCCallback) {
        JZJNIGame.setJZJNIGsgFromCCallbackList(jzJNIGsgFromCCallback);
    }

    /**
     * 设置java层的视频解码回调接口
     *
     * @param jzJNIVideoDecodeCallback
     */
    public void setJNIVideoDecodeCallback(InJZJNIVideoDecodeCallback jzJNIVideoDecodeCallback) {
        JZJNIGame.setJZJNIVideoDecodeCallback(jzJNIVideoDecodeCallback);
    }

    /**
     * 解除java层的音频回调接口
     */
    public void releaseJNIAudioTrackDecodeCallback() {
        // After this, audio buffers from native code are discarded instead of reaching the old
        // callback; the other two release methods do the same for messages and video frames.
        JZJNIGame.setJZJNIAudioTrackCallback(null);
    }

    /**
     * 解除C层和java层的通讯回调接口
     */
    public void releaseNIGsgFromCCallbackCallback() {
        JZJNIGame.setJZJNIGsgFromCCallbackList(null);
    }

    /**
     * 解除java层的视频解码回调接口
     */
    public void releaseJNIVideoDecodeCallback() {
        JZJNIGame.setJZJNIVideoDecodeCallback(null);
    }


    /**
     * Empty: the surface, rotation and mode are ignored, and nothing reaches JZJNIGame.initRender.
     */
    public void initRender(Surface surface, int rotate, int render_mode) {
        // 不做处理
    }

    /**
     * 发送游戏编辑器服务消息
     */
    public void sendGameEditorService(String msg) {
        GameController.getInstance().sendGameEditorService(msg);
    }

    /**
     * 发送游戏编辑器参数
     */
    public void sendGameEditorParams(String msg) {
        GameController.getInstance().sendGameEditorMsg(msg);
    }

    /**
     * 发送string 输入法事件
     */
    public void onStringEvent(String action_edittext, int key_down) {
        // Any Exception from GameController is caught and only its message is logged, so the
        // caller is never told the string was not sent.
        try {
            GameController.getInstance().onStringEvent(action_edittext, key_down);
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_JNI_TAG, e.getMessage());
        }
    }

    /**
     * 按键事件
     */
    public void onKeyEvent(int event, int device_type) {
        // No catch here, so exceptions from GameController reach the caller; the mouse, sensor,
        // start, stop, bitrate and payment forwards below behave the same.
        GameController.getInstance().onKeyEvent(event, device_type);
    }

    /**
     * 触屏事件
     */
    public void onTouchEvent(int action, long time, int input_device, int device_id, int source, int index, int action_index, double angle, int x, int y) {
        try {
            GameController.getInstance().onTouchEvent(action, time, input_device, device_id, source, index, action_index, angle, x, y);
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_JNI_TAG, e.getMessage());
        }
    }

    /**
     * 鼠标移动事件
     */
    public void onMouseMove(int x, int y, int scrollAmount, int hScrollAmount) {
        // Takes two scroll amounts besides x and y, unlike the two-argument native onMouseMove,
        // and passes all four on.
        GameController.getInstance().onMouseMove(x, y, scrollAmount, hScrollAmount);
    }

    public void onMouseWheel(int scrollAmount) {
        GameController.getInstance().onMouseWheel(scrollAmount);
    }

    public void onMouseClick(int action, int button, int scroll, int timer, int scrollAmount, int hScrollAmount) {
        GameController.getInstance().onMouseClick(action, button, scroll, timer, scrollAmount, hScrollAmount);
    }

    /*
    传感器事件
     */
    public void sendGameSensor(int opcode, float x, float y, float z, float x1, float y1, float z1, long timestamp) {
        GameController.getInstance().onGameSensorEvent(opcode, x, y, z, x1, y1, z1, timestamp);
    }

    /**
     * 手柄事件
     */
    public void onGamePadEvent(int version, int type, int buttons, int left_trigger,
                               int right_trigger, int packer, int thumb_l, int thumb_r) {
        try {
            GameController.getInstance().onGamePadEvent(version, type, buttons, left_trigger, right_trigger, packer, thumb_l, thumb_r);
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_JNI_TAG, e.getMessage());
        }
    }

    /**
     * Returns 0 whatever GameController.startGame does, so the result cannot report failure;
     * stopGame does the same.
     */
    public int startGame(JNIGlobalInfo globalInfo, Context context) {
         GameController.getInstance().startGame(globalInfo, context);
         return 0;
    }

    public int stopGame() {
        GameController.getInstance().stopGame();
        return 0;
    }

    public int resetVideoBitrate(int bitrate) {
        // Unlike startGame, this returns GameController's value unchanged.
        return GameController.getInstance().resetVideoBitrate(bitrate);
    }

    /**
     * Ignores bitrate and returns 0 without reaching GameController or native code.
     */
    public int resetVideoBitratePrior(int bitrate) {
        return 0;
    }

    public void sendPayResult(boolean payResult, String info, String orderId) {
        GameController.getInstance().sendPayResult(payResult, info, orderId);
    }
    /**
     * Arguments keep their positions, ffmpeg flag first, when passed to GameController.
     * JZJNIGame.switchAVC takes mediacodec, hardware audio and ffmpeg instead.
     */
    public void switchAVC(boolean useFf, boolean use_mediaCoded, boolean use_audio_hard) {
        GameController.getInstance().switchAVC(useFf, use_mediaCoded,use_audio_hard );
    }
}
