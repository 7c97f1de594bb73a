/*
 * Public-field payload for saving a controller layout: game and layout ids, a name, pad type, the
 * screen size the layout was made for, and the list of on-screen buttons.
 */
package com.lorranex.cloudgame.game.net.model;

import java.util.List;

public class GameSaveNewHandlerParams {
    public List<ButtonItem> buttons;

    public int game_id;
    public int id;
    public String name;

    public int pad_type;
    public int screen_height;
    public int screen_width;

    /**
     * ButtonItem is a non-static inner class, so each instance needs an enclosing
     * GameSaveNewHandlerParams instance to be created.
     */
    public  class ButtonItem {
        public  float alpha;
        public float  angle;
        public  int code;
        public String combo;
        public String display_name;
        public String display_text;
        public  float  height;
        public  int   key_type;
        public String name;
        public  int  operation;
        public float position_x;
        public float position_y;
        public int  style;
        public int  value;
        public  int  visible;
        public float width;
    }
}
