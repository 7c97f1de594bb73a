package com.lorranex.cloudgame.game.core.bean;

/**
 * One framed message of the game server's TCP connections: the transport header, the message
 * header and the body (protobuf, UTF-8 text or media data). SocketManager writes and reads them.
 */
public class NetworkMessage {
    public MessageHeader header = new MessageHeader();
    public TransLayerHeader trans = new TransLayerHeader();
    public byte[] body;
}
