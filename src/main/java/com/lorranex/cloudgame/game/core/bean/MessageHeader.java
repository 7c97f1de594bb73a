package com.lorranex.cloudgame.game.core.bean;

/**
 * Message header of a frame: bytes 10 to 13 (link_side, major_id, minor_id little-endian).
 */
public class MessageHeader {
    public byte link_side;
    public byte major_id;
    public short minor_id;
}
