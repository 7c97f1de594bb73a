package com.lorranex.cloudgame.game.core.bean;

/**
 * Transport header of a frame: bytes 0 to 9 (proj_flag, trans_layer_ver, pkg_size = 14 + body,
 * little-endian).
 */
public class TransLayerHeader {
    public int proj_flag;
    public short trans_layer_ver;
    public int pkg_size;
}
