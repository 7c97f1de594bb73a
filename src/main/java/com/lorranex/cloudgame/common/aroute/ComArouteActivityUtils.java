/*
 * Starts activities that live in other feature modules without a compile-time link to them. Every
 * method asks ComArouteUtils.navigationActivity for the ComInArouterActivity provider registered
 * at a fixed route path. It then hands that provider the calling Activity, a target class name
 * and, in the game-queue overloads, a map of string extras. Nothing is started when the lookup
 * returns null or the caller passes a null Activity. Any exception on the way, including a
 * ClassCastException from the provider cast, is caught and written to the "tag_aroute" log instead
 * of reaching the caller.
 */
package com.lorranex.cloudgame.common.aroute;

import android.app.Activity;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import java.util.HashMap;

public class ComArouteActivityUtils {
    /**
     * Numbers are turned into strings before they go in the map, so fastType 3 and productId 42
     * arrive as "3" and "42". gameId and leave_name go in as given, null included, since HashMap
     * accepts null values.
     */
    public static void startActivityToMainModuleByGameQueue(Activity activity, int fastType, int productId, String gameId, String leave_name, String targetClazz) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/mainjz_aroute/module/jiaozi/activity");
            if (activity1 != null && activity != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("fastType", String.valueOf(fastType));
                params.put("productId", String.valueOf(productId));
                params.put("gameId", gameId);
                params.put("leave_name", leave_name);
                activity1.startModuleActivity(activity, targetClazz, params);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleGamee==   Exception==" + e.getMessage());
        }

    }

    /**
     * Same as the six-argument overload with one more "adr_id" extra. For adr_id 7 the map holds
     * five entries, the last being "adr_id" -> "7".
     */
    public static void startActivityToMainModuleByGameQueue(Activity activity, int fastType, int productId, String gameId, String leave_name, String targetClazz, int adr_id) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/mainjz_aroute/module/jiaozi/activity");
            if (activity1 != null && activity != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("fastType", String.valueOf(fastType));
                params.put("productId", String.valueOf(productId));
                params.put("gameId", gameId);
                params.put("leave_name", leave_name);
                params.put("adr_id", String.valueOf(adr_id));
                activity1.startModuleActivity(activity, targetClazz, params);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleGamee==   Exception==" + e.getMessage());
        }

    }


    /**
     * Resolves the game module's route instead of the main one and passes no extras map, only the
     * target class name.
     */
    public static void startActivityToModuleGame(Activity activity, String targetClazz) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/game_aroute/module/game/activity");
            if (activity1 != null && activity != null) {
                activity1.startModuleActivity(activity, targetClazz);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleGamee==   Exception==" + e.getMessage());
        }

    }


    /**
     * Resolves its own route path, separate from the JiaoZi methods. Its log message names this
     * method, so its failures can be told apart from the others, which share one message.
     */
    public static void startActivityToModuleJiaoZhiLogin(Activity activity, String targetClazz) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/mainjzhi_aroute/module/jiaozhi/activity");
            if (activity1 != null && activity != null) {
                activity1.startModuleActivity(activity, targetClazz);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleJiaoZhiLogin==   Exception==" + e.getMessage());
        }
    }


    /**
     * Resolves the same route as the game-queue overloads, so the same provider decides how
     * targetClazz is started.
     */
    public static void startActivityToModuleJiaoZiLogin(Activity activity, String targetClazz) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/mainjz_aroute/module/jiaozi/activity");
            if (activity1 != null && activity != null) {
                activity1.startModuleActivity(activity, targetClazz);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleGamee==   Exception==" + e.getMessage());
        }

    }

    /**
     * Same body as the JiaoZi login method above; the two differ only in the target class the
     * caller passes.
     */
    public static void startActivityToModuleJiaoZiTask(Activity activity, String targetClazz) {
        try {
            ComInArouterActivity activity1 = (ComInArouterActivity) ComArouteUtils.navigationActivity("/mainjz_aroute/module/jiaozi/activity");
            if (activity1 != null && activity != null) {
                activity1.startModuleActivity(activity, targetClazz);
            }
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort("tag_aroute", "=====startActivityToModuleGamee==   Exception==" + e.getMessage());
        }

    }

}
