/*
 * Wraps a fixed set of preference keys in static get/put pairs, so the rest of the app reads and
 * writes settings without handling keys or a context. Each method fetches the application context
 * from ComBaseUtils and hands one of the private key constants to the matching typed ComSPUtils
 * call, plus a default on reads. The stored values are the only state the methods share. Most
 * pairs are independent, but a few build keys from a caller-supplied suffix, several writers
 * ignore empty input, and the account-id reader moves a legacy string entry into a long entry the
 * first time it runs.
 */
package com.lorranex.cloudgame.common.sp;

import android.text.TextUtils;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;

/**
 * shared pref 存储数据的工具类
 */
public abstract class ComSPHelper {

    /**
     * The string values below, not the constant names, are the keys that get stored. Changing a
     * value strands whatever was saved under the old key, while the constant names can be renamed
     * freely.
     */
    private static final String SP_COM_USER_INFO = "COM_USER_INFO";
    /**
     * Holds the string given to putAutoLogin. That writer skips null or empty input, so an earlier
     * value cannot be cleared through it.
     */
    private static final String SP_COM_AUTO_LOGIN = "COM_AUTO_LOGIN";
    /**
     * Written by spSaveComDeviceID and read by getComDeviceId, which passes an empty default.
     */
    private static final String SP_DEVICE_ID = "COM_DEVICE_ID";
    /**
     * Boolean read by getComGameShack with true as the default, so the flag counts as on until
     * false is stored.
     */
    private static final String SP_COM_GAME_SHACK = "COM_GAME_SHACK";
    /**
     * Boolean behind setTuiJianState and getTuiJianState; the getter's default is true.
     */
    private static final String SP_COM_TUIJIAN_TAG = "COM_TUIJIAN_TAG";
    /**
     * Boolean behind setTuiSongQueueState and getTuiSongQueueState, also defaulting to true on
     * read.
     */
    private static final String SP_COM_TUISONG_QUEUE_TAG = "COM_TUISONG_QUEUE_TAG";
    /**
     * Int behind putShopCardClientPay. Unlike the other int readers, getShopCardClientPay leaves
     * the default to its caller.
     */
    private static final String SP_COM_SHOP_CARD_CLIENT_TYPE = "COM_SHOP_CARD_CLIENT_TYPE";
    /**
     * String product id written by saveSPComQueueProduct; each save replaces the one before.
     */
    private static final String SP_COM_QUEUE_PRODUCT_TAG = "COM_QUEUE_PRODUCT_TAG";
    /**
     * Only one game id is kept under this key, so each saveSPComHeJiToDanBaoGameId call replaces
     * the previous value.
     */
    private static final String SP_COM_HEJI_TO_DANBAO_GAME_ID_TAG = "COM_HEJI_TO_DANBAO_GAME_ID_TAG";
    /**
     * Boolean read by getAdFreeKey with true as the default.
     */
    private static final String SP_COM_MAIN_AD_FREE_KEY = "COM_MAIN_AD_FREE_KEY";
    /**
     * String written verbatim by saveUserGameTime; this class imposes no format on it.
     */
    private static final String SP_COM_USER_GAME_TIME = "COM_USER_GAME_TIME";

    /**
     * app 第一次安装
     */
    private static final String SP_COM_APP_FIRST_INSTALL = "COM_APP_FIRST_INSTALL";
    /**
     * Channel string saved by saveChannel and read with an empty default.
     */
    private static final String SP_COM_APP_CHANNEL = "COM_APP_CHANNEL";
    /**
     * The three device-identifier keys here each hold a string saved verbatim and read back with
     * an empty default.
     */
    private static final String SP_COM_APP_DEVICE_ANDROID_ID = "COM_APP_DEVICE_ANDROID_ID";
    private static final String SP_COM_APP_DEVICE_IMEI = "COM_APP_DEVICE_IMEI";
    private static final String SP_COM_APP_DEVICE_OAID = "COM_APP_DEVICE_OAID";
    /**
     * 用户协议
     */
    private static final String SP_COM_USER_PROTOCOL_KEY = "COM_USER_PROTOCOL_KEY";
    /**
     * Int read by getComUserProtocolVersionCode with -1 as the default, so the reader returns -1
     * until putComUserProtocolVersionCode has run.
     */
    private static final String SP_COM_USER_PROTOCOL_VERSION_KEY = "COM_USER_PROTOCOL_VERSION_KEY";
    /**
     * String read by getComAPPConfig with "0" as the default rather than an empty string.
     */
    private static final String SP_COM_APP_CONFIG = "COM_APP_CONFIG";

    /**
     * 云驱动输入配置
     */
    private static final String SP_COM_APP_NS_INPUT_CONFIG = "COM_APP_NS_INPUT_CONFIG";
    /**
     * 渠道签名状态
     */
    private static final String SP_COM_APP_CHANNEL_SIGN_STATUS_KEY = "COM_CHANNEL_SIGN_STATUS_KEY";
    /**
     * 用户vip类型
     */
    private static final String SP_COM_USER_VIP_TYPE = "COM_JZ_USER_VIP_TYPE";
    /**
     * 游戏遥感 总开关状态 true 为开，false 为关
     */
    private static final String SP_COM_GAME_SENSORY_STATUS = "COM_GAME_SENSORY_STATUS";
    /**
     * 游戏遥感 总闪现状态 true 为开，false 为关
     */
    private static final String SP_COM_GAME_SENSORY_SHOW_STATUS = "COM_GAME_SENSORY_SHOW_STATUS";
    /**
     * 用户未操作时间
     */
    private static final String SP_COM_GAME_NO_OPERATE_TIME = "COM_GAME_NO_OPERATE_TIME";
    /**
     * 是否开启游戏按键描述
     */
    private static final String SP_COM_GAME_KEYS_DES = "COM_GAME_KEYS_DES";
    /**
     * 游戏反馈标签
     */
    private static final String SP_COM_GAME_FEEDBACK_LABEL = "COM_GAME_FEEDBACK_LABEL";
    /**
     * 游戏反馈 qq 群
     */
    private static final String SP_COM_GAME_QQ_GROUP = "COM_GAME_QQ_GROUP";
    /**
     * 游戏反馈　qq 群 key
     */
    private static final String SP_COM_GAME_QQ_GROUP_KEY = "COM_GAME_QQ_GROUP_KEY";
    /**
     * 推送 clientId
     * */
    private static final String SP_COM_TS_GETUI_CLIENT_ID = "COM_TS_GETUI_CLIENT_ID";
    /**
     * 游戏提醒开关
     */
    private static final String SP_COM_GAME_REMIND = "COM_GAME_REMIND_";
    /**
     * 游戏基础虚拟手柄数据
     * */
    private static final String SP_COM_GAME_PAD_INFO_BASIC = "COM_GAME_PAD_INFO_BASIC";
    /**
     * 游戏自定义虚拟手柄数据
     * */
    private static final String SP_COM_GAME_PAD_INFO_CUSTOM = "COM_GAME_PAD_INFO_CUSTOM";
    /**
     * 游戏默认虚拟手柄数据
     * */
    private static final String SP_COM_GAME_PAD_INFO_DEFAULT = "COM_GAME_PAD_INFO_DEFAULT";
    /**
     * 游戏清晰度
     */
    private static final String SP_COM_GAME_PAD_DEFINITION = "COM_GAME_PAD_DEFINITION";
    /**
     * 游戏视频展现方式
     */
    private static final String SP_COM_GAME_PAD_DISPLAYMODE = "COM_GAME_PAD_DISPLAYMODE";

    /**
     * 游戏虚拟手柄 是否超时
     */
    private static final String SP_COM_GAME_PAD_OVER_TIME = "COM_GAME_PAD_OVER_TIME";

    /**
     * 游戏虚拟手柄声音开关状态
     */
    private static final String SP_COM_GAME_PAD_VOICE = "COM_GAME_PAD_VOICE";

    /**
     * SDK secretId
     */
    private static final String SP_COM_SDK_SECRET_ID = "COM_SDK_SECRET_ID";

    /**
     * game id
     */
    private static final String SP_COM_GAME_ID = "COM_GAME_ID";

    /**
     * base url
     */
    private static final String SP_COM_BASE_URL = "COM_BASE_URL";

    /**
     * jzd custom data user token
     */
    private static final String SP_COM_USER_TOKEN = "COM_USER_TOKEN";

    /**
     * jzd custom data user id
     */
    private static final String SP_COM_USER_ID = "COM_USER_ID";

    /**
     * jzd custom data user account id
     */
    private static final String SP_COM_USER_ACCOUNT_ID = "COM_USER_ACCOUNT_ID";

    /**
     * String written by saveSPComWebSockeUrl and read by getSPComWebSocketUrl with an empty
     * default.
     */
    private static final String SP_COM_WEB_SOCKET_URL = "COM_WEB_SOCKET_URL";

    /**
     * 广告下载类型
     */
    private static final String SP_COM_AD_DOWNLOAD_TYPE_KEY = "COM_AD_DOWNLOAD_TYPE_KEY";

    /**
     * 登录服务协议 / 隐私政策 URL
     */
    private static final String SP_URL_LOGIN_SERVICE_PROTOCOL = "URL_KEY_LOGIN_SERVICE_PROTOCOL";
    /**
     * The stored key keeps this exact spelling, so the value must not be corrected without
     * migrating saved data.
     */
    private static final String SP_URL_LOGIN_PRIVACY_PLICY = "URL_KEY_LOGIN_PRIVACY_PLICY";
    /**
     * Default passed only by getUrlLoginServiceProtocol and getUrlLoginPrivacyPlicy; no other
     * reader uses it.
     */
    private static final String SP_DEFAULT_STRING_VALUE = "";

    /**
     * 发布版本号
     */
    private static final String SP_COM_VERSION_CODE = "COM_VERSION_CODE";
    /**
     * 发布名称
     */
    private static final String SP_COM_VERSION_NAME = "COM_VERSION_NAME";

    /**
     * 日志调试状态开关
     */
    private static final String SP_COM_LOG_DEBUG = "COM_LOG_DEBUG";

    /**
     * 审核状态
     */
    private static final String SP_COM_APP_REVIEW_STATUS_KEY = "COM_APP_REVIEW_STATUS_KEY";
    /**
     * 审核游戏端口
     */
    private static final String SP_COM_APP_REVIEW_GAME_PORT_KEY = "COM_APP_REVIEW_GAME_PORT_KEY";
    /**
     * 审核游戏 IP
     */
    private static final String SP_COM_APP_REVIEW_GAME_IP_KEY = "COM_APP_REVIEW_GAME_IP_KEY";

    /**
     * app FPS 显示开关
     */
    private static final String SP_COM_APP_SHOW_FPS = "COM_APP_SHOW_FPS";

    /***
     * app 当前so状态
     */
    private static final String SP_COM_APP_SO_STATUS = "COM_APP_SO_STATUS";

    /**
     * String read by getTableau with "0" as the default; putTableau ignores null or empty input.
     */
    private static final String SP_COM_TABLEAU = "COM_TABLEAU";

    /***
     * 天游是否显示选卡
     */
    private static final String SP_COM_JZD_SHOW_SELECT_GAME_ID = "COM_JZD_SHOW_SELECT_GAME_ID";

    /***
     * 天游超时
     */
    private static final String SP_COM_JZD_OVERTIME = "COM_JZD_OVERTIME";

    /***
     * 天游下载地址
     */
    private static final String SP_COM_JZD_DOWNURL = "COM_JZD_DOWNURL";

    /**
     * 前台保活状态
     */
    private static final String SP_COM_APP_FOREGROUND_SERVICE_STATUE = "COM_APP_FOREGROUND_SERVICE_STATUE";

    /***
     * 天游安装类型
     */
    private static final String SP_COM_JZD_INSTALL_TYPE_YS = "COM_JZD_INSTALL_TYPE_YS";
    /**
     * Companion install-type key to the one above; both hold strings written by their save
     * methods.
     */
    private static final String SP_COM_JZD_INSTALL_TYPE_HJ = "COM_JZD_INSTALL_TYPE_HJ";

    /***
     * 延迟测速
     */
    private static final String SP_COM_GUIDE_GAME_SPEED = "COM_GUIDE_GAME_SPEED";
    /**
     * Speed-test configuration string, kept separately from the speed value under the key above.
     */
    private static final String SP_COM_GUIDE_GAME_SPEED_CONFIG = "COM_GUIDE_GAME_SPEED_CONFIG";
    /**
     * String written by putGuideGameSetting and read with an empty default.
     */
    private static final String SP_COM_GUIDE_GAME_SETTING = "COM_GUIDE_GAME_SETTING";

    /***
     * 是否同意登录业务服务协议
     */
    private static final String SP_IS_AGREE_LOGIN_SERVICE_PROTOCOL = "IS_AGREE_LOGIN_SERVICE_PROTOCOL";
    /***
     * 是否展示登录业务服务协议
     */
    private static final String SP_IS_SHOW_LOGIN_SERVICE_PROTOCOL = "IS_SHOW_LOGIN_SERVICE_PROTOCOL";
    /**
     * Client app id and client version id are two independent strings, each with an empty default.
     */
    private static final String SP_COM_CLIENT_APP_ID = "COM_CLIENT_APP_ID";
    private static final String SP_COM_CLIENT_VERSION_ID = "COM_CLIENT_VERSION_ID";
    /**
     * Stores the id verbatim, including null or empty values; getComDeviceId returns it, or an
     * empty string when nothing was saved.
     */
    public static void spSaveComDeviceID(String comDevice) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_DEVICE_ID, comDevice);
    }

    public static String getComDeviceId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_DEVICE_ID, "");
    }

    /**
     * Saves the sign status string as given; getChannelSignStatus falls back to an empty string.
     */
    public static void putChannelSignStatus(String signStatus) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_CHANNEL_SIGN_STATUS_KEY, signStatus);
    }

    public static String getChannelSignStatus() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_CHANNEL_SIGN_STATUS_KEY, "");
    }

    /**
     * getComADDownLoadType returns 0 until an int has been stored here.
     */
    public static void putComADDownLoadType(int comADype){
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_AD_DOWNLOAD_TYPE_KEY, comADype);
    }

    public static int getComADDownLoadType(){
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(),SP_COM_AD_DOWNLOAD_TYPE_KEY,0);
    }

    /**
     * Persists the flag; because the reader defaults to true, only an explicit false turns it off.
     */
    public static void putComGameShack(boolean isShack) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SHACK, isShack);
    }

    public static boolean getComGameShack() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SHACK, true);
    }

    /**
     * Records whether the user protocol was accepted, and getComUserProtocol reports false until
     * true is saved. The version is kept separately through putComUserProtocolVersionCode, so
     * callers that need both must write both.
     */
    public static void putComUserProtocol(boolean comUserProtocol) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_USER_PROTOCOL_KEY, comUserProtocol);
    }

    public static boolean getComUserProtocol() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_USER_PROTOCOL_KEY, false);
    }

    /**
     * Stores the accepted protocol version; the paired reader returns -1 before the first save.
     */
    public static void putComUserProtocolVersionCode(int versionCode) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_USER_PROTOCOL_VERSION_KEY, versionCode);
    }

    public static int getComUserProtocolVersionCode() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_USER_PROTOCOL_VERSION_KEY, -1);
    }

    /**
     * getSpComAppFirstInstall returns true until false is stored here, so the first-install check
     * holds until a caller explicitly clears it.
     */
    public static void saveSpComAppFirstInstall(boolean value) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_FIRST_INSTALL, value);
    }

    public static boolean getSpComAppFirstInstall() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_FIRST_INSTALL, true);
    }

    /**
     * Stores the channel verbatim; getChannel returns an empty string when it is unset.
     */
    public static void saveChannel(String channel) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_CHANNEL, channel);
    }

    public static String getChannel() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_CHANNEL, "");
    }

    /**
     * Saved as given with no validation; getAndroidID falls back to an empty string.
     */
    public static void saveAndroidID(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_ANDROID_ID, value);
    }

    public static String getAndroidID() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_ANDROID_ID, "");
    }
    /**
     * Saved as given; getOAID falls back to an empty string.
     */
    public static void saveOAID(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_OAID, value);
    }

    public static String getOAID() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_OAID, "");
    }
    /**
     * Saved as given; getIMEI falls back to an empty string.
     */
    public static void saveIMEI(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_IMEI, value);
    }

    public static String getIMEI() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_DEVICE_IMEI, "");
    }

    /**
     * Stores the config string as given; getComAPPConfig returns "0", not an empty string, when
     * nothing was saved.
     */
    public static void spSaveComAPPConfig(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_CONFIG, value);
    }

    public static String getComAPPConfig() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_CONFIG, "0");
    }

    /**
     * Returns the saved input configuration string, or an empty string when none exists.
     */
    public static String getConfigNSInput() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_NS_INPUT_CONFIG, "");
    }

    public static void saveConfigNSInput(String ns_config_now_use) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_NS_INPUT_CONFIG, ns_config_now_use);
    }

    /**
     * The VIP type is kept as a boolean here and reads false until putUserVipType stores true.
     */
    public static boolean getUserVipType() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_USER_VIP_TYPE, false);
    }

    public static void putUserVipType(boolean sign) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_USER_VIP_TYPE, sign);
    }

    /**
     * Review status defaults to false on read. The port and IP stored below default to 0 and an
     * empty string.
     */
    public static void putAppReviewStatus(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_STATUS_KEY, status);
    }

    public static boolean getAppReviewStatus() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_STATUS_KEY, false);
    }

    public static void putReviewGamePort(int port) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_GAME_PORT_KEY, port);
    }

    public static int getReviewGamePort() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_GAME_PORT_KEY, 0);
    }

    public static void putReviewGameIP(String ip) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_GAME_IP_KEY, ip);
    }

    public static String getReviewGameIP() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_APP_REVIEW_GAME_IP_KEY, "");
    }

    /**
     * Stores the version code as a string; the reader's default is the installed app's code rather
     * than an empty value.
     */
    public static void saveVersionCode(String versionCode) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_VERSION_CODE, versionCode);
    }

    public static String getVersionCode() {
        // The default argument is built on every call, so ComDeviceUtils.getVersionCode runs even
        // when a value is stored. Its result is concatenated onto an empty string, so an installed
        // code of 57 yields the default "57".
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_VERSION_CODE, "" + ComDeviceUtils.getVersionCode(ComBaseUtils.getAppContext()));
    }

    /**
     * Takes no argument and stores the installed version name from ComDeviceUtils at call time.
     * getVersionName therefore returns an empty string until this has run once.
     */
    public static void saveVersionName() {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_VERSION_NAME, ComDeviceUtils.getVersionName(ComBaseUtils.getAppContext()));
    }

    public static String getVersionName() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_VERSION_NAME, "");
    }

    /**
     * Master sensor switch; getGameSensorStatus reads true when unset.
     */
    public static void putGameSensorStatus(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SENSORY_STATUS, status);
    }

    public static boolean getGameSensorStatus() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SENSORY_STATUS, true);
    }

    /**
     * getGameSensorShowStatus also defaults to true, independently of the master switch above.
     */
    public static void putGameSensorShowStatus(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SENSORY_SHOW_STATUS, status);
    }

    public static boolean getGameSensorShowStatus() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_SENSORY_SHOW_STATUS, true);
    }

    /**
     * getGameKeysDes defaults to true, so key descriptions count as enabled until false is stored.
     */
    public static void putGameKeysDes(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_KEYS_DES, status);
    }

    public static boolean getGameKeysDes() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_KEYS_DES, true);
    }

    /**
     * Returns 120 when nothing has been saved; this class attaches no unit to the number.
     */
    public static int getGameNoOperateTime() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_GAME_NO_OPERATE_TIME, 120);
    }

    public static void saveGameNoOperateTime(int time) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_GAME_NO_OPERATE_TIME, time);
    }

    /**
     * Null or empty labels are dropped before writing, so an existing label survives and this
     * method cannot clear it.
     */
    public static void putFeedbackLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_FEEDBACK_LABEL, label);
    }

    public static String getFeedbackLabel() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_FEEDBACK_LABEL, "");
    }

    /**
     * Same guard as putFeedbackLabel: an empty value leaves the stored group untouched.
     */
    public static void putQQGroup(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_QQ_GROUP, label);
    }

    public static String getQQGroup() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_QQ_GROUP, "");
    }

    /**
     * Empty or null keys are ignored, so the last non-empty key stays stored.
     */
    public static void putQQGroupKey(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_QQ_GROUP_KEY, label);
    }

    public static String getQQGroupKey() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_QQ_GROUP_KEY, "");
    }

    /**
     * Stores the push client id verbatim, with no empty check, unlike the group writers above.
     */
    public static void putTSGeTuiClientId(String clientId) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_TS_GETUI_CLIENT_ID, clientId);
    }

    public static String getTSGeTuiClientId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_TS_GETUI_CLIENT_ID, "");
    }

    /**
     * The stored key is the prefix plus the game id, so each game gets its own flag: game id "42"
     * writes "COM_GAME_REMIND_42". A null id is concatenated as the text "null".
     */
    public static void putGameRemind(String gameid, boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_REMIND + gameid, status);
    }

    /**
     * Reads the same per-game key and returns false for any game never saved.
     */
    public static boolean getIsGameRemind(String gameid) {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_REMIND + gameid, false);
    }

    /**
     * Stores the pad layout JSON as a raw string; no parsing or validation happens here.
     */
    public static void putBasicGamePad(String json) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_BASIC, json);
    }

    public static String getBasicGamePad() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_BASIC, "");
    }

    /**
     * Voice defaults to on: getVoiceStatus returns true until false is stored.
     */
    public static void putVoiceStatus(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_VOICE, status);
    }

    public static boolean getVoiceStatus() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_VOICE, true);
    }

    /**
     * getAdFreeKey reads true until a value is stored.
     */
    public static void putAdFreeKey(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_MAIN_AD_FREE_KEY, status);
    }

    public static boolean getAdFreeKey() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_MAIN_AD_FREE_KEY, true);
    }


    /**
     * Custom pad JSON is kept under its own key, separate from the basic and default layouts.
     */
    public static void putCustomGamaPad(String json) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_CUSTOM, json);
    }

    public static String getCustomGamaPad() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_CUSTOM, "");
    }

    /**
     * Default pad JSON; getDefaultGamePad returns an empty string when none was stored.
     */
    public static void putDefaultGamePad(String json) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_DEFAULT, json);
    }

    public static String getDefaultGamePad() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_INFO_DEFAULT, "");
    }

    public static void putDanOverTime(String key, boolean isOverTime) {
        // Builds the key by appending the caller's key with no separator, so key "7" writes
        // "COM_GAME_PAD_OVER_TIME7". getDanOverTime must be given the identical key to read it
        // back, and returns false otherwise.
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_OVER_TIME + key, isOverTime);
    }

    public static boolean getDanOverTime(String key) {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_OVER_TIME + key, false);
    }

    /**
     * SDK secretId
     */
    public static void putSecretID(String secretId) {
        // Stored verbatim; getSecretID returns an empty string until this runs.
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_SDK_SECRET_ID, secretId);
    }

    public static String getSecretID() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_SDK_SECRET_ID, "");
    }

    /**
     * Definition is an int that reads 1 when unset.
     */
    public static void putDefinition(int data) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_DEFINITION,data);
    }

    public static int getDefinition() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(),SP_COM_GAME_PAD_DEFINITION,1);
    }

    /**
     * Display mode is an int that also reads 1 when unset.
     */
    public static void putDisPlayMode(int data) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_DISPLAYMODE,data);
    }

    public static int getDisPlayMode() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_GAME_PAD_DISPLAYMODE,1);
    }

// jzd_custom_data key
    public static void saveSPComGameId(String base_url) {
        // The parameter is named base_url but is written to the game-id key, not the base-url key.
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GAME_ID, base_url);
    }

    public static String getSPComGameId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GAME_ID, "");
    }

    /**
     * Base URL string, read back with an empty default.
     */
    public static void saveSPComBaseUrl(String base_url) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_BASE_URL, base_url);
    }

    public static String getSPComBaseUrl() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_BASE_URL, "");
    }

    /**
     * Token string stored verbatim; getSPComToken returns an empty string when none exists.
     */
    public static void saveSPComToken(String token) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_USER_TOKEN, token);
    }

    public static String getSPComToken() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_USER_TOKEN, "");
    }

    /**
     * 统一账号 id
     */
    public static void saveSpComUserAccountId(long userId) {
        // Writes the long under SP_COM_USER_ID, the same key getSpComUserAccountId reads first.
        // SP_COM_USER_ACCOUNT_ID is only touched as the legacy string during reads.
        ComSPUtils.putLong(ComBaseUtils.getAppContext(), SP_COM_USER_ID, userId);
    }

    /**
     * 统一账号 id
     */
    public static long getSpComUserAccountId() {
        // Starts from the long entry, which defaults to 0, and returns it unchanged when no legacy
        // string is present.
        long userId = ComSPUtils.getLong(ComBaseUtils.getAppContext(), SP_COM_USER_ID, 0);
        ///  兼容旧的字符串账号 id 数据
        String userIdStr = ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_USER_ACCOUNT_ID, "");
        // A legacy string that is not a valid long makes Long.valueOf throw. The catch keeps the
        // long value read above and leaves the string in place, so the parse is attempted again on
        // every call.
        try {
            if (!TextUtils.isEmpty(userIdStr)) {
                // For a stored string "12345" this call returns 12345 and saves it under the long
                // key. The string is then blanked, so the next call returns 12345 from the long key.
                userId = Long.valueOf(userIdStr);
                // Writing the long before blanking the string means an interruption between the
                // two steps leaves the string to be migrated again, rather than losing the id.
                ComSPUtils.putLong(ComBaseUtils.getAppContext(), SP_COM_USER_ID, userId);
                /// 清理 废弃数据
                ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_USER_ACCOUNT_ID, "");
            }
        } catch (Exception ignored) {
        }
        // Returns the parsed legacy value when migration succeeded, otherwise the long entry or 0.
        return userId;
    }

    /**
     * The parameter is named token but holds the WebSocket URL.
     */
    public static void saveSPComWebSockeUrl(String token) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_WEB_SOCKET_URL, token);
    }

    public static String getSPComWebSocketUrl() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_WEB_SOCKET_URL, "");
    }

    /**
     * Service-protocol URL, read back with the shared default constant.
     */
    public static void putUrlLoginServiceProtocol(String url) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_URL_LOGIN_SERVICE_PROTOCOL, url);
    }

    public static String getUrlLoginServiceProtocol() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_URL_LOGIN_SERVICE_PROTOCOL, SP_DEFAULT_STRING_VALUE);
    }

    /**
     * Privacy-policy URL, read back with the shared default constant.
     */
    public static void putUrlLoginPrivacyPlicy(String url) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_URL_LOGIN_PRIVACY_PLICY, url);
    }

    public static String getUrlLoginPrivacyPlicy() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_URL_LOGIN_PRIVACY_PLICY, SP_DEFAULT_STRING_VALUE);
    }

    /**
     * Null or empty input is ignored, so getTableau keeps returning the last stored value, or "0"
     * if none.
     */
    public static void putTableau(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_TABLEAU, url);
    }

    public static String getTableau() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_TABLEAU, "0");
    }

    /**
     * Skips null or empty ids, so logging out cannot blank this entry through this method.
     */
    public static void putAutoLogin(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_AUTO_LOGIN, userId);
    }

    public static String getAutoLogin() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_AUTO_LOGIN, "");
    }

    /**
     * FPS display is off by default: the reader returns false until true is stored.
     */
    public static void saveSpComAppShowFPS(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_SHOW_FPS, status);
    }

    public static boolean getSpComAppShowFPS() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_SHOW_FPS, false);
    }

    /**
     * The so status reads -1 when unset, which is outside any value a caller stores unless it
     * stores -1 itself.
     */
    public static void saveSpComAppSoStatus(int status) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_APP_SO_STATUS, status);
    }

    public static int getSpComAppSoStatus() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_APP_SO_STATUS, -1);
    }

    /**
     * getSpComShowSelectGameId defaults to true.
     */
    public static void saveSpComShowSelectGameId(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_JZD_SHOW_SELECT_GAME_ID, status);
    }

    public static boolean getSpComShowSelectGameId() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_JZD_SHOW_SELECT_GAME_ID, true);
    }

    /**
     * 合集游戏 id 映射到单包游戏 id
     * @param gameid
     */
    public static void saveSPComHeJiToDanBaoGameId(String gameid) {
        // Overwrites the single stored id; getSPComHeJiToDanBaoGameId returns an empty string when
        // none was saved.
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_HEJI_TO_DANBAO_GAME_ID_TAG, gameid);
    }

    public static String getSPComHeJiToDanBaoGameId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_HEJI_TO_DANBAO_GAME_ID_TAG, "");
    }

    /**
     * The visibility flag is stored as a boolean; getTuiJianState reports true until false is
     * saved.
     */
    public static void setTuiJianState(boolean visibility) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_TUIJIAN_TAG, visibility);
    }

    public static boolean getTuiJianState() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_TUIJIAN_TAG, true);
    }

    /**
     * Same pattern as setTuiJianState, under its own key and with a default of true.
     */
    public static void setTuiSongQueueState(boolean visibility) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_TUISONG_QUEUE_TAG, visibility);
    }

    public static boolean getTuiSongQueueState() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_TUISONG_QUEUE_TAG, true);
    }

    /**
     * Stores the type int; the reader below takes its default from the caller instead of fixing
     * one here.
     */
    public static void putShopCardClientPay(int type) {
        ComSPUtils.putInt(ComBaseUtils.getAppContext(), SP_COM_SHOP_CARD_CLIENT_TYPE, type);
    }

    /**
     * For example, getShopCardClientPay(2) returns 2 while nothing is stored, and the saved type
     * afterwards.
     */
    public static int getShopCardClientPay(int defaultValue) {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), SP_COM_SHOP_CARD_CLIENT_TYPE, defaultValue);
    }

    /**
     * Product id string stored verbatim.
     */
    public static void saveSPComQueueProduct(String productId) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_QUEUE_PRODUCT_TAG, productId);
    }

    public static String getSPComQueueProduct() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_QUEUE_PRODUCT_TAG, "");
    }

    /**
     * Debug logging reads false until true is stored.
     */
    public static void saveSPComLogDebug(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_LOG_DEBUG, status);
    }

    public static boolean getSPComLogDebug() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_LOG_DEBUG, false);
    }

    /**
     * Download URL string, empty when unset.
     */
    public static String getSPComJZDDownurl() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_JZD_DOWNURL, "");
    }

    public static void saveSPComJZDDownurl(String downurl) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_JZD_DOWNURL, downurl);
    }

    /**
     * getForegroundSeviceState defaults to true, so the service counts as enabled until false is
     * saved.
     */
    public static void saveForegroundSeviceState(boolean state) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_FOREGROUND_SERVICE_STATUE,state);
    }

    public static boolean getForegroundSeviceState() {
       return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_COM_APP_FOREGROUND_SERVICE_STATUE,true);
    }

    /**
     * Returns the saved user info string, or an empty string.
     */
    public static String getUserInfo(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_USER_INFO,"");
    }

    public static void saveUserInfo(String userInfo){
        // Null or empty user info is skipped, so a saved profile is kept rather than wiped by an
        // empty write.
        if (TextUtils.isEmpty(userInfo))return;
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_USER_INFO,userInfo);
    }

    public static String getSPComJZDOverTime() {
        // Returns the timeout as a string, "60" when unset; any numeric conversion is left to
        // callers.
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_JZD_OVERTIME, "60");
    }

    /**
     * Stores the timeout string verbatim, with no numeric check.
     */
    public static void saveSPComJZDOverTime(String data) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_JZD_OVERTIME, data);
    }

    public static void getSpComInstallHJ() {
        ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_JZD_INSTALL_TYPE_HJ, "0");
    }

    /**
     * Stores the install type string as given under the HJ key.
     */
    public static void saveSpComInstallHJ(String data) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_JZD_INSTALL_TYPE_HJ, data);
    }

    public static void getSpComInstallYS() {
        ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_JZD_INSTALL_TYPE_YS, "0");
    }


    /**
     * Stores the install type string as given under the YS key.
     */
    public static void saveSpComInstallYS(String data) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_JZD_INSTALL_TYPE_YS, data);
    }

    /**
     * Overwrites the game-time string each call.
     */
    public static void saveUserGameTime(String data) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_USER_GAME_TIME, data);
    }

    public static String getUserGameTime(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_USER_GAME_TIME, "");
    }

    /**
     * Speed value string, read back with an empty default.
     */
    public static void putGuideGameSpeed(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SPEED, value);
    }

    public static String getGuideGameSpeed(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SPEED, "");
    }

    /**
     * Stores the speed configuration string verbatim.
     */
    public static void putGuideGameSpeedConfig(String data){
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SPEED_CONFIG, data);
    }

    public static String getGuideGameSpeedConfig(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SPEED_CONFIG, "");
    }

    /**
     * Guide setting string, read back with an empty default.
     */
    public static void putGuideGameSetting(String value){
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SETTING, value);
    }

    public static String getGuideGameSetting(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_GUIDE_GAME_SETTING, "");
    }

    /**
     * Agreement reads false until putIsAgreeLoginServiceProtocol stores true.
     */
    public static boolean getIsAgreeLoginServiceProtocol() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_IS_AGREE_LOGIN_SERVICE_PROTOCOL, false);
    }

    public static void putIsAgreeLoginServiceProtocol(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_IS_AGREE_LOGIN_SERVICE_PROTOCOL, status);
    }

    /**
     * Whether to show the protocol also reads false when unset, independent of the agreement flag.
     */
    public static boolean getIsShowLoginServiceProtocol() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), SP_IS_SHOW_LOGIN_SERVICE_PROTOCOL, false);
    }

    public static void putIsShowLoginServiceProtocol(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), SP_IS_SHOW_LOGIN_SERVICE_PROTOCOL, status);
    }

    /**
     * Client app id stored verbatim; the reader defaults to an empty string.
     */
    public static void saveSpComClientAppId(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_CLIENT_APP_ID, value);
    }

    public static String getSpComClientAppId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_CLIENT_APP_ID, "");
    }

    /**
     * Client version id stored verbatim; the reader defaults to an empty string.
     */
    public static void saveSpComClientVersionId(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), SP_COM_CLIENT_VERSION_ID, value);
    }

    public static String getSpComClientVersionId() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), SP_COM_CLIENT_VERSION_ID, "");
    }
}
