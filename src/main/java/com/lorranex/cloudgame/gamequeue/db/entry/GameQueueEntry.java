/*
 * Holds one queued-game record for a user: which game it is, how it is shown, where the user
 * stands in that game's queue, and the room being waited for. The type only stores values; it does
 * no checks or conversions. A caller fills it through the constructor and later changes single
 * values through the setters.
 */
package com.lorranex.cloudgame.gamequeue.db.entry;

/**
 * 排队游戏实体类
 */

public class GameQueueEntry {

    /**
     * Takes every field except id, in the same order as the field declarations. Strings may be
     * null and numbers are stored as given, with no range check.
     */
    public GameQueueEntry(String gq_user_id, String gq_game_id, String gq_game_name, String gq_game_icon_url, long gq_game_queue_num, String gq_game_queue_wait_str, String gq_game_attr, String gq_room_id, int gq_game_level, int gq_game_fasttype, String gq_game_fast_show_num) {
        this.gq_user_id = gq_user_id;
        this.gq_game_id = gq_game_id;
        this.gq_game_name = gq_game_name;
        this.gq_game_icon_url = gq_game_icon_url;
        this.gq_game_queue_num = gq_game_queue_num;
        this.gq_game_queue_wait_str = gq_game_queue_wait_str;
        this.gq_game_attr = gq_game_attr;
        this.gq_room_id = gq_room_id;
        this.gq_game_level = gq_game_level;
        this.gq_game_fasttype = gq_game_fasttype;
        this.gq_game_fast_show_num = gq_game_fast_show_num;
    }

    /**
     * The constructor does not set this, so it stays 0 until setId is called. A record that was
     * built but not yet given an id therefore cannot be told apart by id.
     */
    private long id;

    private String gq_user_id;  //用户id
    private String gq_game_id; //游戏Id

    private String gq_game_name; //游戏展示名称

    private String gq_game_icon_url; //游戏展示icon的url地址

    /**
     * Held as a long count, while the wait figure below is held as text. A caller that needs both
     * must format or parse them separately.
     */
    private long gq_game_queue_num; //玩家排队在该游戏队列的排队数量

    private String gq_game_queue_wait_str; //玩家排对前位置之前的等待数量

    private String gq_game_attr; //游戏属性 服务器定义

    private String gq_room_id; //游戏排队的房间id

    /**
     * Stored exactly as passed in; nothing in this class limits or interprets the value.
     */
    private int gq_game_level;

    /**
     * Paired in the constructor with gq_game_fast_show_num, which holds its display text. Neither
     * field is checked against the other.
     */
    private int gq_game_fasttype;

    private String gq_game_fast_show_num; //加速展示数量

    public String getGq_game_attr() {
        return gq_game_attr;
    }

    public String getGq_game_fast_show_num() {
        return gq_game_fast_show_num;
    }

    public int getGq_game_fasttype() {
        return gq_game_fasttype;
    }

    public String getGq_game_icon_url() {
        return gq_game_icon_url;
    }

    public String getGq_game_id() {
        return gq_game_id;
    }

    public int getGq_game_level() {
        return gq_game_level;
    }

    public String getGq_game_name() {
        return gq_game_name;
    }

    public long getGq_game_queue_num() {
        return gq_game_queue_num;
    }

    public String getGq_game_queue_wait_str() {
        return gq_game_queue_wait_str;
    }

    public String getGq_room_id() {
        return gq_room_id;
    }

    public String getGq_user_id() {
        return gq_user_id;
    }

    public long getId() {
        return id;
    }

    public void setGq_game_attr(String gq_game_attr) {
        this.gq_game_attr = gq_game_attr;
    }

    public void setGq_game_fast_show_num(String gq_game_fast_show_num) {
        this.gq_game_fast_show_num = gq_game_fast_show_num;
    }

    public void setGq_game_fasttype(int gq_game_fasttype) {
        this.gq_game_fasttype = gq_game_fasttype;
    }

    public void setGq_game_icon_url(String gq_game_icon_url) {
        this.gq_game_icon_url = gq_game_icon_url;
    }

    public void setGq_game_id(String gq_game_id) {
        this.gq_game_id = gq_game_id;
    }

    public void setGq_game_level(int gq_game_level) {
        this.gq_game_level = gq_game_level;
    }

    public void setGq_game_name(String gq_game_name) {
        this.gq_game_name = gq_game_name;
    }

    public void setGq_game_queue_num(long gq_game_queue_num) {
        this.gq_game_queue_num = gq_game_queue_num;
    }

    public void setGq_game_queue_wait_str(String gq_game_queue_wait_str) {
        this.gq_game_queue_wait_str = gq_game_queue_wait_str;
    }

    public void setGq_room_id(String gq_room_id) {
        this.gq_room_id = gq_room_id;
    }

    public void setGq_user_id(String gq_user_id) {
        this.gq_user_id = gq_user_id;
    }

    /**
     * This is the only way to set id, because the constructor leaves it out.
     */
    public void setId(long id) {
        this.id = id;
    }
}
