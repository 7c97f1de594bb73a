/*
 * Ad part of a time-report reply: call_gp text, a message and a time in whole units.
 * GameReportManager shows an ad notice only when time is between 1 and 60 inclusive and then
 * parses call_gp as an integer.
 */
package com.lorranex.cloudgame.game.report.model;

import com.lorranex.cloudgame.common.base.BaseModelEntry;

public class GameReportAdvModel extends BaseModelEntry {
    /**
     * Kept as a string but read through Integer.valueOf, so it must hold a decimal integer.
     */
    private String call_gp;
    private String message;
    private int time;

    public String getCall_gp() {
        return call_gp;
    }

    public void setCall_gp(String call_gp) {
        this.call_gp = call_gp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
