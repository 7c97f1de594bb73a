/*
 * Routes a parsed socket message to a HeartBeatEvents call chosen by a type string from the
 * caller, which need not equal the message's own method. The first overload covers kick,
 * registration, queue, system-message, ad, maintenance and friend types. The second covers only
 * CONNECT and forwards a status code with the body.
 */
package com.lorranex.cloudgame.heartbeat.manager;

import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.heartbeat.event.HeartBeatEvents;
import com.lorranex.cloudgame.heartbeat.model.WebSocketReceiveModel;

public class WebSocketMessageManager {

    /**
     * Dispatches a received socket message to the heartbeat event matching its type.
     */
    public static void actionWebSocketMsg(WebSocketReceiveModel model, String type) {
        if (model == null) {
            return;
        }
        // The whole model is serialized once up front, even for types that never use it. The
        // queue, system-message and ad cases forward this full JSON, while the maintenance and
        // friend cases forward only body.toString().
        String jsonMsg = ComGsonUtils.GsonString(model);
        // A null type throws a NullPointerException from the string switch, and a type with no
        // case is dropped without any event.
        switch (type) {
            case "kick_token":
                ComLoggerUtils.getInstance().EShort("tag_out_line", "-----WebSocketMessageManager------");
                HeartBeatEvents.sendHeartBeatExiteEventMsg();
                break;
            case "register_fails":
                HeartBeatEvents.sendHeartBeatRegisterFailsEventMsg();
                break;
            // These three types share one event, so only the serialized JSON, which still carries
            // the method, tells them apart downstream.
            case "NOTIFY_QUEUE_INFO":
            case "ALLOC_GP":
            case "CANCEL_QUEUE":
                HeartBeatEvents.sendHeartBeatLineResultEventMsg(jsonMsg);
                break;
            case "SYS_MSG":
                HeartBeatEvents.sendHeartBeatSysMsgEventMsg(jsonMsg);
                break;
            case "SYS_MSG_USER":
                HeartBeatEvents.sendHeartBeatSysMsgUserEventMsg(jsonMsg);
                break;
            case "CLOSE_AD":
                HeartBeatEvents.sendHeartBeatClosedADEventMsg(jsonMsg);
                break;
            case "POPUP_AD":
                HeartBeatEvents.sendHeartBeatPopupADEventMsg(jsonMsg);
                break;
            case "MAINTENANCE_MSG":
                // toString is called on body directly, so a message whose body is null throws
                // here.
                HeartBeatEvents.sendHeartBeatMainTenanceMsg(model.getBody().toString());
                break;
            case "FRIEND_MESSAGE":
                HeartBeatEvents.sendHeartBeatFriendMessageEventMsg(model.getBody().toString());
                break;
            case "FRIEND_RELATION":
                HeartBeatEvents.sendHeartBeatFriendRelationEventMsg(model.getBody().toString());
                break;
        }
    }

    /**
     * Dispatches a received socket message carrying a code; negative codes are treated as 0.
     */
    public static void actionWebSocketMsg(WebSocketReceiveModel model, String type, int code) {
        if (model == null) {
            return;
        }
        // Example: a code of -3 is forwarded as 0, while 501002 passes through unchanged.
        code = (code < 0) ? 0 : code;
        switch (type) {
            case "CONNECT":
                HeartBeatEvents.sendHeartBeatConnectMsg(model.getBody().toString(), code);
                break;
        }
    }
}
