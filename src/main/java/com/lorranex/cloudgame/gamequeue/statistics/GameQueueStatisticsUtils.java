/*
 * Sends game-queue statistics events through ComStatisticsManager, each tagged with the current
 * account id and the fixed value 45. Both methods swallow every exception, so a failed report
 * never reaches the caller.
 */
package com.lorranex.cloudgame.gamequeue.statistics;

import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.statistics.ComStatisticsManager;

public class GameQueueStatisticsUtils {

    /**
     * {@link ComStatisticsManager}
     * 游戏排队数据统计
     */
    public static final int GAME_QUEUE_STATISTICS_VALUE = 45 ;


    /**
     * The event label is built by string concatenation, so fast_type 3 gives "queue_3" and a
     * negative value such as -1 gives "queue_-1".
     */
    public static void actQueueStatisticByFastType(int fast_type) {
        try {
            ComStatisticsManager.actGameQueueParam(ComSPHelper.getSpComUserAccountId(),GAME_QUEUE_STATISTICS_VALUE,"queue_"+fast_type);
        } catch (Exception e) {

        }
    }

    public static void actQueueStatisticByToVip(){
        try {
            ComStatisticsManager.actGameQueueParam(ComSPHelper.getSpComUserAccountId(),GAME_QUEUE_STATISTICS_VALUE,"to_vip");
        } catch (Exception e) {

        }
    }


}
