/*
 * Exception for API failures that carries a numeric code, a message meant for display and a
 * separate technical message, all replaceable through setters.
 */
package com.lorranex.cloudgame.common.network.exception;

/**
 * Api接口异常
 */
public class ComApiException extends Exception {

    private String exceptionMessage;
    private int code;
    private String displayMessage;

    /**
     * Does not pass a message to super, so getMessage and getExceptionMessage both return null
     * here.
     */
    public ComApiException(int code, String message){
        this.code= code;
        this.displayMessage= message;
    }

    public ComApiException(int code, String exceptionMessage, String message) {
        // Sets both the Throwable message and exceptionMessage to the same text.
        super(exceptionMessage);

        this.code = code;
        this.displayMessage = message;
        this.exceptionMessage = exceptionMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
