/*
 * Plain data holder for one game session's settings: client type, video size, bitrates and codec,
 * server and gsm addresses and ports, account, coin and timing values, game identifiers, a display
 * rectangle and three decoder switches. It has only public mutable fields and a toString, so
 * callers fill each field directly before handing the object on, whole, to the native startGame in
 * JZJNIGame or to GameController.startGame through JZJNIGameUtils.
 */
package com.lorranex.cloudgame.game.jni;

/**
 * Nothing is validated, so unset ints stay 0, booleans false and Strings null, and those defaults
 * reach the receiver unchanged. Because the object is passed into native code, renaming a field or
 * changing its type can break native code that reads it by name.
 */
public class JNIGlobalInfo {
    public String client_type;
    public int h264_profile;
    public int video_width;
    public int video_height;
    public int video_bitrate;
    public int speed_limit;
    public int sound_volume;
    public int low_bitrate;
    public int mid_bitrate;
    public int high_bitrate;
    public int video_codec;
    public int serial_id;
    public int ver;
    public int streamType;
    /**
     * left_milliseconds and deadline_time are long, so values above 2147483647 fit; narrowing them
     * to int would wrap.
     */
    public long left_milliseconds;
    public long deadline_time;
    public String op_token;
    public String gs_ip;
    public int gs_tcp_port;
    public int gs_udp_port;
    public int game_id;
    public int game_fps;
    public int gamepack_id;
    public int game_mode;
    public int payment_type;
    public int save_id;
    public String uuid;
    public int account_id;
    public String login_token;
    public String nickname;
    public int left_gift_coin;
    public int left_bought_coin;
    public int total_used_coin;
    public String gameName;
    public String gameName_en;
    public int gameType;
    public int max_player;
    public int gsm_id;
    public int gs_id;
    public String gsm_token;
    public int is_leftover;
    public String gsm_ip;
    public int gsm_port;
    public int price;
    public int axis_x;
    public int axis_y;
    public int axis_w;
    public int axis_h;
    /**
     * These three flags are the same three choices that switchAVC takes in JZJNIGame and
     * JZJNIGameUtils, though each of those methods orders them differently.
     */
    public boolean use_mediacodec;
    public boolean use_ffmpeg;
    public boolean use_audio_hard;

    /**
     * Prints every declared field, in its own order rather than declaration order. String values
     * sit in single quotes, so a null String shows as 'null'. Most closing quotes come from the
     * leading quote of the next literal (for example "', gs_ip='"), so moving a line means moving
     * its quotes too.
     */
    @Override
    public String toString() {
        // @formatter:off
        return "GlobalInfo{" +
                "client_type='" + client_type +
                "', use_mediacodec=" + use_mediacodec +
                ", use_ffmpeg=" + use_ffmpeg +
                ", use_audio_hard=" + use_audio_hard +
                ", op_token='" + op_token +
                "', gs_ip='" + gs_ip +
                "', gs_tcp_port=" + gs_tcp_port +
                ", gs_udp_port=" + gs_udp_port +
                ", game_id=" + game_id +
                ", gamepack_id=" + gamepack_id +
                ", game_mode=" + game_mode +
                ", payment_type=" + payment_type +
                ", save_id=" + save_id +
                ", serial_id=" + serial_id +
                ", uuid='" + uuid +
                "', account_id=" + account_id +
                ", login_token='" + login_token +
                "', nickname='" + nickname +
                "', left_gift_coin=" + left_gift_coin +
                ", left_bought_coin=" + left_bought_coin +
                ", total_used_coin=" + total_used_coin +
                ", left_milliseconds=" + left_milliseconds +
                ", deadline_time=" + deadline_time +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", video_bitrate=" + video_bitrate +
                ", game_fps=" + game_fps +
                ", h264_profile=" + h264_profile +
                ", sound_volume=" + sound_volume +
                ", speed_limit=" + speed_limit +
                ", low_bitrate=" + low_bitrate +
                ", mid_bitrate=" + mid_bitrate +
                ", high_bitrate=" + high_bitrate +
                ", max_player=" + max_player +
                ", gsm_id=" + gsm_id +
                ", gs_id=" + gs_id +
                ", gsm_token='" + gsm_token +
                "', is_leftover=" + is_leftover +
                ", gsm_ip='" + gsm_ip +
                "', gsm_port=" + gsm_port +
                ", axis_x=" + axis_x +
                ", axis_y=" + axis_y +
                ", axis_w=" + axis_w +
                ", axis_h=" + axis_h +
                ", price=" + price +
                ", gameName='" + gameName + '\'' +
                ", gameName_en='" + gameName_en + '\'' +
                ", gameType=" + gameType +
                ", ver=" + ver +
                ", streamType=" + streamType +
                ", video_codec=" + video_codec +
                '}';
    }
}
