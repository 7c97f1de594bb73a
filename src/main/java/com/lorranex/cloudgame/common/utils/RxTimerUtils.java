package com.lorranex.cloudgame.common.utils;

import com.lorranex.cloudgame.gamequeue.utils.GQTimerUtils;

/**
 * The RxJava timer of the game screens: GQTimerUtils with a fixed period from the first tick on.
 */
public class RxTimerUtils extends GQTimerUtils {
    public void interval(long periodMs, IRxNext next) {
        interval(periodMs, periodMs, next);
    }
}
