/*
 * Runs a background loop that takes downstream messages from MessageQueue and routes them by
 * header major/minor id. Media frames (major 2) are passed on to the video and audio queues.
 * Session replies, kicks, pings, WebRTC signalling, pay notices and cursor updates are parsed and
 * turned into calls on JZJNIMsgFromCUtils, WebRtcManager or StatDataManager. start and stop toggle
 * a shared running flag, and a generation counter ensures that only the newest worker thread keeps
 * polling.
 */
package com.lorranex.cloudgame.game.core;

import CG.PROTO.GSCLIENT.ClientOnlineStepStatus;
import CG.PROTO.GSCLIENT.ClientOnlineStepStatus.OnlineStep;
import CG.PROTO.GSCLIENT.ClientOnline_R;
import CG.PROTO.GSCLIENT.CoordinatePos;
import CG.PROTO.GSCLIENT.JointOpsPayNotice;
import CG.PROTO.GSCLIENT.Kick;
import CG.PROTO.GSCLIENT.Ping_R;
import CG.PROTO.GSCLIENT.ShowHideCursor;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;
import com.lorranex.cloudgame.game.gameUtils.JZJNIMsgFromCUtils;

public class MessageDispatcher {
    private String LOG_TAG = "MessageDispatcher";
    /**
     * Shared with the worker thread; volatile so that stop() is seen at the next loop check.
     */
    private volatile Boolean isRunning = false;
    /**
     * Counts the worker threads started; each thread keeps the value it was started with.
     */
    private volatile int generation = 0;

    static MessageDispatcher instance;

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }

        return instance;
    }

    /**
     * Parse failures throw InvalidProtocolBufferException. worker() logs it and skips the
     * message.
     */
    private void handle(NetworkMessage msg) throws InvalidProtocolBufferException {
        //处理视频帧
        if (msg.header.major_id == 2 && msg.header.minor_id == 0) {
            // Video frames are queued as-is without parsing, and the received-frame counter counts
            // each one.
            MessageQueue.getInstance().pushVideoMessage(msg);
            StatDataManager.getInstance().data.recieveFrames++;
        }

        //处理音频帧
        if (msg.header.major_id == 2 && msg.header.minor_id == 1) {
            MessageQueue.getInstance().pushAudioMessage(msg);
        }

        //ClientOnline_R
        if (msg.header.major_id == 0 && msg.header.minor_id == 1) {
            // Only a nonzero error code is reported, as its decimal text; 0 produces no callback.
            int errc = ClientOnline_R.parseFrom(msg.body).getErrorCode().getNumber();
            if (errc != 0) {
                JZJNIMsgFromCUtils.getInstance().switch33Msg(errc + "");
            }
        }

        //ClientOnlineStepStatus
        if (msg.header.major_id == 0 && msg.header.minor_id == 2) {
            ClientOnlineStepStatus clientOnlineStepStatus = ClientOnlineStepStatus.parseFrom(msg.body);
            OnlineStep onlineStep = clientOnlineStepStatus.getOnlineStepStatus();
            // Step 8 triggers an extra start callback first. Every step, including 8, is then
            // reported through switch129Msg.
            if (onlineStep.getNumber() == 8) {
                JZJNIMsgFromCUtils.getInstance().jniMsgFromCCallback(3, 128, "start");
            }
            JZJNIMsgFromCUtils.getInstance().switch129Msg(onlineStep.getNumber() + "");
        }

        //Kick
        if (msg.header.major_id == 0 && msg.header.minor_id == 4) {
            Kick kick = Kick.parseFrom(msg.body);
            String reason = kick.getKickReason().getNumber() + "";
            JZJNIMsgFromCUtils.getInstance().switch36Msg(reason);
        }

        //Ping_R
        if (msg.header.major_id == 0 && msg.header.minor_id == 5) {
            Ping_R ping = Ping_R.parseFrom(msg.body);
            // Round-trip delay in milliseconds, based on the client timestamp echoed in the reply;
            // for example, sent at 1000 and received at 1045 gives 45.
            long delay = System.currentTimeMillis() - ping.getClientTimestamp();
            StatDataManager.getInstance().data.delay = (int) delay;
        }

        //WebRTC answer or candidate
        if (msg.header.major_id == 0 && msg.header.minor_id == 15) {
            String s = new String(msg.body);
            // Text containing sdpMLineIndex at any index above 0 goes to the candidate handler;
            // everything else, including an empty body, goes to the answer handler.
            if (s.indexOf("sdpMLineIndex") > 0) {
                WebRtcManager.getInstance().recieveCandidate(s);
            } else {
                WebRtcManager.getInstance().recieveAnswer(s);
            }
        }

        //JointOpsPayNotice
        if (msg.header.major_id == 0 && msg.header.minor_id == 16) {
            JointOpsPayNotice joint = JointOpsPayNotice.parseFrom(msg.body);
            JZJNIMsgFromCUtils.getInstance().jniMsgFromCCallback(3, 130, joint.getPayParam());
        }

        //通知唤起虚拟键盘
        if (msg.header.major_id == 0 && msg.header.minor_id == 18) {
            JZJNIMsgFromCUtils.getInstance().jniMsgFromCCallback(3, 131, "show_keyboard");
        }

        //ShowHideCursor 服务端通知是否显示鼠标光标
        if (msg.header.major_id == 3 && msg.header.minor_id == 3) {
            ShowHideCursor showHideCursor = ShowHideCursor.parseFrom(msg.body);
            // The flag reaches the callback as "1" for show and "0" for hide.
            String showInfo = showHideCursor.getShow() ? "1" : "0";
            JZJNIMsgFromCUtils.getInstance().jniMsgFromCCallback(3, 127, showInfo);
        }

        //CoordinatePos 服务端返回光标的位置
        if (msg.header.major_id == 3 && msg.header.minor_id == 4) {
            CoordinatePos coordinatePos = CoordinatePos.parseFrom(msg.body);
            // The cursor position is sent as "x_y"; for example, x 120 and y 45 give "120_45".
            JZJNIMsgFromCUtils.getInstance().jniMsgFromCCallback(3, 126, coordinatePos.getX() + "" + "_" + coordinatePos.getY() + "");
        }
    }

    /**
     * Sleeps 1 ms before every poll, even when messages are waiting. Parse failures are logged and
     * skipped; any other exception is logged and ends the thread.
     */
    private void worker() {
        final int gen = ++generation;
        new Thread() {
            @Override
            public void run() {
                // The loop exits when stop clears the flag or when a newer start has bumped
                // generation; for example, calling start twice leaves only the thread with gen 2
                // running.
                while (isRunning && gen == generation) {
                    try {
                        Thread.sleep(1L);
                        NetworkMessage msg = MessageQueue.getInstance().popDownMessage();
                        if (msg != null) {
                            handle(msg);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        ComLoggerUtils.getInstance().EShort(LOG_TAG, e.toString());
                    } catch (Exception e) {
                        ComLoggerUtils.getInstance().EShort(LOG_TAG, e.toString());
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * The flag is set before worker() so the new thread does not see isRunning as false and exit
     * at once.
     */
    public void start() {
        this.isRunning = true;
        worker();
    }

    /**
     * Only clears the flag. The thread finishes its current message before it notices, and queued
     * messages are not drained here.
     */
    public void stop() {
        this.isRunning = false;
    }
}
