package com.lorranex.cloudgame.gamequeue.aroute;

import android.app.Activity;

import com.lorranex.cloudgame.common.aroute.ComArouteActivityUtils;

/**
 * Routes of the queue into the other modules.
 */
public class GQArouteUtils {
    private static final String ROUTE_GAME_LANDSCAPE = "/multi/main/game/showGameLandscape";
    private static final String ROUTE_GAME_PORTRAIT = "/multi/main/game/showGamePortrait";

    /**
     * Opens the game screen through the game module's route: direction "0" is a portrait game, "1"
     * (or an unknown direction) a landscape one.
     */
    public static void startModuleGameActivity(Activity activity, String direction) {
        ComArouteActivityUtils.startActivityToModuleGame(activity,
                "0".equals(direction) ? ROUTE_GAME_PORTRAIT : ROUTE_GAME_LANDSCAPE);
    }
}
