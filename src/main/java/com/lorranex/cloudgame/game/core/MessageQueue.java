/*
 * Holds five process-wide FIFO queues that hand network messages between threads: downstream
 * (received), upstream (to send), video, audio and raw PCM byte arrays. Producers call the push
 * methods and consumers call the pop methods, which return null on an empty queue instead of
 * blocking. getInstance creates one shared instance lazily, and clear empties all five queues at
 * once.
 */
package com.lorranex.cloudgame.game.core;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

// 网络数据队列管理
public class MessageQueue {
    private String TAG = "MessageQueue";
    static MessageQueue instance;

    private Queue<NetworkMessage> mDownMessage;
    private Queue<NetworkMessage> mUpMessage;
    private Queue<NetworkMessage> mVideoMessage;
    private Queue<NetworkMessage> mAudioMessage;
    private Queue<byte[]> mPCMMessage; //pcm

    private MessageQueue() {
        mDownMessage = new ConcurrentLinkedQueue<NetworkMessage>();
        mUpMessage = new ConcurrentLinkedQueue<NetworkMessage>();
        mVideoMessage = new ConcurrentLinkedQueue<NetworkMessage>();
        mAudioMessage = new ConcurrentLinkedQueue<NetworkMessage>();
        // ConcurrentLinkedQueue lets producer and consumer threads offer and poll without extra
        // locking.
        mPCMMessage = new ConcurrentLinkedQueue<byte[]>();
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    public void clear() {
        mDownMessage.clear();
        mUpMessage.clear();
        mVideoMessage.clear();
        mAudioMessage.clear();
        mPCMMessage.clear();
    }

    //pop
    public NetworkMessage popAudioMessage() {
        return this.mAudioMessage.poll();
    }

    public NetworkMessage popDownMessage() {
        return this.mDownMessage.poll();
    }

    public byte[] popPCMMessage() {
        ComLoggerUtils.getInstance().EShort(TAG,"audio buffer count:"+ this.mPCMMessage.size());
        // Caps PCM latency: with 5 or more buffers queued, all are dropped and the poll below
        // returns null. For example, 6 queued gives null and an empty queue, while 4 queued
        // returns the oldest.
        if(this.mPCMMessage.size() >=5)
        {
            ComLoggerUtils.getInstance().EShort(TAG,"audio buffer clear:"+ this.mPCMMessage.size());
            this.mPCMMessage.clear();
        }
        return this.mPCMMessage.poll();
    }

    public NetworkMessage popUpMessage() {
        return this.mUpMessage.poll();
    }

    public NetworkMessage popVideoMessage() {
        return this.mVideoMessage.poll();
    }

    // push
    public void pushAudioMessage(NetworkMessage message) {
        this.mAudioMessage.offer(message);
    }

    public void pushDownMessage(NetworkMessage message) {
        this.mDownMessage.offer(message);
    }

    public void pushPCMMessage(byte[] message) {
        this.mPCMMessage.offer(message);
    }

    public void pushUpMessage(NetworkMessage message) {
        this.mUpMessage.offer(message);
    }

    public void pushVideoMessage(NetworkMessage message) {
        this.mVideoMessage.offer(message);
    }
}
