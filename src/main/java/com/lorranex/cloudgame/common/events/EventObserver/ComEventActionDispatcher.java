/*
 * Queues event messages and hands them, on the main thread, to callbacks registered under an event
 * type, and "HAND" is the only type it handles. getInstance creates the singleton lazily; its
 * constructor creates the "HAND" callback list and starts a runnable that takes at most one
 * message off the queue every 100 ms and passes it to updateCallbackUI. Messages can be queued
 * from any thread, because the queue is a blocking deque, but callbacks always run on the main
 * looper. onDestroy stops the polling, clears the queue and callbacks, and drops the instance, so
 * the next getInstance starts fresh.
 */
package com.lorranex.cloudgame.common.events.EventObserver;

import android.os.Handler;

import com.lorranex.cloudgame.common.utils.ComBaseUtils;

import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class ComEventActionDispatcher {

    private static ComEventActionDispatcher comEventActionDispatcher;
    /**
     * Keyed by event type, and a list is created only for "HAND" in the constructor, so callbacks
     * can be added or removed only after getInstance has run.
     */
    private static final ConcurrentHashMap<String, ArrayList<ComEventActionMessageCallback>> actionCallbacks = new ConcurrentHashMap<>();
    private static final BlockingDeque<ComEventActionMessage> actionQueue = new LinkedBlockingDeque<>();
    /**
     * Created when the class is first loaded, so ComBaseUtils.getAppContext must already return a
     * context by then.
     */
    private static Handler actionHandler = new Handler(ComBaseUtils.getAppContext().getMainLooper());

    private Runnable actionRunnable = new Runnable() {
        @Override
        public void run() {
            if (!getActionQueue().isEmpty()) {
                // The message is read with peek and removed with poll only after dispatch, and
                // callback exceptions are caught inside updateCallbackUI, so the poll still runs
                // when a callback throws.
                dispatchCallbackUI(ComEventActionDispatcher.this, ((ComEventActionMessage) getActionQueue().peek()));
                getActionQueue().poll();
            }
            // The runnable always reschedules itself, even when the queue is empty, so at most one
            // message is sent per tick, about ten per second; only removeCallbacks in onDestroy
            // ends the loop.
            getActionHandler().postDelayed(this, 100);
        }
    };

    private ComEventActionDispatcher(){
        actionCallbacks.put("HAND", new ArrayList<>());
        // The first poll runs 150 ms after construction; later polls run every 100 ms.
        actionHandler.postDelayed(actionRunnable, 150);
    }

    public static Handler getActionHandler() {
        return actionHandler;
    }

    public static BlockingDeque getActionQueue() {
        return actionQueue;
    }

    public static ComEventActionDispatcher getInstance(){

        if (comEventActionDispatcher == null){
            synchronized (ComEventActionDispatcher.class){
                if (comEventActionDispatcher == null){
                    comEventActionDispatcher = new ComEventActionDispatcher();
                }
            }
        }

        return comEventActionDispatcher;
    }

    public void addActionToQuene(ComEventActionMessage msg) {
        actionQueue.add(msg);
    }

    public void onDestroy() {
        actionQueue.clear();
        actionCallbacks.clear();
        actionHandler.removeCallbacks(actionRunnable);
        synchronized (ComEventActionDispatcher.class) {
            comEventActionDispatcher = null;
        }
    }

    /*执行具体方法*/
    private void updateCallbackUI(final ComEventActionMessage comEventActionMessage) {
        try {
            switch (comEventActionMessage.getStrEventType()) {

                case "HAND" : // 手柄
                    // Every callback in the "HAND" list gets the same message object, in the order
                    // the callbacks were added.
                    for (ComEventActionMessageCallback callback : actionCallbacks.get("HAND"))
                        callback.callback(comEventActionMessage);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static entry point that the runnable uses to reach the private updateCallbackUI on the given
     * instance.
     */
    public static void dispatchCallbackUI(ComEventActionDispatcher comEventActionDispatcher,  ComEventActionMessage observerMessage) {
        comEventActionDispatcher.updateCallbackUI(observerMessage);
    }

    /*添加回调方法*/
    public void putActionCallback(String type, ComEventActionMessageCallback callback) {

        switch (type) {

            case "HAND":  // 手柄
                actionCallbacks.get("HAND").add(callback);
                break;

            default:
                break;
        }
    }

    public void removeActionCallback(String strEventType, ComEventActionMessageCallback comEventActionMessageCallback) {
        try{
            switch (strEventType) {

                case "HAND":
                    actionCallbacks.get("HAND").remove(comEventActionMessageCallback);
                    break;
                default:
                    break;
            }
        }catch (Exception exception){

        }
    }
}
