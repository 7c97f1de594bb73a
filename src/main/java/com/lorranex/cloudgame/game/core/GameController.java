/*
 * Builds protobuf messages for a cloud game session and queues them for upload: session control
 * (online, offline, bitrate, audio/video switches, signalling text, pay results) and player input
 * (keys, mouse, touch, gamepad, sensors, text). Every method wraps its payload in a NetworkMessage
 * with link_side 6 and a major/minor id pair, then hands it to MessageQueue.pushUpMessage; nothing
 * here writes to the socket itself. startGame stores the JNIGlobalInfo that the online message
 * reads and starts the network, dispatcher, audio decoder and WebRTC peer. stopGame queues an
 * offline message and shuts those parts down. In this class, major_id 0 carries session messages
 * and 1 carries input and editor messages.
 */
package com.lorranex.cloudgame.game.core;

import CG.PROTO.GSCLIENT;
import CG.PROTO.GSCLIENT.AVCSwitch;
import CG.PROTO.GSCLIENT.ClientOffline;
import CG.PROTO.GSCLIENT.ClientOnline;
import CG.PROTO.GSCLIENT.CoordinatePos;
import CG.PROTO.GSCLIENT.GameInputTouchData;
import CG.PROTO.GSCLIENT.GameLogin;
import CG.PROTO.GSCLIENT.GamePadData;
import CG.PROTO.GSCLIENT.GamePadInputOPData;
import CG.PROTO.GSCLIENT.GameSensor;
import CG.PROTO.GSCLIENT.InputMethodChData;
import CG.PROTO.GSCLIENT.InputOPData;
import CG.PROTO.GSCLIENT.InputTouchData;
import CG.PROTO.GSCLIENT.JointOpsResult;
import CG.PROTO.GSCLIENT.OneInputOPData;
import CG.PROTO.GSCLIENT.SetVideoBitrate;
import CG.PROTO.ProtocolCommon;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.core.bean.NetworkMessage;
import com.lorranex.cloudgame.game.jni.JNIGlobalInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * A single shared instance whose only session state is the JNIGlobalInfo set by startGame.
 */
public class GameController {

    static GameController instance;

    private String LOG_TAG = "GameController";

    /**
     * Session parameters supplied by startGame. The field is null until then, so login() and
     * getJNIGlobalInfo() depend on startGame having run first.
     */
    private JNIGlobalInfo mInfo;

    private GameController() {
    }

    /**
     * Assembles the online request entirely from mInfo plus stored preferences, so mInfo must be
     * set before this is called.
     */
    private ClientOnline getClientOnline() {
        ClientOnline.Builder builder = ClientOnline.newBuilder();
        builder.setGsoToken(mInfo.gsm_token);
        builder.setLoginToken(mInfo.login_token);
        builder.setGameId(mInfo.game_id);
        builder.setDeviceUuid(mInfo.uuid);
        builder.setAccountId(mInfo.account_id);
        // The op token is added only while the stored review status is true; otherwise the field
        // stays unset.
        if (ComSPHelper.getAppReviewStatus()) {
            builder.setOpToken(mInfo.op_token);
        }
        // forNumber returns null for a number the enum does not define, and protobuf setters
        // reject null, so game_mode must hold a defined GameMode value.
        builder.setGameMode(ProtocolCommon.GameMode.forNumber(mInfo.game_mode));
        builder.setClientType(ProtocolCommon.ClientType.ENUM_CLIENTTYPE_MOBILE_ANDROID_PHONE);
        builder.setSaveId(-1);
        builder.setSaveSerialId(-1);
        builder.setPersonalFilesFlag(ClientOnline.PersonalFilesFlag.DEFAULT);
        builder.setStreamType(10);

        GSCLIENT.MediaSettings.Builder msBuilder = GSCLIENT.MediaSettings.newBuilder();
        msBuilder.setImageHeight(mInfo.video_height);
        msBuilder.setImageWidth(mInfo.video_width);
        msBuilder.setVideoBitRate(mInfo.video_bitrate);
        // The maximum bitrate is 1.5 times the configured bitrate, truncated by the int cast: 4000
        // gives 6000, and 3333 gives 4999 (from 4999.5).
        msBuilder.setVideoMaxBitRate((int) (mInfo.video_bitrate * 1.5));
        msBuilder.setVideoFps(mInfo.game_fps);
        msBuilder.setVideoCodecType(mInfo.video_codec);
        msBuilder.setVideoCodecs(1);
        msBuilder.setAudioCodecType(1);
        msBuilder.setAudioBitRate(48);
        msBuilder.setAudioSampleRate(44100);
        builder.setMediaSettings(msBuilder.build());

        AVCSwitch.Builder avcBuilder = AVCSwitch.newBuilder();
        avcBuilder.setVideoSwitch(AVCSwitch.SwitchType.RESUME);
        avcBuilder.setAudioSwitch(AVCSwitch.SwitchType.RESUME);
        // Video and audio both start resumed. The cursor switch is left unset here, unlike
        // switchAVC, which sets all three.
        builder.setAvcSwitch(avcBuilder);
        builder.setVersionCode(ComSPHelper.getSpComClientVersionId());
        // The device fields go out as one query-string-like text,
        // imei=<imei>&model=<model>&oaid=<oaid>, with the values concatenated exactly as returned.
        builder.setDeviceInfo("imei=" + ComSPHelper.getIMEI() + "&model=" + ComDeviceUtils.getDevice() + "&oaid=" + ComSPHelper.getOAID());
        return builder.build();
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    public JNIGlobalInfo getJNIGlobalInfo() {
        return mInfo;
    }

    /**
     * Sends the online request (major 0, minor 1). MessageDispatcher parses the reply under the
     * same id pair and reports a nonzero error code.
     */
    public void login() {
        ClientOnline clientOnline = getClientOnline();
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 1;
        up.body = clientOnline.toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Name and password go in a GameLogin body under major 1, minor 7; nothing here waits for a
     * reply.
     */
    public void loginGame(String name, String pwd) {
        GameLogin.Builder builder = GameLogin.newBuilder();
        builder.setName(name);
        builder.setPwd(pwd);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 7;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Always reports USER_TRIGGERED as the reason. stopGame calls this first so the offline
     * message is queued before the queue is cleared.
     */
    public void logout() {
        ClientOffline.Builder builder = ClientOffline.newBuilder();
        builder.setOfflineReason(ClientOffline.OfflineReason.USER_TRIGGERED);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 3;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Forwards one accelerometer and gyroscope sample exactly as given; values are not scaled or
     * filtered here.
     */
    public void onGameSensorEvent(int which, float accel_x, float accel_y, float accel_z,
                                  float gyro_r, float gyro_y, float gyro_p, long timestamps_us) {
        GameSensor.Builder builder = GameSensor.newBuilder();
        builder.setWhich(which);
        builder.setAccelX(accel_x);
        builder.setAccelY(accel_y);
        builder.setAccelZ(accel_z);
        builder.setGyroR(gyro_r);
        builder.setGyroY(gyro_y);
        builder.setGyroP(gyro_p);
        builder.setTimestampUs(timestamps_us);
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 6;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Sends one gamepad state as a single-entry list, so each call carries the full button,
     * trigger and stick state rather than a change.
     */
    public void onGamePadEvent(int xinputUserIndex, int wButtons, int bLeftTrigger, int bRightTrigger,
                               int sThumbLX, int sThumbLY, int sThumbRX, int sThumbRY) {
        GamePadData.Builder pad = GamePadData.newBuilder();
        pad.setXinputUserIndex(xinputUserIndex);
        pad.setWButtons(wButtons);
        pad.setBLeftTrigger(bLeftTrigger);
        pad.setBRightTrigger(bRightTrigger);
        pad.setSThumbLX(sThumbLX);
        pad.setSThumbLY(sThumbLY);
        pad.setSThumbRX(sThumbRX);
        pad.setSThumbRY(sThumbRY);
        // The same fixed device and input op values are sent with every pad state.
        pad.setOpDevice(3);
        pad.setInputOp(1024);

        GamePadInputOPData.Builder builder = GamePadInputOPData.newBuilder();
        builder.addOpList(pad.build());

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 2;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * A pressed value of 1 means down; any other value, including 0, is sent as up.
     */
    public void onKeyEvent(int keycode, int pressed) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "keycode: " + keycode + " pressed: " + pressed);
        OneInputOPData.Builder item = OneInputOPData.newBuilder();
        item.setInputOp(keycode);
        item.setInputState(pressed == 1 ? OneInputOPData.InputState.OP_STATE_DOWN : OneInputOPData.InputState.OP_STATE_UP);

        InputOPData.Builder builder = InputOPData.newBuilder();
        builder.addOpList(item);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 0;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Carries the stream position, the physical position, the mapped button code and the down/up
     * state in one input entry with device 2.
     */
    public void onMouseClick(int x, int y, int physical_x, int physical_y, int button, int pressed) {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "keycode: " + button + " pressed: " + pressed);
        OneInputOPData.Builder item = OneInputOPData.newBuilder();
        CoordinatePos.Builder coord = CoordinatePos.newBuilder();
        coord.setX(x);
        coord.setY(y);
        CoordinatePos.Builder coord2 = CoordinatePos.newBuilder();
        coord2.setX(physical_x);
        coord2.setY(physical_y);
        item.setMousePos(coord);
        item.setCursorPos(coord2);
        // button -1 -> 513, 0 -> 514, any other -> 512
        int vk = 512;
        switch (button) {
            case -1:
                vk = 513;
                break;
            case 0:
                vk = 514;
                break;
            default:
                break;
        }
        // The same pressed rule as onKeyEvent applies: only 1 counts as down.
        item.setInputOp(vk);
        item.setInputState(pressed == 1 ? OneInputOPData.InputState.OP_STATE_DOWN : OneInputOPData.InputState.OP_STATE_UP);
        item.setOpDevice(2);

        InputOPData.Builder builder = InputOPData.newBuilder();
        builder.addOpList(item);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 0;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Moves use the same message shape as clicks, but with a fixed op and the default state, so no
     * button state is sent.
     */
    public void onMouseMove(int x, int y, int physical_x, int physical_y) {
        OneInputOPData.Builder item = OneInputOPData.newBuilder();
        CoordinatePos.Builder coordinatePos1 = CoordinatePos.newBuilder();
        coordinatePos1.setX(x);
        coordinatePos1.setY(y);
        CoordinatePos.Builder coordinatePos2 = CoordinatePos.newBuilder();
        coordinatePos2.setX(physical_x);
        coordinatePos2.setY(physical_y);
        item.setMousePos(coordinatePos1);
        item.setCursorPos(coordinatePos2);
        item.setInputOp(516);
        item.setInputState(OneInputOPData.InputState.OP_STATE_DEFAULT);
        item.setOpDevice(2);

        InputOPData.Builder builder = InputOPData.newBuilder();
        builder.addOpList(item);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 0;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * The wheel delta travels in the value field, unchanged in sign and size.
     */
    public void onMouseWheel(int delta) {
        OneInputOPData.Builder item = OneInputOPData.newBuilder();
        item.setInputOp(515);
        item.setValue(delta);
        item.setInputState(OneInputOPData.InputState.OP_VK_UNTOGGLED);
        item.setOpDevice(2);

        InputOPData.Builder builder = InputOPData.newBuilder();
        builder.addOpList(item);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 0;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * length is only logged; the whole string is sent whatever its value.
     */
    public void onStringEvent(String msg, int length) throws UnsupportedEncodingException {
        ComLoggerUtils.getInstance().EShort(LOG_TAG, "msg: " + msg + " size: " + length);
        // The body is the UTF-8 bytes, so the byte count can exceed the character count: "é"
        // becomes 2 bytes.
        byte[] msgBuf = msg.getBytes("utf-8");
        ByteString byteString = ByteString.copyFrom(msgBuf);
        InputMethodChData.Builder builder = InputMethodChData.newBuilder();
        builder.setInputBuf(byteString);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 1;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Packs one pointer into a list. The window size and video size travel with every point,
     * alongside the raw x and y, rotation and pressure.
     */
    public void onTouchEvent(int action, long pointerId, int windowWidth, int windowHeight,
                             int x, int y, int rotation, double pressure, int videoWidth, int videoHeight) {
        GameInputTouchData.Builder builder = GameInputTouchData.newBuilder();

        InputTouchData.Builder item = InputTouchData.newBuilder();

        item.setAction(action);

        item.setPointerId(pointerId);

        CoordinatePos.Builder coord1 = CoordinatePos.newBuilder();
        coord1.setX(windowWidth);
        coord1.setY(windowHeight);
        item.setScreenSize(coord1);

        CoordinatePos.Builder coord = CoordinatePos.newBuilder();
        coord.setX(x);
        coord.setY(y);
        item.setTouchPos(coord);

        item.setRotation(rotation);
        item.setPressure(pressure);

        CoordinatePos.Builder coord2 = CoordinatePos.newBuilder();
        coord2.setX(videoWidth);
        coord2.setY(videoHeight);
        item.setVideoSize(coord2);

        builder.addOpList(item);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 3;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Asks the server for a new bitrate and always returns 0. mInfo.video_bitrate is not updated,
     * so a later login still uses the original value.
     */
    public int resetVideoBitrate(int bitrate) {
        SetVideoBitrate.Builder builder = SetVideoBitrate.newBuilder();
        builder.setBitRate(bitrate);

        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 6;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
        return 0;
    }

    /**
     * Candidate and offer text share major 0, minor 15 and go out as raw UTF-8 rather than
     * protobuf. MessageDispatcher splits incoming messages on that pair by their content.
     */
    public int sendCandidate(String candidateInfo) {
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 15;
        up.body = candidateInfo.getBytes(StandardCharsets.UTF_8);
        MessageQueue.getInstance().pushUpMessage(up);
        return 0;
    }

    /**
     * Editor message (minor 5) and editor service (minor 4) bodies are raw UTF-8 text, not
     * protobuf.
     */
    public void sendGameEditorMsg(String msg) {
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 5;
        up.body = msg.getBytes(StandardCharsets.UTF_8);
        MessageQueue.getInstance().pushUpMessage(up);
    }

    public void sendGameEditorService(String msg) {
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 1;
        up.header.minor_id = 4;
        up.body = msg.getBytes(StandardCharsets.UTF_8);
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * The header is identical to sendCandidate's, so only the text itself tells an offer from a
     * candidate.
     */
    public int sendOffer(String offerInfo) {
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 15;
        up.body = offerInfo.getBytes(StandardCharsets.UTF_8);
        MessageQueue.getInstance().pushUpMessage(up);
        return 0;
    }

    /**
     * Reports a pay result as a JointOpsResult under minor 17. payMsg and payParam must not be
     * null, because protobuf string setters reject null.
     */
    public void sendPayResult(boolean result, String payMsg, String payParam) {
        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 17;

        JointOpsResult.Builder builder = JointOpsResult.newBuilder();
        // setRetsult carries the boolean outcome of the payment.
        builder.setRetsult(result);
        builder.setPayMsg(payMsg);
        builder.setPayParam(payParam);
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }

    /**
     * Order matters: mInfo is assigned first because login() reads it, the network starts before
     * the online message is queued, and the dispatcher starts after so that replies get handled.
     * Always returns true; failures surface only as exceptions from these calls.
     */
    public Boolean startGame(JNIGlobalInfo jniGlobalInfo, Context context) {
        //初始化 JNIGlobalInfo 信息
        mInfo = jniGlobalInfo;
        NetworkManager.getInstance().start(mInfo.gs_ip, mInfo.gs_tcp_port);
        login();
        MessageDispatcher.getInstance().start();
        StatDataManager.getInstance().data.reset();
        AudioDecodeWorker.getInstance().prepare();
        WebRtcManager.getInstance().createPeerConnection(context, jniGlobalInfo.video_codec);
        return true;
    }

    /**
     * Queues the offline message, waits 100 ms, then stops the dispatcher, network and decoders
     * and empties the queue, so anything still queued at that point is dropped.
     */
    public void stopGame() {
        try {
            logout();
            // The pause gives the network side 100 ms to take the offline message before
            // MessageQueue.clear() runs.
            Thread.sleep(100);
            MessageDispatcher.getInstance().stop();
            NetworkManager.getInstance().stop();
            VideoDecodeWorker.getInstance().stop();
            AudioDecodeWorker.getInstance().stop();
            MessageQueue.getInstance().clear();
        } catch (Exception e) {
            ComLoggerUtils.getInstance().EShort(LOG_TAG, e.toString());
        }
    }

    /**
     * Each flag maps true to RESUME and false to PAUSE, and all three switches are always set; for
     * example, (true, false, true) resumes video and cursor and pauses audio.
     */
    public void switchAVC(boolean videoSwitch, boolean audioSwitch, boolean cursorSwitch) {
        AVCSwitch.Builder builder = AVCSwitch.newBuilder();
        if (videoSwitch) {
            builder.setVideoSwitch(AVCSwitch.SwitchType.RESUME);
        } else {
            builder.setVideoSwitch(AVCSwitch.SwitchType.PAUSE);
        }
        if (audioSwitch) {
            builder.setAudioSwitch(AVCSwitch.SwitchType.RESUME);
        } else {
            builder.setAudioSwitch(AVCSwitch.SwitchType.PAUSE);
        }
        if (cursorSwitch) {
            builder.setCursorSwitch(AVCSwitch.SwitchType.RESUME);
        } else {
            builder.setCursorSwitch(AVCSwitch.SwitchType.PAUSE);
        }


        NetworkMessage up = new NetworkMessage();
        up.header.link_side = 6;
        up.header.major_id = 0;
        up.header.minor_id = 11;
        up.body = builder.build().toByteArray();
        MessageQueue.getInstance().pushUpMessage(up);
    }
}
