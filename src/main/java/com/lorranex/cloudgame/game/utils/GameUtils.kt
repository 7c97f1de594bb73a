/*
 * Game-session helpers. getGlobalInfo parses the stored game-details JSON with Gson and combines
 * it with the device model, stored device and account values, and fixed defaults to fill a
 * JNIGlobalInfo. The other methods check whether an Activity context is finishing, split a
 * duration into day, hour, minute and second fields, and probe the device's HEVC decoder by its
 * codec name. None of them keeps state between calls.
 */
package com.lorranex.cloudgame.game.utils

import android.app.Activity
import android.content.Context
import android.media.MediaCodec
import android.os.Build
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.game.jni.JNIGlobalInfo
import com.lorranex.cloudgame.game.net.model.game.GameDetailsModel
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils

object GameUtils {
    /**
     * The context is cast to Activity, so passing a non-Activity Context throws
     * ClassCastException. The result is true once the activity is finishing or already destroyed.
     */
    fun checkActivityDestroy(mContext: Context): Boolean {
        return (mContext as Activity).run {
            isFinishing || isDestroyed
        }
    }

    /**
     * 获取游戏所需的全局信息
     */
    fun getGlobalInfo(ctn: Context): JNIGlobalInfo {
        val jniGlobalInfo = JNIGlobalInfo()
        val spUtils = GameNativeParamsUtils.getGamaInfo()
        // gameModel is typed as nullable, so every read from it below goes through a safe call.
        val gameModel = ComGsonUtils.GsonToBean(spUtils, GameDetailsModel::class.java)

        ComLoggerUtils.getInstance().EShort("##########", "getGlobalInfo=$spUtils")

        // Model and hardware strings are lowercased so the substring checks are case-insensitive.
        // client_type stays "phone" when no branch matches.
        val model = Build.MODEL.lowercase()
        val hardware = Build.HARDWARE.lowercase()
        jniGlobalInfo.client_type = "phone"
        // Branches are tested in order and the first match wins. For example, a model containing
        // "mibox" becomes stb_xiaomi here, while any other model containing "mi" or "gt" falls
        // through to stb_damai.
        if (model.contains("mibox")) {
            jniGlobalInfo.client_type = "stb_xiaomi"
        } else if (model.contains("ec6106") || model.contains("ec6108")) {
            jniGlobalInfo.client_type = "stb_huawei"
        } else if (model.contains("godbox")) {
            jniGlobalInfo.client_type = "stb_fenghuo"
        } else if (model.contains("dm100") || model.contains("dm200") || model.contains("db2116") || model.contains(
                "dm1015"
            ) || model.contains("mi") || model.contains("gt") || model.contains("shield") || model.contains("n5117")
        ) {
            jniGlobalInfo.client_type = "stb_damai"
        } else if (model.contains("d55s")) {
            jniGlobalInfo.client_type = "stb_damaitv"
        } else if (model.contains("amlogic") || hardware.contains("amlogic")) {
            jniGlobalInfo.client_type = "stb_leshi"
        }

        jniGlobalInfo.use_mediacodec = true
        jniGlobalInfo.use_ffmpeg = false
        jniGlobalInfo.use_audio_hard = false
        jniGlobalInfo.op_token = ""
        jniGlobalInfo.gamepack_id = 0
        jniGlobalInfo.payment_type = 0
        jniGlobalInfo.save_id = -1
        jniGlobalInfo.serial_id = -1
        // The identity fields come from ComSPHelper's stored device id, account id and login
        // token.
        jniGlobalInfo.uuid = ComSPHelper.getComDeviceId()
        jniGlobalInfo.account_id = ComSPHelper.getSpComUserAccountId().toInt()
        jniGlobalInfo.login_token = ComSPHelper.getSPComToken()
        jniGlobalInfo.nickname = "null"
        jniGlobalInfo.left_gift_coin = 0
        jniGlobalInfo.left_bought_coin = 0
        jniGlobalInfo.total_used_coin = 0
        jniGlobalInfo.left_milliseconds = 0
        jniGlobalInfo.deadline_time = 0
        // Each value is turned into a string and then parsed with toInt(). For example, a
        // video_width holding 1280 gives "1280" and then 1280.
        jniGlobalInfo.video_width = gameModel?.video_width.toString().toInt()
        jniGlobalInfo.video_height = gameModel?.video_height.toString().toInt()
        jniGlobalInfo.video_bitrate = gameModel?.video_bitrate.toString().toInt()
        jniGlobalInfo.game_fps = 30
        jniGlobalInfo.h264_profile = 0
        jniGlobalInfo.sound_volume = 100
        jniGlobalInfo.speed_limit = 0
        // All three bitrate tiers get the same video_bitrate taken from the game details.
        jniGlobalInfo.low_bitrate = gameModel?.video_bitrate.toString().toInt()
        jniGlobalInfo.mid_bitrate = gameModel?.video_bitrate.toString().toInt()
        jniGlobalInfo.high_bitrate = gameModel?.video_bitrate.toString().toInt()
        jniGlobalInfo.max_player = gameModel?.max_player.toString().toInt()
        jniGlobalInfo.is_leftover = 0
        jniGlobalInfo.axis_x = 0
        jniGlobalInfo.axis_y = 0
        jniGlobalInfo.axis_w = 0
        jniGlobalInfo.axis_h = 0
        jniGlobalInfo.gameName = "null"
        jniGlobalInfo.gameName_en = "null"
        jniGlobalInfo.gameType = 0
        jniGlobalInfo.ver = 0
        jniGlobalInfo.streamType = 0

        return jniGlobalInfo
    }

    /**
     * 格式化时间
     * @param time Long 传入的时间可以是秒也可以是毫秒
     * @param second Boolean
     * @return MutableMap<String, Int>
     */
    fun getTimeFormat(time: Long, second: Boolean): MutableMap<String, Int> {
        var timeStamp = time
        val timeMap = mutableMapOf<String, Int>()
        // Millisecond input is divided by 1000 first and the remainder is dropped, so the steps
        // below work in whole seconds.
        if (!second) timeStamp /= 1000

        // Each unit is removed by integer division and the remainder is carried on. For example,
        // 90061 seconds gives D=1, leaving 3661; then H=1, leaving 61; then M=1 and S=1.
        val day = timeStamp.toInt() / 86400
        timeStamp %= 86400
        val hour = timeStamp.toInt() / 3600
        timeStamp %= 3600
        val minute = timeStamp.toInt() / 60
        timeStamp %= 60
        val second = timeStamp.toInt()

        timeMap["D"] = day
        timeMap["H"] = hour
        timeMap["M"] = minute
        timeMap["S"] = second
        return timeMap
    }

    /**
     * 是否支持h265
     * @return Boolean
     */
    fun isH265EncoderSupport(): Boolean {
        // createDecoderByType creates the platform's chosen HEVC decoder and throws if none can be
        // created. The codec is released as soon as its name has been read.
        val decoder = MediaCodec.createDecoderByType("video/hevc")
        ComLoggerUtils.getInstance().EShort(
            "isH265EncoderSupport",
            String.format("codec is :%s", decoder.name)
        )
        val raw = decoder.name.lowercase()
        decoder.release()
        // The Google software decoder name returns false right away, whatever its segments
        // contain.
        if (raw == "omx.google.hevc.decoder") {
            return false
        }
        // For example, "omx.x.hevc.decoder" returns true, while "omx.x.hevcdec" returns false
        // because "hevcdec" is not an exact segment.
        for (i in raw.split(".")) { // 按"."分割, 只匹配完整的hevc段
            if (i == "hevc") {
                return true
            }
        }
        return false
    }
}
