/*
 * Carries one event for the dispatcher: a type string that picks which callback list receives it,
 * an index, an optional tag and a payload of any type T.
 */
package com.lorranex.cloudgame.common.events.EventObserver;

public class ComEventActionMessage<T> {

    private  String strEventIndex;
    private String strEventType;
    private String strEventTag;

    private T msg;


    /**
     * The tag stays null with this constructor.
     */
    public ComEventActionMessage(String strIndex , String strEventType, T msg) {
        this.strEventIndex = strIndex;
        this.strEventType = strEventType;
        this.msg = msg;
    }

    public ComEventActionMessage(String strIndex ,String strEventType, T msg, String strEventTag) {
        this.strEventIndex = strIndex;
        this.strEventType = strEventType;
        this.msg = msg;
        this.strEventTag = strEventTag;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getStrEventIndex() {
        return strEventIndex;
    }

    public String getStrEventTag() {
        return strEventTag;
    }

    /**
     * The dispatcher switches on this value, and a null type throws inside its try block, so that
     * message is dropped without any callbacks running.
     */
    public String getStrEventType() {
        return strEventType;
    }

    public void setStrEventIndex(String strEventIndex) {
        this.strEventIndex = strEventIndex;
    }

    public void setStrEventTag(String strEventTag) {
        this.strEventTag = strEventTag;
    }

    public void setStrEventType(String strEventType) {
        this.strEventType = strEventType;
    }
}
