/*
 * Forwards heartbeat results to the app's event bus so other screens can react. Each method fills
 * a ComEventBusMessage with three strings and a payload and hands it to the bus at once: an event
 * type, an index naming the receiving side (main, game, pay, or game and main), and a tag naming
 * the kind of message. Those strings are the only thing that tells one message from another. Most
 * methods first log the payload under a topic log tag. The class holds no state. The one exception
 * to the immediate send is sendHeartBeatConnectMsg, which delays the send with an RxJava timer and
 * delivers on the Android main thread.
 */
package com.lorranex.cloudgame.heartbeat.event;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HeartBeatEvents {

    /**
     * Pay result and pay request share type and index and differ only in tag, so a receiver on the
     * pay index must check the tag to tell them apart.
     */
    public static void sendHeartBeatPayResultEventMsg(String msg) {


        ComLoggerUtils.getInstance().EShort("tag_pay", "result = " + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_PAY_EVENT");
        comEventBusMessage.setStrEventTag("WEBSOCKET_PAY_RESULT_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Request counterpart of the pay result; same index, "WEBSOCKET_PAY_REQUEST_TAG" tag.
     */
    public static void sendHeartBeatPayRequestEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_pay", "requset = " + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_PAY_EVENT");
        comEventBusMessage.setStrEventTag("WEBSOCKET_PAY_REQUEST_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Line result for the main side; the payload is passed through unchanged.
     */
    public static void sendHeartBeatLineResultEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_line", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventTag("WEBSOCKET_MAIN_LINE_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Friend message and friend relation differ only in tag and log tag.
     */
    public static void sendHeartBeatFriendMessageEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_friend_message", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventTag("FRIEND_MESSAGE_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    public static void sendHeartBeatFriendRelationEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_friend_relation", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventTag("FRIEND_RELATION_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Both system-message methods log under "tag_system_msg", so the log alone does not show which
     * was sent; only the event tag differs.
     */
    public static void sendHeartBeatSysMsgEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_system_msg", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventTag("SYS_MSG_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * User-level system message, tagged "SYS_MSG_USER_TAG" instead of "SYS_MSG_TAG".
     */
    public static void sendHeartBeatSysMsgUserEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_system_msg", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventTag("SYS_MSG_USER_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Takes no payload and logs nothing; the message text is fixed and goes to both the game and
     * main sides.
     */
    public static void sendHeartBeatRegisterFailsEventMsg() {
        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_GAME_AND_MAIN");
        comEventBusMessage.setStrEventTag("WEBSOCKET_USER_REGISTER_FAILS_TAG");
        comEventBusMessage.setMsg("WEBSOCKET_REGISTER_FAILS_MSSAGES");

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * The log tag and the event tag use the same string.
     */
    public static void sendHeartBeatMainTenanceMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("MAINTENANCE_MSG", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_GAME_AND_MAIN");
        comEventBusMessage.setStrEventTag("MAINTENANCE_MSG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Ad events use "AD_EVENT_TYPE" instead of "HEARBEAT" and go to the game side only, so
     * listeners filtering on "HEARBEAT" never see them.
     */
    public static void sendHeartBeatPopupADEventMsg(String msg) {

        ComLoggerUtils.getInstance().EShort("tag_ad", "result=" + msg);

        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_GAME");
        comEventBusMessage.setStrEventType("AD_EVENT_TYPE");
        comEventBusMessage.setStrEventTag("HEARTBEAT_AD_POPUP_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Closing counterpart of the ad popup; only the tag differs.
     */
    public static void sendHeartBeatClosedADEventMsg(String msg)
    {
        ComLoggerUtils.getInstance().EShort("tag_ad", "result=" + msg);

        ComEventBusMessage comEventBusMessage =new ComEventBusMessage();
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_GAME");
        comEventBusMessage.setStrEventType("AD_EVENT_TYPE");
        comEventBusMessage.setStrEventTag("HEARTBEAT_AD_CLOSED_TAG");
        comEventBusMessage.setMsg(msg);

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Fixed payload with no log; like the register failure, it is addressed to both game and main.
     */
    public static void sendHeartBeatExiteEventMsg() {
        ComEventBusMessage comEventBusMessage = new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_GAME_AND_MAIN");
        comEventBusMessage.setStrEventTag("WEBSOCKET_USER_EXITE_TAG");
        comEventBusMessage.setMsg("DISPLAY_UI_GAME_LOADING_EXIT");

        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
    }

    /**
     * Delay is in milliseconds; for example, 500 sends the message about half a second after the
     * call, and 0 sends it as soon as the main thread runs it.
     */
    public static void sendHeartBeatConnectMsg(String msg, int delay) {
        // Built before the timer starts and captured by the anonymous observer, so the payload is
        // fixed at call time.
        final ComEventBusMessage comEventBusMessage =new ComEventBusMessage();
        comEventBusMessage.setStrEventType("HEARBEAT");
        comEventBusMessage.setStrEventIndex("FROM_HEARTBEAT_TO_MAIN");
        comEventBusMessage.setStrEventTag("WEBSOCKET_CONNECT_USER_TAG");
        comEventBusMessage.setMsg(msg);

        // The timer emits a single value after the delay, and observeOn moves onNext, and so
        // sendEvent, onto the Android main thread.
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // The Disposable is not kept, so a pending send cannot be cancelled once
                    // scheduled.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        ComEventBusUtils.newInstance().sendEvent(comEventBusMessage);
                    }

                    // Errors are dropped without logging.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // The timer completes after its one value, leaving nothing to clean up.
                    @Override
                    public void onComplete() {

                    }
                });

    }
}
