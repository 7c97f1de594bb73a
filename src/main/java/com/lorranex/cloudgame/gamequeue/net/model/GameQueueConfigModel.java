/*
 * Holds queue configuration data: four recommend strings, a list of GameQueueSpeedUpType items and
 * a remind list of GameQueueSpeedRemind items, each with a plain getter and setter. No field has a
 * default, so every getter returns null until its value is set. The getters return the stored list
 * objects themselves, so changes to a returned list show up in this model as well.
 */
package com.lorranex.cloudgame.gamequeue.net.model;

import com.lorranex.cloudgame.common.base.BaseModelEntry;

import java.util.List;

/**
 * 排队配置模型
 * 用于解析游戏排队相关的配置信息
 */
public class GameQueueConfigModel extends BaseModelEntry {
    /**
     * 推荐图片
     */
    private String recommend_image;
    /**
     * 推荐标题
     */
    private String recommend_title;
    /**
     * 推荐类型
     */
    private String recommend_type;
    /**
     * 推荐跳转链接
     */
    private String recommend_url;
    /**
     * 加速类型列表
     */
    private List<GameQueueSpeedUpType> list;
    /**
     * 加速提醒列表
     */
    private List<GameQueueSpeedRemind> remind;

    /**
     * This may be null when nothing was set, so callers must check before iterating.
     */
    public List<GameQueueSpeedUpType> getList() {
        return list;
    }

    public String getRecommend_image() {
        return recommend_image;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public List<GameQueueSpeedRemind> getRemind() {
        return remind;
    }

    /**
     * The passed list is stored as is, with no copy or null check, and replaces any earlier list.
     */
    public void setList(List<GameQueueSpeedUpType> list) {
        this.list = list;
    }

    public void setRecommend_image(String recommend_image) {
        this.recommend_image = recommend_image;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

    public void setRemind(List<GameQueueSpeedRemind> remind) {
        this.remind = remind;
    }
}
