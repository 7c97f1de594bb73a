/*
 * Seeds the shared-preference cache with one empty record of each kind as soon as an instance is
 * created. The constructor takes the application context from ComBaseUtils, wraps it in a
 * ComAopCacheable and calls initBeans. That call writes launch, crash, monitor and analysis
 * records in that order, each with its type tag, a fresh random UUID as id and its own newly built
 * common header. Calling initBeans again overwrites all four cached records with new ones, each
 * with a new id.
 */
package com.lorranex.cloudgame.common.traceumeng;

import android.content.Context;

import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoAnalysis;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoMonitor;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

public class ComAopInitData {


    private Context mContext;
    private ComAopCacheable comAopCacheable;


    public ComAopInitData() {
        mContext = ComBaseUtils.getAppContext();
        comAopCacheable = new ComAopCacheable(mContext);
        // Runs during construction, so creating an instance always rewrites the cache.
        initBeans();
    }


    private ComAopInfoAnalysis initAnalysis() {
        ComAopInfoAnalysis bean = new ComAopInfoAnalysis();
        bean.type = "product_analysis";
        bean.id = UUID.randomUUID().toString();
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        // The analysis list starts empty so events can be appended; the crash and launch records
        // built here leave their lists unset.
        bean.analysis = new LinkedList<>();
        return bean;
    }

    private ComAopInfoAnalysis initCrash() {
        ComAopInfoAnalysis bean = new ComAopInfoAnalysis();
        bean.type = "crash_record";
        bean.id = UUID.randomUUID().toString();
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        return bean;
    }

    private ComAopInfoAnalysis initLaunch() {
        ComAopInfoAnalysis bean = new ComAopInfoAnalysis();
        bean.type = "app_launch";
        bean.id = UUID.randomUUID().toString();
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        return bean;
    }

    private ComAopInfoMonitor initMonitor() {
        ComAopInfoMonitor bean = new ComAopInfoMonitor();
        bean.type = "player_monitor";
        bean.id = UUID.randomUUID().toString();
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        // The monitor record starts with empty error and performance maps.
        bean.error = new HashMap<>();
        bean.performance = new HashMap<>();
        return bean;
    }

    /**
     * Exposes the same cache object the constructor seeded, so callers read the records initBeans
     * just wrote.
     */
    public ComAopCacheable getComAopCacheable() {
        return comAopCacheable;
    }

    public void initBeans() {
        comAopCacheable.putComAopInfoLaunch(initLaunch());
        comAopCacheable.putComAopInfoCrash(initCrash());
        comAopCacheable.putComAopInfoMonitor(initMonitor());
        comAopCacheable.putComAopInfoAnalysis(initAnalysis());
    }


}
