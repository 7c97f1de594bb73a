/*
 * Runs the client's network threads over two TCP links, a signal link and a media link. start sets
 * the shared isRunning flag and spawns a thread that connects the signal socket. Only after that
 * connect succeeds does it launch the heartbeat, ping and writer threads and a reader for the
 * media link. Outbound messages pass through the MessageQueue upstream queue to the single writer,
 * and every frame read from either socket goes onto the downstream queue. stop clears the flag and
 * closes both sockets, and each loop ends when it sees the flag cleared or a call inside it
 * throws.
 */
package com.lorranex.cloudgame.game.core;

import CG.PROTO.GSCLIENT;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.MessageHeader;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;

public class NetworkManager {

    static NetworkManager instance;
    private String LOG_TAG = "NetworkManager";

    /**
     * Volatile so the loops on the worker threads see stop() clearing it; every loop checks it
     * before each pass.
     */
    private volatile Boolean isRunning;

    /**
     * Assigned on the reader threads after start() returns, so stop() may find either socket still
     * null.
     */
    private SocketManager mSignalSocket;
    private SocketManager mMediaSocket;

    private NetworkManager() {
        isRunning = false;
    }

    /**
     * 获取单例
     ***/
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * 启动网络心跳线程
     ***/
    private void createSendHeartThread() {
        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        NetworkMessage msg = new NetworkMessage();
                        // Heartbeat frame: link_side 6, major 0, minor 0 and no body, queued every
                        // 5000 ms for the writer thread to send.
                        msg.header.link_side = 6;
                        msg.header.major_id = 0;
                        msg.header.minor_id = 0;
                        MessageQueue.getInstance().pushUpMessage(msg);

                        Thread.sleep(5000);

                    } catch (Exception e) {
                        // 逻辑代码亦可抛出其他运行时异常
                        ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 启动网络Ping线程
     ***/
    private void createSendPingThread() {
        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        GSCLIENT.Ping.Builder ping = GSCLIENT.Ping.newBuilder();
                        ping.setClientTimestamp(System.currentTimeMillis());
                        // Reports the latency last stored in the shared stats back to the server,
                        // alongside the send time in milliseconds.
                        ping.setNetLatency(StatDataManager.getInstance().data.delay);

                        NetworkMessage msg = new NetworkMessage();
                        msg.header.link_side = 6;
                        msg.header.major_id = 0;
                        // Minor id 5 marks a ping; the serialized protobuf becomes the body,
                        // queued once per second.
                        msg.header.minor_id = 5;
                        msg.body = ping.build().toByteArray();

                        MessageQueue.getInstance().pushUpMessage(msg);

                        Thread.sleep(1000);

                    } catch (Exception e) {
                        // 逻辑代码亦可抛出其他运行时异常
                        ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 启动收包线程
     ***/
    private void createReadMediaThread(String ip, int port) {
        new Thread() {
            public void run() {
                mMediaSocket = new SocketManager();
                boolean isConnect = mMediaSocket.connect(ip, port);
                if (!isConnect) {
                    ComLoggerUtils.getInstance().EShort(LOG_TAG,"connect media failed");
                    return;
                }
                // If stop() ran during the blocking connect, it found no socket to close, so the
                // new socket is closed here instead.
                if (!isRunning) {
                    mMediaSocket.disconnect();
                    return;
                }
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        // read() blocks until a whole frame arrives; closing the socket from
                        // stop() makes it throw, which ends this loop.
                        NetworkMessage msg = mMediaSocket.read();
                        MessageQueue.getInstance().pushDownMessage(msg);
                    } catch (Exception e) {
                        // 逻辑代码亦可抛出其他运行时异常
                        ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    private void createReadSignalThread(String ip, int port) {
        new Thread() {
            public void run() {
                mSignalSocket = new SocketManager();
                boolean isConnect = mSignalSocket.connect(ip, port);
                if (!isConnect) {
                    // A failed signal connect stops the whole game, whereas a failed media connect
                    // only logs.
                    GameController.getInstance().stopGame();
                    return;
                }
                if (!isRunning) {
                    mSignalSocket.disconnect();
                    return;
                }

                // 网络收发动作前置
                createSendHeartThread();
                createSendPingThread();
                createWriteSignalThread();

                // The media link uses the same host at the signal port plus 100, e.g. signal 9000
                // gives media 9100.
                int mediaPort = port + 100;
                createReadMediaThread(ip, mediaPort);

                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        NetworkMessage msg = mSignalSocket.read();
                        MessageQueue.getInstance().pushDownMessage(msg);
                    } catch (Exception e) {
                        // 逻辑代码亦可抛出其他运行时异常
                        ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 启动发包线程
     ***/
    private void createWriteSignalThread() {
        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1);
                        // Polls without blocking, and the 1 ms sleep keeps an empty queue from
                        // spinning the CPU. Messages go out in queue order because only this
                        // thread sends.
                        NetworkMessage msg = MessageQueue.getInstance().popUpMessage();
                        if (msg != null) {
                            mSignalSocket.send(msg);
                        }

                    } catch (Exception e) {
                        // 逻辑代码亦可抛出其他运行时异常
                        ComLoggerUtils.getInstance().EShort(LOG_TAG,e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    public void start(String ip, int port) {
        // 开启网络线程
        isRunning = true;
        createReadSignalThread(ip, port);
    }

    /**
     * Clearing the flag first keeps loops from starting a new pass; closing the sockets then wakes
     * any reader blocked in read().
     */
    public void stop() {
        // 停止网络线程
        isRunning = false;

        if (mSignalSocket != null) {
            mSignalSocket.disconnect();
        }

        if (mMediaSocket != null) {
            mMediaSocket.disconnect();
        }
    }
}
