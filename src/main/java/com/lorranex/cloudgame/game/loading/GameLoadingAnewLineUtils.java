/*
 * Sends event-bus messages from the game loading page asking the main lobby to rerun or clear its
 * queue flow. Both methods set the same event type and index. They differ only in tag and payload,
 * and dispatch through ComEventBusUtils.newInstance().
 */
package com.lorranex.cloudgame.game.loading;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;

/**
 * 游戏启动页获取排队数据来源工具类
 */

public class GameLoadingAnewLineUtils {

    //重新让大厅重新走一遍排队流程
    public static void sendAgainGameQueueEvent() {
        ComEventBusMessage msg = new ComEventBusMessage();
        msg.setStrEventType("LINE_EVENT_TYPE");
        msg.setStrEventIndex("FROM_GAME_TO_MAIN_EVENT_INDEXS");
        msg.setStrEventTag("ANEW_MAIN_LINE_TAG");
        // The payload is the app config string stored in ComSPHelper, not a queue value.
        msg.setMsg(ComSPHelper.getComAPPConfig());
        ComEventBusUtils.newInstance().sendEvent(msg);
    }

    //清除排队状态
    public static void sendClearGameQueueEvent(int requestDone) {
        ComEventBusMessage msg = new ComEventBusMessage();
        msg.setStrEventType("LINE_EVENT_TYPE");
        msg.setStrEventIndex("FROM_GAME_TO_MAIN_EVENT_INDEXS");
        msg.setStrEventTag("CLEAR_MAIN_LINE_TAG");
        // The requestDone code travels unchanged as the message payload for the clear tag.
        msg.setMsg(requestDone);
        ComEventBusUtils.newInstance().sendEvent(msg);
    }
}
