package com.lorranex.cloudgame.game.event;

/**
 * Tags of the game events on the shared event bus (ComEventBusMessage.strEventTag). One message
 * type carries every event, so each tag is distinct.
 */
public class GameEventTag {
    public static final String GAME_LOADING_SUCCESS_TAG = "GAME_LOADING_SUCCESS_TAG";
    public static final String GAME_LOADING_FAILED_TAG = "GAME_LOADING_FAILED_TAG";
    public static final String GAME_OVER_TAG = "GAME_OVER_TAG";
    public static final String GAME_EXIT_TAG = "GAME_EXIT_TAG";
    public static final String GAME_SHOW_SHOP_TAG = "GAME_SHOW_SHOP_TAG";
    public static final String GAME_TIME_BACK_TAG = "GAME_TIME_BACK_TAG";
    public static final String GAME_REQUEUE_TAG = "GAME_REQUEUE_TAG";
    public static final String GAME_TIME_TAG = "GAME_TIME_TAG";
    public static final String GAME_TIME_OUT_TAG = "GAME_TIME_OUT_TAG";
}
