/*
 * String keys that senders and subscribers of the game's bus messages compare against; the
 * constants carry no behaviour. Each value is spelled exactly as its field name, so a tag seen in
 * a log leads straight back to its constant.
 */
package com.lorranex.cloudgame.game.event;

/**
 * Tags of the game events on the shared event bus (ComEventBusMessage.strEventTag). One message
 * type carries every event, so each tag is distinct.
 */
public class GameEventTag {
    /**
     * Static final String literals are compile-time constants that Java copies into every class
     * using them, so changing a value needs those classes rebuilt too, not only this one.
     */
    public static final String GAME_LOADING_SUCCESS_TAG = "GAME_LOADING_SUCCESS_TAG";
    public static final String GAME_LOADING_FAILED_TAG = "GAME_LOADING_FAILED_TAG";
    public static final String GAME_OVER_TAG = "GAME_OVER_TAG";
    public static final String GAME_EXIT_TAG = "GAME_EXIT_TAG";
    public static final String GAME_SHOW_SHOP_TAG = "GAME_SHOW_SHOP_TAG";
    public static final String GAME_TIME_BACK_TAG = "GAME_TIME_BACK_TAG";
    public static final String GAME_REQUEUE_TAG = "GAME_REQUEUE_TAG";
    public static final String GAME_TIME_TAG = "GAME_TIME_TAG";
    public static final String GAME_TIME_OUT_TAG = "GAME_TIME_OUT_TAG";
    public static final String GAME_LOADING_PRESS_DIALOG_TAG = "GAME_LOADING_PRESS_DIALOG_TAG";
    public static final String GAME_EXIT_DIALOG_TAG = "GAME_EXIT_DIALOG_TAG";
    public static final String GAME_SDK_PAY_REQUEST_EVENT_TAG = "GAME_SDK_PAY_REQUEST_EVENT_TAG";
    public static final String GAME_REQUEST_KEYBOARD_JNI_EVENT_TAG = "GAME_REQUEST_KEYBOARD_JNI_EVENT_TAG";
    public static final String GAME_MOUSE_POINTER_STATUS_JNI_EVENT_TAG = "GAME_MOUSE_POINTER_STATUS_JNI_EVENT_TAG";
    public static final String GAME_MOUSE_POINTER_POSITION_CALLBACK_JNI_EVENT_TAG = "GAME_MOUSE_POINTER_POSITION_CALLBACK_JNI_EVENT_TAG";
    /**
     * The seven tags from here to GAME_HAND_MOUSE_MODEL_EVENT_TAG share the GAME_HAND_ prefix and
     * differ only after it, so a tag has to be compared as a whole string.
     */
    public static final String GAME_HAND_SENSORY_EVENT_TAG = "GAME_HAND_SENSORY_EVENT_TAG";
    public static final String GAME_HAND_CONTROL_PATTERN_EVENT_TAG = "GAME_HAND_CONTROL_PATTERN_EVENT_TAG";
    public static final String GAME_HAND_STICK_MODEL_EVENT_TAG = "GAME_HAND_STICK_MODEL_EVENT_TAG";
    public static final String GAME_HAND_STICK_SENSITIVITY_EVENT_TAG = "GAME_HAND_STICK_SENSITIVITY_EVENT_TAG";
    public static final String GAME_HAND_CONTROL_EDIT_EVENT_TAG = "GAME_HAND_CONTROL_EDIT_EVENT_TAG";
    public static final String GAME_HAND_CONTROL_REFRESH_EVENT_TAG = "GAME_HAND_CONTROL_REFRESH_EVENT_TAG";
    public static final String GAME_HAND_MOUSE_MODEL_EVENT_TAG = "GAME_HAND_MOUSE_MODEL_EVENT_TAG";
    public static final String GAME_SHOW_GAME_PAD_TAG = "GAME_SHOW_GAME_PAD_TAG";
    public static final String GAME_DEFINE_GAME_PAD_TAG = "GAME_DEFINE_GAME_PAD_TAG";
    /**
     * The value repeats GAME_DEFINE just as the name does. Senders and receivers match on this
     * exact text, so both sides must use the same spelling.
     */
    public static final String GAME_DEFINE_GAME_DEFINE_CANVAS = "GAME_DEFINE_GAME_DEFINE_CANVAS";
}
