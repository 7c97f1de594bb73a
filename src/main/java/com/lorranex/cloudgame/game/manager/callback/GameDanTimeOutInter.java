package com.lorranex.cloudgame.game.manager.callback;

/**
 * What GameTimerManager's trial timer asks of the game screen: the "experience ended" dialog's
 * choice (0 download the app from downPath, 1 play again), the stop when the trial time is over,
 * and the periodic time report.
 */
public interface GameDanTimeOutInter {
    void gameDanGameTimeOutDialogCallback(int itemType, String downPath);

    void gameDataGameTimeOutStopCallback();

    void gameHJGameTimeReportCallback();
}
