/*
 * Data part of a time-report reply: ad info, a reminder, the remaining balance and the report sid.
 * GameReportManager keeps sid and balance and decides from balance, adv and reminder which toasts
 * to show.
 */
package com.lorranex.cloudgame.game.report.model;

import com.lorranex.cloudgame.common.base.BaseModelEntry;

public class GameReportDataModel extends BaseModelEntry {
    private GameReportAdvModel adv;

    private GameReportReminderModel reminder;

    //总的剩余区间
    private int balance;

    //本次汇报的id
    private String sid;

    public GameReportAdvModel getAdv() {
        return adv;
    }

    public void setAdv(GameReportAdvModel adv) {
        this.adv = adv;
    }

    public GameReportReminderModel getReminder() {
        return reminder;
    }

    public void setReminder(GameReportReminderModel reminder) {
        this.reminder = reminder;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
