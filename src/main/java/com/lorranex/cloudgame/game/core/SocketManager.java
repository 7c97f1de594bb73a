/*
 * Frames messages over one blocking TCP socket, each as a 14-byte little-endian header followed by
 * an optional body. send builds the header from the message, fills in its transport fields, and
 * writes header and body in a single call. read fills a fresh message from the header, checks the
 * declared size, then reads exactly that many body bytes. The header and body read buffers are
 * allocated once and reused, and disconnect releases them together with the socket. Every byte
 * sent or received is added to the shared traffic counter.
 */
package com.lorranex.cloudgame.game.core;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.MessageHeader;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;
import com.lorranex.cloudgame.game.core.bean.TransLayerHeader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class SocketManager {

    private String LOG_TAG = "SocketManager";

    private Socket mSocket = null;

    private byte[] mHeadBuffer;
    /**
     * Reused by every read; read() copies out of it, so returned bodies never share this array.
     */
    private byte[] mBodyBuffer;

    private int HEAD_BUFFER_LENGTH = 14; // 头部14个字节
    /**
     * Largest accepted body, 1 MiB; frames declaring more are rejected when the header is read.
     */
    private int BODY_BUFFER_LENGTH = 1024 * 1024; // 包体大小
    private int PROJ_FLAG = 0x4B505543;
    private short TRANS_LAYER_VERSION = 1; //传输层协议的版本

    public SocketManager() {
        init();
    }

    /***
     * 创建 byte 数组头缓冲
     */
    private byte[] generateHeaderBuffer(NetworkMessage message) {
        byte[] headerBuffer = new byte[HEAD_BUFFER_LENGTH];
        int sendBodyLen = 0;//要发送包体的字节数
        if (message.body != null && message.body.length > 0) {
            sendBodyLen = message.body.length;
        }
        //头信息
        TransLayerHeader transInfo = message.trans;
        MessageHeader headInfo = message.header;

        transInfo.proj_flag = PROJ_FLAG;
        transInfo.trans_layer_ver = TRANS_LAYER_VERSION;
        //包大小包
        transInfo.pkg_size = sendBodyLen + HEAD_BUFFER_LENGTH;//包总大小

        //协议头PDU头
        putInt(headerBuffer, transInfo.proj_flag, 0);
        putShort(headerBuffer, transInfo.trans_layer_ver, 4);
        putInt(headerBuffer, transInfo.pkg_size, 6);
        //消息头
        headerBuffer[10] = headInfo.link_side;
        headerBuffer[11] = headInfo.major_id;

        putShort(headerBuffer, headInfo.minor_id, 12);

        return headerBuffer;
    }

    /*
     * 从buf数组offset位置开始读取int类型数据
     */
    public static int getInt(byte[] muf, int offset) {
        // Little-endian: bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000. Masking each byte with
        // 0xFF stops sign extension.
        return (muf[offset + 3] & 0XFF) << 24 //
                | (muf[offset + 2] & 0XFF) << 16 //
                | (muf[offset + 1] & 0XFF) << 8 //
                | muf[offset] & 0XFF;
    }

    /*
     *  从buf数组offset位置开始读取short类型数据
     */
    public static short getShort(byte[] muf, int offset) {
        // The high byte is left signed, so bytes 0xFF 0xFF give -1; the cast back to short
        // discards any extra high bits.
        return ((short) (((int) muf[offset + 1] << 8) | (int) (muf[offset] & 0XFF)));
    }

    /**
     * 读取资源准备
     ***/
    private void init() {
        mHeadBuffer = new byte[HEAD_BUFFER_LENGTH];
        mBodyBuffer = new byte[BODY_BUFFER_LENGTH];
    }

    /*
     *  int类型数据写入buf数组，offset位置开始拆分
     */
    public static void putInt(byte[] muf, int value, int offset) {
        muf[offset + 3] = (byte) (value >> 24);
        muf[offset + 2] = (byte) (value >> 16);
        muf[offset + 1] = (byte) (value >> 8);
        muf[offset] = (byte) value;
    }

    /*
     * short类型数据写入buf数组，offset开始位置拆分
     */
    public static void putShort(byte[] muf, short value, int offset) {
        muf[offset + 1] = (byte) ((value) >> 8);
        muf[offset] = (byte) (value);
    }

    /**
     * 读包Body
     ***/
    private byte[] readPacketBody(int dataLength) throws IOException {
        InputStream in = mSocket.getInputStream();
        // DataInputStream holds no buffer of its own, so wrapping the socket stream anew on each
        // call loses no bytes between reads.
        DataInputStream dis = new DataInputStream(in);

        long startTime = System.currentTimeMillis();//接收开始时间

        // The buffer is null after disconnect(); this check turns that case, or a length outside
        // 0..1 MiB, into an IOException.
        if (mBodyBuffer == null || dataLength < 0 || dataLength > mBodyBuffer.length) {
            throw new IOException("invalid body length: " + dataLength);
        }
        // readFully blocks until exactly dataLength bytes arrive, and throws EOFException if the
        // stream ends first.
        dis.readFully(mBodyBuffer, 0, dataLength);
        StatDataManager.getInstance().addBytes(dataLength);

        long endTime = System.currentTimeMillis();//接收结束时间

        return mBodyBuffer;
    }

    /**
     * 读包头
     ***/
    private int readPacketHeader(NetworkMessage message) throws IOException {
        Arrays.fill(mHeadBuffer, (byte) 0); //清空头信息，避免脏数据

        InputStream in = mSocket.getInputStream();
        DataInputStream dis = new DataInputStream(in);
        Object[] params = new Object[5];
        long startTime = System.currentTimeMillis();
        dis.readFully(mHeadBuffer, 0, HEAD_BUFFER_LENGTH);
        StatDataManager.getInstance().addBytes(HEAD_BUFFER_LENGTH);
        long endTime = System.currentTimeMillis();
        int delayTime = (int) (endTime - startTime);

        //头信息
        TransLayerHeader transInfo = message.trans;
        MessageHeader headInfo = message.header;

        //协议头
        transInfo.proj_flag = getInt(mHeadBuffer, 0);
        transInfo.trans_layer_ver = getShort(mHeadBuffer, 4);
        transInfo.pkg_size = getInt(mHeadBuffer, 6);

        //消息头
        headInfo.link_side = mHeadBuffer[10];
        headInfo.major_id = mHeadBuffer[11];
        headInfo.minor_id = getShort(mHeadBuffer, 12);

        int bodySize = transInfo.pkg_size - HEAD_BUFFER_LENGTH;
        // Rejects sizes smaller than the header and bodies over 1 MiB. For example, pkg_size 10
        // and pkg_size 1048600 both throw, which ends the caller's read loop.
        if (transInfo.pkg_size < HEAD_BUFFER_LENGTH || bodySize > BODY_BUFFER_LENGTH) {
            throw new IOException("invalid pkg_size: " + transInfo.pkg_size);
        }
        params[0] = headInfo.link_side;
        params[1] = headInfo.major_id;
        params[2] = headInfo.minor_id;
        params[3] = transInfo.pkg_size;
        params[4] = delayTime;
        String msg = String.format("recieve link_side:%d major_id:%d minor_id:%d pkg_size:%d d %d", params);
        if(transInfo.pkg_size == HEAD_BUFFER_LENGTH){
            return 0;
        }

        return bodySize;
    }

    /**
     * 连接方法封装
     ***/
    public boolean connect(String ip, int port) {
        try {
            mSocket = new Socket(ip, port); // 连接
            // Small frames such as heartbeats and pings are then sent at once rather than held
            // back to be coalesced.
            mSocket.setTcpNoDelay(true); // 禁止Nagle算法
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
            return false;
        }
        return true;
    }

    public void disconnect() {
        // With the buffers gone, any later read on this instance throws instead of proceeding.
        mHeadBuffer = null;
        mBodyBuffer = null;
        if (mSocket == null) {
            return;
        }

        try {
            // Closing the socket also makes a read blocked on another thread throw, which ends its
            // loop.
            mSocket.close();
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
        }
    }

    /***
     * 读取包的core方法
     */
    public NetworkMessage read() throws IOException {
        NetworkMessage msg = new NetworkMessage();

        int bodyDataLength = readPacketHeader(msg);

        // With a zero-length body nothing more is read and msg.body is not assigned.
        if (bodyDataLength > 0) {
            byte[] body = readPacketBody(bodyDataLength);

            msg.body = new byte[bodyDataLength];
            System.arraycopy(body, 0, msg.body, 0, bodyDataLength);
        }
        return msg;
    }

    /***
     * 发送包的core方法
     */
    public void send(NetworkMessage message) throws IOException {
        byte[] headerBuffer = generateHeaderBuffer(message);

        int sendBodyLen = (message.body != null) ? message.body.length : 0;
        int sendPacketLen = sendBodyLen + HEAD_BUFFER_LENGTH;
        // Header and body are joined into one array and written with one call, keeping them
        // together on the stream.
        byte[] sendBuffer = new byte[sendPacketLen];

        System.arraycopy(headerBuffer, 0, sendBuffer, 0, HEAD_BUFFER_LENGTH);
        if (message.body != null) {
            System.arraycopy(message.body, 0, sendBuffer, HEAD_BUFFER_LENGTH, message.body.length);
        }

        OutputStream os = mSocket.getOutputStream();
        os.write(sendBuffer, 0, sendPacketLen);

        StatDataManager.getInstance().addBytes(sendPacketLen);

        Object[] params = new Object[4];

        params[0] = message.header.link_side;
        params[1] = message.header.major_id;
        params[2] = message.header.minor_id;
        params[3] = message.trans.pkg_size;

        String msg = String.format("send link_side:%d major_id:%d minor_id:%d pkg_size:%d", params);
    }
}
