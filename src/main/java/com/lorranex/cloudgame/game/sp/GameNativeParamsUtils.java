/*
 * Static accessors for named preference values used by the game screen, each reading or writing
 * one key through ComSPUtils with the application context, so callers need no Context of their
 * own. When a key is absent, getters return a fixed default: false for flags, 0L for the
 * first-frame time, 0 for the button lock status and an empty string for text. Keys are literal
 * strings, so a getter and setter pair only match while both use the same spelling.
 */
package com.lorranex.cloudgame.game.sp;

import android.text.TextUtils;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

/**
 * des:   游戏内本地配置参数Sp utils
 */
public class GameNativeParamsUtils extends ComSPHelper {


    public static boolean getGameStartStatus() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "GAME_START_STATUS", false);
    }

    public static void putGameStartStatus(boolean status) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "GAME_START_STATUS", status);
    }

    /**
     * 产看游戏首次进入时间
     */
    public static long getGameFristFrameTime() {
        // Shares its key with saveGameFristFrameTime; 0L means no time has been saved.
        return ComSPUtils.getLong(ComBaseUtils.getAppContext(), "GAME_FIRST_FRAME_TIME_KEY", 0L);
    }

    /**
     * 游戏模块关闭状态
     */
    public static void putGameModuleExitStatus(boolean isGameStop) {
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "COM_GAME_MODULE_EXIT_STATUS", isGameStop);
    }

    public static String getGamaHandlerVersionCode() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_HANDLER_VERSION_CODE", "");
    }

    public static void putGamaHandlerVersionCode(String versionCode) {
        // Null or empty codes are dropped, so the stored value keeps its previous code rather than
        // being cleared.
        if (TextUtils.isEmpty(versionCode)) {
            return;
        }
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_HANDLER_VERSION_CODE", versionCode);
    }

    /**
     * 游戏菜单配置参数
     */
    public static void putGameMenuModifierParams(boolean json) {
        // Stores the boolean passed as json under its own key; getGameMenuModifierParams reads it
        // back with false as its default.
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "GAME_MENU_SETTING_MODIFIER_PARAMS", json);
    }

    public static boolean getGameMenuModifierParams() {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "GAME_MENU_SETTING_MODIFIER_PARAMS", false);
    }

    /**
     * 游戏菜单拆分key
     */
    public static void putGameMenuBugGameParams(String json) {
        // Stored as given with no empty check, so an empty string overwrites any earlier value,
        // unlike putGamaHandlerVersionCode.
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_BUG_GAME_PRODUCT", json);
    }

    public static String getGameMenuBugGameParams() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_BUG_GAME_PRODUCT", "");
    }

    /**
     * 游戏菜单拆分key
     */
    public static void putGameMenuBugMasterParams(String params) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_BUG_MASTER_PRODUCT", params);
    }

    public static String getGameMenuBugMasterParams() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_BUG_MASTER_PRODUCT", "");
    }

    public static void putGameMenuRemindParams(String params) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_REMIND", params);
    }

    public static String getGameMenuRemindParams() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_MENU_MODIFIER_REMIND", "");
    }

    public static void saveGameFristFrameTime(long time) {
        // Counterpart of getGameFristFrameTime; any long is stored unchecked, including 0L, which
        // then reads the same as unset.
        ComSPUtils.putLong(ComBaseUtils.getAppContext(), "GAME_FIRST_FRAME_TIME_KEY", time);
    }

    public static String getGamaPadStatus() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_GAME_PAD_STATUS", "");
    }

    public static void putGamaPadStatus(String value) {
        // Overwrites the value unconditionally; getGamaPadStatus returns an empty string until
        // this is called.
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_GAME_PAD_STATUS", value);
    }

    public static int getGamePadButtonLockStatus() {
        return ComSPUtils.getInt(ComBaseUtils.getAppContext(), "COM_GAMEPAD_BUTTON_LOCK_STATUS", 0);
    }

    public static String getGameLoadingUrl() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_GAME_LOADING_URL", "");
    }

    public static String getGameLoadingTitle() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_GAME_LOADING_TITLE", "");
    }

    public static String getGameLoadingButtonTitle() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_GAME_LOADING_BUTTON_TITLE", "");
    }

    public static String getGameUpdateUrl() {
        // Uses the COM_JZD_ prefixed keys, separate from the COM_GAME_LOADING keys read just
        // above, so the two sets of texts never mix.
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_JZD_GAME_LOADING_URL", "");
    }

    public static String getGameUpdatTitle() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_JZD_GAME_LOADING_TITLE", "");
    }

    public static String getGameUpdatButtonTitle() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_JZD_GAME_LOADING_BUTTON_TITLE", "");
    }

    public static String getGamaInfo() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "COM_GAME_INFO", "");
    }

    public static String getGameControlConfigParams() {
        // Stored and returned as an unparsed string, so callers own any format checks.
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAME_CONTROL_CONFIGURE_PARAMS", "");
    }

    public static void putGameControlConfigParams(String value) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAME_CONTROL_CONFIGURE_PARAMS", value);
    }

    /**
     * The key is the prefix plus gameKey, so each game keeps its own flag: gameKey "42" reads
     * GAME_GAMEGUIDE_STATUS_ID42, and a null gameKey gives GAME_GAMEGUIDE_STATUS_IDnull through
     * string concatenation.
     */
    public static boolean getGameGuideStatus(String gameKey) {
        return ComSPUtils.getBoolean(ComBaseUtils.getAppContext(), "GAME_GAMEGUIDE_STATUS_ID" + gameKey, false);
    }

    public static void putGameGuideStatus(String gameKey, boolean value) {
        // Must receive the same gameKey as getGameGuideStatus to update that game's flag.
        ComSPUtils.putBoolean(ComBaseUtils.getAppContext(), "GAME_GAMEGUIDE_STATUS_ID" + gameKey, value);
    }


}
