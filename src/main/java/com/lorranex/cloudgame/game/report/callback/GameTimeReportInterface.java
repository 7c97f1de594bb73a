package com.lorranex.cloudgame.game.report.callback;

import com.lorranex.cloudgame.game.report.model.GameReportDataModel;

/**
 * Results of GameReportManager's time report: the reported data, and the stop when no balance is
 * left.
 */
public interface GameTimeReportInterface {
    void gameTimeReportCallback(GameReportDataModel gameReportModel);

    void gameReportStopCallback();
}
