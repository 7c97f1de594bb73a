/*
 * Publishes game-status notifications to listeners outside the game over the common event bus.
 * Every method builds a fresh ComEventBusMessage with the same event type and event index, and the
 * methods differ only in the GameEventTag tag. Three of them also set a payload through setMsg:
 * the error text, the time value or the game-over code. The methods are static, hold no state and
 * can be called in any order.
 */
package com.lorranex.cloudgame.game.event;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;

public class GameEvents {

    /**
     * 游戏推退出游戏消息
     */
    public static void sendGameExitEventMsg(){
        ComEventBusMessage message = new ComEventBusMessage<>();
        // Type and index are the same in all seven senders, so only the tag set on the following
        // line tells the events apart.
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_EXIT_TAG);
        ComEventBusUtils.newInstance().sendEvent(message);

    }

    /**
     * 游戏推进入商店界面消息
     */
    public static void sendShowShopEventMsg(){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_SHOW_SHOP_TAG);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

    /**
     * 游戏加载失败事件
     */
    public static void sendGameLoadingFailedEventMsg(String erroMsg){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_LOADING_FAILED_TAG);
        // The payload here is the error text as passed in, while the time and game-over senders
        // put an int into the same slot.
        message.setMsg(erroMsg);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

    /**
     * 游戏推时间回传消息
     */
    public static void sendGameTimeEventMsg(int time){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_TIME_BACK_TAG);
        message.setMsg(time);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

    /**
     * 游戏推重新匹配事件
     */
    public static void sendGameReQueueEventMsg(){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_REQUEUE_TAG);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

    /**
     * 游戏结束事件
     */
    public static void sendGameOverEventMsg(int code){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_OVER_TAG);
        // The code shares the msg slot that carries text for the loading-failure event, so a
        // receiver has to check the tag before it reads or casts the payload.
        message.setMsg(code);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

    /**
     * 游戏加载成功消息
     */
    public static void sendGameLoadingSuccessEventMsg(){
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventType("GAME_STATUS_EVENT_TYPE");
        message.setStrEventIndex("FROM_GAME_TO_SDK_EVENT_INDEXS");
        message.setStrEventTag(GameEventTag.GAME_LOADING_SUCCESS_TAG);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

}
