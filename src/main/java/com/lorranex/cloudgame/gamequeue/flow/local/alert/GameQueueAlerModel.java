/*
 * Carries the values one queue alert needs: the new game's name for the change alert, and the
 * countdown length and speed-up flag for the entry alert.
 */
package com.lorranex.cloudgame.gamequeue.flow.local.alert;

public class GameQueueAlerModel {
    private String strChangeGameName;//change新的游戏名
    private long strWaitTime;//入队提示时间
    //是否有加速卡
    private boolean isSpeedUp;

    public GameQueueAlerModel(String strChangeGameName, long strWaitTime, boolean isSpeedUp) {
        this.strChangeGameName = strChangeGameName;
        this.strWaitTime = strWaitTime;
        this.isSpeedUp = isSpeedUp;
    }

    //弹框初始化 游戏名字
    public GameQueueAlerModel(String strChangeGameName) {
        // isSpeedUp is left false.
        this.strWaitTime = 0;
        this.strChangeGameName = strChangeGameName;
    }

    //弹框初始化 等待时长
    public GameQueueAlerModel(long strWaitTime, boolean isSpeedUp) {
        // The game name stays null; the entry alert reads only these two values.
        this.strWaitTime = strWaitTime;
        this.isSpeedUp = isSpeedUp;
    }

    public String getStrChangeGameName() {
        return strChangeGameName;
    }

    /**
     * The entry alert reads this as a count of seconds and subtracts one for each elapsed second.
     */
    public long getStrWaitTime() {
        return strWaitTime;
    }

    public boolean isSpeedUp() {
        return isSpeedUp;
    }

    public void setSpeedUp(boolean speedUp) {
        isSpeedUp = speedUp;
    }

    public void setStrChangeGameName(String strChangeGameName) {
        this.strChangeGameName = strChangeGameName;
    }

    public void setStrWaitTime(long strWaitTime) {
        this.strWaitTime = strWaitTime;
    }
}
