/*
 * Plays PCM audio handed over by the native layer through one shared AudioTrack. initAudioPlayer
 * creates the track at 44100 Hz, stereo, 16-bit, in streaming mode, and registers this object as
 * the JNI audio callback. After that, each non-empty byte array arriving in jniAudioTrackCallback
 * is written to the track. The play, pause and stop actions read the current play state first,
 * call only the AudioTrack methods that suit that state, and swallow exceptions.
 * actionAudioRelease reverses initialisation: it unregisters the callback, releases the track and
 * clears the field, so a later initAudioPlayer builds a new track.
 */
package com.lorranex.cloudgame.game.gameUtils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.jni.JZJNIGameUtils;

public class JZJNIAudioTrackPlayerUtils implements InJZJNIAudioTrackCallback {
    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a reference to a
     * partly constructed object.
     */
    private static volatile JZJNIAudioTrackPlayerUtils  mJZJNIAudioTrackPlayerUtils = null;
    /**
     * @key: AudioTrack 播流器
     */
    private AudioTrack mAudioTrack;


    //////////////////////////////////////////////////////// Constructor ------- start
    private JZJNIAudioTrackPlayerUtils() {
        ComLoggerUtils.getInstance().EShort("tag_jni","-------------------JZJNIAudioTrackPlayerUtils -------------------");
    }


    //////////////////////////////////////////////////////// Method ------- start


    private int getAudioPlayerStatue() {
        // The result stays -1 when the field is null, when the track's state is not
        // STATE_INITIALIZED, or when getPlayState throws, so callers that compare only against the
        // PLAYSTATE constants fall through and do nothing.
        int audioStaue = -1;
        try {
            int audioTrackStatus = getAudioTrackStatus();
            if(audioTrackStatus == AudioTrack.STATE_INITIALIZED){
                audioStaue = mAudioTrack.getPlayState();
            }
        } catch (Exception ignored) {
        }
        return audioStaue;
    }

    private int getAudioTrackStatus(){
        if(mAudioTrack == null){
            return -1;
        }else {
            return mAudioTrack.getState();
        }
    }


    /**
     * Instantiation of Single
     */
    public static JZJNIAudioTrackPlayerUtils getInstance() {
        if (mJZJNIAudioTrackPlayerUtils == null) {
            synchronized (JZJNIAudioTrackPlayerUtils.class) {
                if (mJZJNIAudioTrackPlayerUtils == null) {
                    mJZJNIAudioTrackPlayerUtils = new JZJNIAudioTrackPlayerUtils();
                }
            }
        }
        return mJZJNIAudioTrackPlayerUtils;
    }


    /**
     * 音频暂停
     */
    public void actionAudioPause() {
        // 3 代表 播放-play  2 代表 暂停-pause  1 代表 停止-stop
        int audioPlayerStatue = getAudioPlayerStatue();
        // The track is paused only from the playing state. The flush afterwards drops buffered
        // samples that were not yet played, so a resumed track starts from newly written data.
        if(audioPlayerStatue == AudioTrack.PLAYSTATE_PLAYING){
            if(mAudioTrack != null){
                mAudioTrack.pause();
                mAudioTrack.flush();
            }
        }
    }


    /**
     * 音频播放
     */
    public int actionAudioPlay() {
        int audioTrackStatus = -1;
        try {
            // 3 代表 播放-play  2 代表 暂停-pause  1 代表 停止-stop
            int audioPlayerStatue = getAudioPlayerStatue();

            // Stopped and paused both lead to play(), and an already playing track counts as
            // success without a call. The method therefore returns 1 for those three states, and
            // -1 when the track is missing or uninitialised or when play() throws.
            if(audioPlayerStatue == AudioTrack.PLAYSTATE_STOPPED ){
                mAudioTrack.play();
                audioTrackStatus = 1;
            }else if(audioPlayerStatue == AudioTrack.PLAYSTATE_PAUSED){
                mAudioTrack.play();
                audioTrackStatus = 1;
            }else if(audioPlayerStatue == AudioTrack.PLAYSTATE_PLAYING){
                audioTrackStatus = 1;
            }
        } catch (Exception ignored) {
        }

        return audioTrackStatus;
    }
    /**
     * 音频释放
     */
    public void actionAudioRelease() {
        try {
            // Unregistering happens before the track is released, so this object is no longer set
            // as the audio callback when release runs.
            JZJNIGameUtils.getInstance().releaseJNIAudioTrackDecodeCallback();
            // 3 代表 播放-play  2 代表 暂停-pause  1 代表 停止-stop
            int audioPlayerStatue = getAudioPlayerStatue();
            if(audioPlayerStatue == AudioTrack.PLAYSTATE_STOPPED ||audioPlayerStatue == AudioTrack.PLAYSTATE_PAUSED ){
                mAudioTrack.release();
            }else if(audioPlayerStatue == AudioTrack.PLAYSTATE_PLAYING){
                mAudioTrack.flush();
                mAudioTrack.stop();
                mAudioTrack.release();
            }
        } catch (Exception ignored) {
        }
        // The field is cleared even when release threw or no state matched, so the next
        // initAudioPlayer creates a fresh track.
        mAudioTrack = null;
        System.gc();
    }

    /**
     * 音频停止
     */
    public void actionAudioStop() {
        try {
            // 3 代表 播放-play  2 代表 暂停-pause  1 代表 停止-stop
            int audioPlayerStatue = getAudioPlayerStatue();
            if(audioPlayerStatue == AudioTrack.PLAYSTATE_PLAYING ){
                mAudioTrack.stop();
                mAudioTrack.flush();
            }else if(audioPlayerStatue == AudioTrack.PLAYSTATE_PAUSED ){
                mAudioTrack.flush();
                mAudioTrack.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化播流器
     * @return 新建成功返回 1，失败返回 -1，已存在时返回 AudioTrack 状态
     */
    public int initAudioPlayer(){
        int audioTrackStatus ;
        if(mAudioTrack == null){
            try {
                // 获取频率
                int frequency = 44100;
                // 获取声道
                int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                // 获取位宽
                int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
                // 最小缓冲区大小
                int minSize = AudioTrack.getMinBufferSize(frequency, channelConfig, audioEncoding);
                // One stereo 16-bit frame is 2 channels × 2 bytes = 4 bytes, and the buffer is
                // exactly the minimum size for this format, with no extra headroom.
                int mBufferSize = minSize;
                AudioAttributes audioAttributes;
                AudioAttributes.Builder audioAttributesBuilder;
                audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                audioAttributes = audioAttributesBuilder.build();

                AudioFormat audioFormat;
                AudioFormat.Builder audioFormatBuilder;
                audioFormatBuilder = new AudioFormat.Builder();
                audioFormatBuilder.setSampleRate(frequency);
                audioFormatBuilder.setChannelMask(channelConfig);
                audioFormatBuilder.setEncoding(audioEncoding);
                audioFormat = audioFormatBuilder.build();

                mAudioTrack = new AudioTrack(audioAttributes,
                        audioFormat,
                        mBufferSize,
                        AudioTrack.MODE_STREAM,
                        AudioManager.AUDIO_SESSION_ID_GENERATE);
                // set call back
                JZJNIGameUtils.getInstance().setJNIAudioTrackCallback(this);
                audioTrackStatus =  1;
            } catch (Exception err) {
                // If construction or registration throws, the field is reset, so the next call
                // tries creation again instead of reporting the state of a broken track.
                mAudioTrack = null;
                audioTrackStatus = - 1;
            }
        }else {
            // For an existing track this returns getState(). STATE_INITIALIZED is 1, the same
            // value a fresh creation returns, while an uninitialised track gives 0, so the result
            // cannot tell a new track from a reused one.
            audioTrackStatus = getAudioTrackStatus();
        }
        return audioTrackStatus;
    }



    //////////////////////////////////////////////////////// Override extends ------- start

    @Override
    public void jniAudioTrackCallback(byte[] byte_audioTrack) {
        if(byte_audioTrack!=null && byte_audioTrack.length>0){
            // The field is read once into a local, so the null check and the write use the same
            // reference even if actionAudioRelease clears the field on another thread in between.
            AudioTrack audioTrack = mAudioTrack;
            if(audioTrack != null){
                try {
                    audioTrack.write(byte_audioTrack, 0, byte_audioTrack.length);
                } catch (Exception e) {
                    ComLoggerUtils.getInstance().EShort("tag_audioTrack","------Exception---："+e.getMessage());
                }
            }
        }
    }



}
