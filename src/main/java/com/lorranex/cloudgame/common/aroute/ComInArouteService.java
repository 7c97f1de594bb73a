package com.lorranex.cloudgame.common.aroute;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider of the heartbeat service (route /hb_aroute/unknow/heartbeat/service).
 */
public interface ComInArouteService extends IProvider {
    <T> void startHeartBeatService(T... paras);

    <T> void stopHeartBeatService(T... paras);

    <T> void bindHeartBeatService(T... paras);

    <T> void unBindHeartBeatService(T... paras);

    <T> void bindGameHeartBeatService(T... paras);

    <T> void unBindGameHeartBeatService(T... paras);

    <T> void unBindMainHeartBeatService(T... paras);
}
