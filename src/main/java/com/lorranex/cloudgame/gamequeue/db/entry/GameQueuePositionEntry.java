/*
 * Holds a position as an x/y pair of floats and a direction int, plus an id. Nothing here checks
 * or normalises the values.
 */
package com.lorranex.cloudgame.gamequeue.db.entry;

/**
 * 排队游戏位置实体类
 */

public class GameQueuePositionEntry {

    /**
     * Sets the coordinates and direction only; id stays 0 until setId is called.
     */
    public GameQueuePositionEntry(float gq_position_x, float gq_position_y, int gq_position_dir) {
        this.gq_position_x = gq_position_x;
        this.gq_position_y = gq_position_y;
        this.gq_position_dir = gq_position_dir;
    }

    private long id;

    private float gq_position_x;
    private float gq_position_y;
    /**
     * Stored as a plain int; no set of allowed directions is enforced here.
     */
    private int gq_position_dir;

    public int getGq_position_dir() {
        return gq_position_dir;
    }

    public float getGq_position_x() {
        return gq_position_x;
    }

    public float getGq_position_y() {
        return gq_position_y;
    }

    public long getId() {
        return id;
    }

    public void setGq_position_dir(int gq_position_dir) {
        this.gq_position_dir = gq_position_dir;
    }

    public void setGq_position_x(float gq_position_x) {
        this.gq_position_x = gq_position_x;
    }

    public void setGq_position_y(float gq_position_y) {
        this.gq_position_y = gq_position_y;
    }

    public void setId(long id) {
        this.id = id;
    }
}
