/*
 * Generic event sent over EventBus: a payload of type T plus index, type and tag strings that
 * receivers can use to tell events apart. Every field can be changed through its setter and may be
 * null, as all of them are after the no-argument constructor.
 */
package com.lorranex.cloudgame.common.events.EventBustUtils;

public class ComEventBusMessage<T> {

    private T msg;
    private String strEventIndex;
    private String strEventType;
    private String strEventTag;

    public ComEventBusMessage() {
    }

    public ComEventBusMessage(String strEventIndex, String strEventType, T msg) {
        this.strEventIndex = strEventIndex;
        this.strEventType = strEventType;
        this.msg = msg;
    }

    /**
     * Only this constructor sets the tag; the other two leave it null.
     */
    public ComEventBusMessage(String strEventIndex, String strEventType, T msg, String eventTag) {
        this.strEventIndex = strEventIndex;
        this.strEventType = strEventType;
        this.msg = msg;
        this.strEventTag = eventTag;
    }

    public T getMsg() {
        return msg;
    }

    public String getStrEventIndex() {
        return strEventIndex;
    }

    public String getStrEventTag() {
        return strEventTag;
    }

    public String getStrEventType() {
        return strEventType;
    }

    public void setMsg(T msg) {

        this.msg = msg;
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

    @Override
    public String toString() {
        // For type "login", index "1" and msg "ok" this yields
        // ComEventBusMessage{strEventType=login1msg=[ok]}; a null type or index prints as "null,"
        // and the tag is never included.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ComEventBusMessage{")
                .append("strEventType=");
        if(strEventType != null){
            stringBuffer.append(strEventType);
        }else{
            stringBuffer.append("null,");
        }
        if(strEventIndex != null){
            stringBuffer.append(strEventIndex);
        }else{
            stringBuffer.append("null,");
        }
        stringBuffer.append("msg=[");
        if(msg != null){
            stringBuffer.append(msg.toString());
        }else{
            stringBuffer.append("null");
        }
        stringBuffer.append("]}");
        return stringBuffer.toString();
    }
}
