/*
 * Static helpers that each build one ComEventBusMessage and hand it to ComEventBusUtils to send.
 * Every message uses the same event type. Its index marks the route: FROM_GAMEQUEUE_TO_GAMEQUEUE
 * keeps it inside the queue module, and FROM_GAMEQUEUE_TO_MAIN sends it to the host. A tag names
 * the action, and the msg field carries the payload: a fixed string, a HashMap of parameters, or a
 * model object. Receivers can tell messages apart only by these strings, so changing one here
 * means changing it wherever it is compared.
 */
package com.lorranex.cloudgame.gamequeue.event;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueSpeedMsg;

import java.util.HashMap;

public class GameQueueEventManager {

    public static void sendEnableGameModuleByNotification(){
        // Stays inside the queue module and uses the same string for both tag and msg, so a
        // receiver can match on either one.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_ENABLE_GAMEMODULE_NOTIFICATION");
        mms.setMsg("GAME_QUEUE_ENABLE_GAMEMODULE_NOTIFICATION");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 申请权限
     */
    public static void sendGameQueueApplyEventByPer(){
        // The payload repeats the tag, so the message carries no data beyond which action it is.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_PERMISSION_APPLY_TAG");
        mms.setMsg("GAME_QUEUE_PERMISSION_APPLY_TAG");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 取消权限
     */
    public static void sendGameQueueCancleEventByPer(){
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_PERMISSION_CANCLE_TAG");
        mms.setMsg("GAME_QUEUE_PERMISSION_CANCLE_TAG");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 关闭流程
     */
    public static void sendGameQueueEventByClosed(){
        // Here tag and msg differ: the tag ends in CLOSED_TAG and the msg ends in
        // FLOW_VIEW_CLOSED. A receiver must compare against the one it actually reads.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_CLOSED_TAG");
        mms.setMsg("GAME_QUEUE_FLOW_VIEW_CLOSED");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 退出排队
     */
    public static void sendGameQueueEventByExitQueue(){
        // Tag and msg are again different strings, so the two fields cannot be used in place of
        // each other.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_EXIT_QUEUE_TAG");
        mms.setMsg("GAME_QUEUE_EXIT_QUEUE_EVENT");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 加速消息
     */
    public static void sendGameQueueEventBySpeed(){
        // Only names the action; no game or speed data travels with it.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_TAG");
        mms.setMsg("GAME_QUEUE_FLOW_VIEW_SPEED");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 广告show宿主
     */
    public static void sendGameQueueSpeedAdShowEvent(String gameId, String productId){
        // Routed to the host with a HashMap holding the keys "gameId" and "productId". A null
        // argument is stored under its key, because HashMap accepts null values.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_MAIN_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_USE_AD_SHOW_TAG");
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("gameId",gameId);
        hashMap.put("productId",productId);
        mms.setMsg(hashMap);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 道具卡使用完毕，排队界面刷新数据
     */
    public static void sendGameQueueSpeedByCard(GameQueueModel gameQueueModel){
        // The payload is the GameQueueModel passed in, not a string, so receivers on this tag must
        // cast msg to that type.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_USE_CARD_RESULT_TAG");
        mms.setMsg(gameQueueModel);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 使用卡加速付费
     */
    public static void sendGameQueueSpeedCardPayEvent(GameQueueSpeedMsg speedMsg){
        // Goes to the host carrying a GameQueueSpeedMsg. The VIP pay event below uses the same
        // route and payload type and differs only in its tag.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_MAIN_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_CARD_PAY");
        mms.setMsg(speedMsg);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 关闭加速界面
     */
    public static void sendGameQueueSpeedViewEventByClosed(){
        // Closes the speed view within the queue module; the payload is the tag string itself.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_VIEW_CLOSED_TAG");
        mms.setMsg("GAME_QUEUE_SPEED_VIEW_CLOSED_TAG");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }
    /**
     * 打开加速界面
     */
    public static void sendGameQueueSpeedViewEventByVisible(){
        // The tag selects the visible action.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_GAMEQUEUE_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_VIEW_VISIBLE_TAG");
        mms.setMsg("GAME_QUEUE_SPEED_VIEW_CLOSED_TAG");
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * 加速vip 付费
     */
    public static void sendGameQueueSpeedVipPayEvent(GameQueueSpeedMsg speedMsg){
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_MAIN_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_SPEED_VIP_PAY");
        mms.setMsg(speedMsg);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * play 游戏
     */
    public static void sendGameQueueStartGameDetailEvent(String gameId){
        // Routed to the host with a HashMap whose only key is "gameId". A receiver reads the game
        // to start from that key.
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_MAIN_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_START_SHOW_GAME_TAG");
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("gameId",gameId);
        mms.setMsg(hashMap);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }

    /**
     * Routed to the host with the url as a plain String payload. No format check is made here, so
     * whatever string is passed is what the receiver gets.
     */
    public static void sendGameQueueWebView(String url){
        ComEventBusMessage mms = new ComEventBusMessage();
        mms.setStrEventType("GAME_QUEUE_EVENT_TYPE");
        mms.setStrEventIndex("FROM_GAMEQUEUE_TO_MAIN_EVENT_INDEXS");
        mms.setStrEventTag("GAME_QUEUE_WEBVIEW_H5_TAG");
        mms.setMsg(url);
        ComEventBusUtils.newInstance().sendEvent(mms);
    }
}
