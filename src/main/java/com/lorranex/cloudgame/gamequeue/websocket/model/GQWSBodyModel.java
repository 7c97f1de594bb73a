/*
 * Holds five values of a websocket message body: a duration, a game id, a player id, a position
 * and a wait text, each with a getter and setter named after its snake_case field.
 */
package com.lorranex.cloudgame.gamequeue.websocket.model;

public class GQWSBodyModel {

    private long alloc_gp_duration;
    private long game_id;
    private String player_id;
    private int position;
    private String wait_str;

    public long getAlloc_gp_duration() {
        return alloc_gp_duration;
    }

    public long getGame_id() {
        return game_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Never returns null: a null wait_str is replaced by an empty string and stored, so later
     * calls return that same string.
     */
    public String getWait_str() {

        if (wait_str == null) {
            wait_str = "";
        }
        return wait_str;
    }

    public void setAlloc_gp_duration(long alloc_gp_duration) {
        this.alloc_gp_duration = alloc_gp_duration;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWait_str(String wait_str) {
        this.wait_str = wait_str;
    }
}
