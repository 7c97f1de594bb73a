/*
 * Persists the four kinds of trace record in shared preferences through ComSPUtils, each under its
 * own fixed key. Each get method returns whatever was last saved under its key, cast to the
 * expected type, and each put saves the given bean and returns it unchanged so a caller can keep
 * using it. Crash and launch records are stored and read as ComAopInfoAnalysis, like the analysis
 * record; only the monitor record uses its own type.
 */
package com.lorranex.cloudgame.common.traceumeng;

import android.content.Context;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoAnalysis;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoMonitor;

/**
 * 基础信息缓存
 */
public class ComAopCacheable {
    /**
     * Context handed to ComSPUtils on every read and write.
     */
    private Context mContenxt;

    public ComAopCacheable(Context context) {
        mContenxt = context;
    }


    /**
     * 清空缓存信息
     */
    public void clearCacheable() {
        // Clearing works by saving null under every key; what a later get returns for a null entry
        // is up to ComSPUtils.
        putComAopInfoCrash(null);
        putComAopInfoLaunch(null);
        putComAopInfoMonitor(null);
        putComAopInfoAnalysis(null);
    }

    public ComAopInfoAnalysis getComAopInfoAnalysis() {
        // The cast means a bean of another type saved under this key would fail here with a
        // ClassCastException.
        return (ComAopInfoAnalysis) ComSPUtils.getBeanFromSp(mContenxt, "comaopinfo_analysis");
    }

    public ComAopInfoAnalysis getComAopInfoCrash() {
        return (ComAopInfoAnalysis) ComSPUtils.getBeanFromSp(mContenxt, "comaopinfo_crash");
    }

    public ComAopInfoAnalysis getComAopInfoLaunch() {
        return (ComAopInfoAnalysis) ComSPUtils.getBeanFromSp(mContenxt, "comaopinfo_launch");

    }

    public ComAopInfoMonitor getComAopInfoMonitor() {
        return (ComAopInfoMonitor) ComSPUtils.getBeanFromSp(mContenxt, "comaopinfo_monitor");
    }

    public ComAopInfoAnalysis putComAopInfoAnalysis(ComAopInfoAnalysis bean) {
        ComSPUtils.saveBean2Sp(mContenxt, bean, "comaopinfo_analysis");
        return bean;
    }

    public ComAopInfoAnalysis putComAopInfoCrash(ComAopInfoAnalysis bean) {
        ComSPUtils.saveBean2Sp(mContenxt, bean, "comaopinfo_crash");
        return bean;
    }

    public ComAopInfoAnalysis putComAopInfoLaunch(ComAopInfoAnalysis bean) {
        ComSPUtils.saveBean2Sp(mContenxt, bean, "comaopinfo_launch");
        return bean;
    }

    public ComAopInfoMonitor putComAopInfoMonitor(ComAopInfoMonitor bean) {
        ComSPUtils.saveBean2Sp(mContenxt, bean, "comaopinfo_monitor");
        return bean;
    }

}
