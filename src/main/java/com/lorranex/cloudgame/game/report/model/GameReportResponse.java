/*
 * Carries the time report's answer: ComBaseResponse's common fields plus the GameReportDataModel
 * in data.
 */
package com.lorranex.cloudgame.game.report.model;

import com.lorranex.cloudgame.common.network.response.ComBaseResponse;

/**
 * Body of POST /api/v1/client/user/time/report.
 */
public class GameReportResponse extends ComBaseResponse {
    public GameReportDataModel data;
}
