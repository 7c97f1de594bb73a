/*
 * Turns status messages from the native game layer into Android Messages for the UI. initMsgFromC
 * stores the two handlers and the context and registers this object as the native message
 * callback. After that, each call to jniMsgFromCCallback with non-negative types and non-empty
 * text is queued on one worker thread. There, switchMajorType routes it by major type to a
 * per-type method, and then by minor type or message text to one of the handleUIRequest overloads,
 * which post either a plain value with a what code or a GameJniErrorMode whose error code records
 * the types. releaseMsgFromC unregisters the callback and clears both handlers, after which the
 * posting methods drop their messages.
 */
package com.lorranex.cloudgame.game.gameUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.ComWeakHandler;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.jni.JZJNIGameUtils;
import com.lorranex.cloudgame.game.model.GameJniErrorMode;
import com.lorranex.cloudgame.game.net.GameApiCallback;
import com.lorranex.cloudgame.game.net.GameApikeyLoader;
import com.lorranex.cloudgame.game.utils.GameChangeCharset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JZJNIMsgFromCUtils implements InJZJNIGsgFromCCallback {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile JZJNIMsgFromCUtils mJZJNIMsgFromCUtils = null;

    /**
     * @key: 生命周期 context
     */
    private Context mAppContext;

    /**
     * 生命周期 mUIWeakHandler
     */
    private ComWeakHandler mUIWeakHandler;

    /**
     * 生命周期 mGameWeakHandler
     */
    private ComWeakHandler mGameWeakHandler;

    /**
     * 是否匹配模式
     */
    private boolean isMatch;

    /**
     * All dispatch work runs on this one thread, so anything a branch does inline delays every
     * later native message.
     */
    private final ExecutorService mMsgExecutor = Executors.newSingleThreadExecutor();

    //////////////////////////////////////////////////////// Constructor ------- start
    private JZJNIMsgFromCUtils() {

        ComLoggerUtils.getInstance().EShort("tag_jni","-------------------JZJNIMsgFromCUtils -------------------");
    }


    //////////////////////////////////////////////////////// Method ------- start

    public static void switchAvcOn() {
        JZJNIGameUtils.getInstance().switchAVC(true, true, true);
    }

    /**
     * Instantiation of Single
     */
    public static JZJNIMsgFromCUtils getInstance() {
        if (mJZJNIMsgFromCUtils == null) {
            synchronized (JZJNIMsgFromCUtils.class) {
                if (mJZJNIMsgFromCUtils == null) {
                    mJZJNIMsgFromCUtils = new JZJNIMsgFromCUtils();
                }
            }
        }
        return mJZJNIMsgFromCUtils;
    }


    /**
     * The field is read once into a local, so a concurrent releaseMsgFromC cannot null it between
     * the check and sendMessage; after release the message is simply dropped.
     */
    private void handleGameRequest(int what, String obj, int arg1) {
        ComWeakHandler handler = mGameWeakHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }

    private void handleUIRequest(@NotNull String obj,@NotNull int what,@NotNull int arg1) {
        // arg1 is clamped to at least 1, so a caller passing 0 or -5 still posts arg1 = 1.
        if (arg1 <= 0) {
            arg1 = 1;
        }
        ComWeakHandler handler = mUIWeakHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }

    private void handleUIRequest(@NotNull String obj,@NotNull int what) {
        ComWeakHandler handler = mUIWeakHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * The info string is not used; o becomes message.obj.
     */
    private void handleUIRequest( String info,@NotNull int what, Object o) {
        ComWeakHandler handler = mUIWeakHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.arg1 = 1;
            message.obj = o ;
            handler.sendMessage(message);
        }
    }

    /**
     * The error travels in the data Bundle under the key jniErrorMode instead of in obj, and arg1
     * stays 0, so the receiver must read it by that key.
     */
    private void handleUIRequest(@NotNull int what, GameJniErrorMode jniErrorMode) {
        ComWeakHandler handler = mUIWeakHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            Bundle bundle = new Bundle();
            bundle.putSerializable("jniErrorMode", jniErrorMode);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }


    private void switch1MinorType(int minorType,String msg) {
        switch (minorType){
            // Minor types 64 and 66 post the strings "20" and "30" with what 21, and 67 posts
            // nothing. Any other minor type becomes a generic error with code "1-<minor>", so 70
            // gives "1-70".
            case 64:
                // progress
                handleUIRequest("20",21,1);
                break;
            case 65: {
                GameJniErrorMode jniErrorMode1 = new GameJniErrorMode();
                // The native text is kept inside the error code, so msg "timeout" gives
                // "1-65(timeout)", while the shown message is the localized connect-failure
                // string.
                jniErrorMode1.setError_code("1-65(" + msg + ")");
                jniErrorMode1.setMsg(mAppContext.getResources().getString(R.string.connect_host_fail));
                handleUIRequest(2,jniErrorMode1);
                break;
            }
            case 66:
                handleUIRequest("30",21,1);
                break;
            case 67:
                break;
            default: {
                GameJniErrorMode jniErrorMode = new GameJniErrorMode();
                jniErrorMode.setError_code("1-" + minorType);
                jniErrorMode.setMsg(msg);
                handleUIRequest(0,jniErrorMode);
                break;
            }
        }
    }

    private void switch2MinorType(int minorType,String msg) {
        // Every minor type reaches handleUIRequest with what 11. Only 101 and 102 set an error
        // code, so other minor types post an error mode whose code is not set here.
        GameJniErrorMode jniErrorMode = new GameJniErrorMode();
        jniErrorMode.setMsg(msg);
        switch (minorType){
            case 101:
                jniErrorMode.setError_code("2-101(" + msg + ")");
                break;
            case 102:
                jniErrorMode.setError_code("2-102(" + msg + ")");
                break;
            default:
                break;
        }
        handleUIRequest(11,jniErrorMode);
    }


    private void switch3MinorType(int minorType,String msg) {
        ComLoggerUtils.getInstance().EShort("tag_jni","-------------------switch3MinorType -------------------");
        switch (minorType){
            case 126:
                handleUIRequest(msg,24,1);
                break;
            case 127:
                handleUIRequest(msg,23,1);
                break;
            case 128:
                if (mAppContext != null) {
                    // Both UI messages need the context; if it is null they are skipped, but the
                    // AVC switch below still starts.
                    handleUIRequest((mAppContext.getResources().getString(R.string.startgaming)), 8);
                    handleUIRequest("100",21,1);
                }
                // switchAvcOn runs on its own new thread, so the native switchAVC call does not
                // hold up the worker that delivers the following messages.
                new Thread(() -> switchAvcOn()).start();
                break;
            case 129:
                switch129Msg(msg);
                break;
            case 130:
                // Only this branch converts the text with GameChangeCharset.toUTF_8 before posting
                // it, with what 25.
                handleUIRequest(GameChangeCharset.toUTF_8(msg), 25);
                break;
            case 131:
                handleUIRequest(msg,26,1);
                break;
            default: {
                GameJniErrorMode jniErrorMode = new GameJniErrorMode();
                jniErrorMode.setError_code("3-" + minorType);
                jniErrorMode.setMsg(msg);
                handleUIRequest(0,jniErrorMode);
                break;
            }
        }
    }

    private void switch4MinorType(int minorType,String msg) {

        switch (minorType){
            case 32:
                handleUIRequest("90",21,1);
                break;
            case 33:
                switch33Msg(msg);
                break;
            case 34: {
                GameJniErrorMode jniErrorMode = new GameJniErrorMode();
                jniErrorMode.setError_code("4-34(" + msg + ")");
                jniErrorMode.setMsg(mAppContext.getResources().getString(R.string.login_fail_not_support_client));
                handleUIRequest(2,jniErrorMode);
                break;
            }
            case 36:
                switch36Msg(msg);
                break;
            default: {
                GameJniErrorMode jniErrorMode = new GameJniErrorMode();
                jniErrorMode.setError_code("4-" + minorType);
                jniErrorMode.setMsg(msg);
                handleUIRequest(0,jniErrorMode);
                break;
            }
        }
    }

    private void switch5MinorType(int minorType,String msg) {
        ComLoggerUtils.getInstance().EShort("tag_jni_5",minorType+":----------:"+msg);

        // Minor type 1 is posted with what 40 and the text inside the code, as "5-1(msg)". All
        // other minor types become "5-<minor>" with what 0.
        if(minorType != 1){
            GameJniErrorMode jniErrorMode = new GameJniErrorMode();
            jniErrorMode.setMsg(msg);
            jniErrorMode.setError_code("5-" + minorType);
            handleUIRequest(0,jniErrorMode);
        }else {
            GameJniErrorMode jniErrorMode = new GameJniErrorMode();
            jniErrorMode.setError_code("5-1(" + msg + ")");
            jniErrorMode.setMsg(msg);
            handleUIRequest(40,jniErrorMode);
        }
    }

    /**
     *
     * @param majorType 消息类型
     * @param minorType 指令类型
     * @param msg 消息字符串
     */
    private void switchMajorType(int majorType, int minorType, String msg){
        switch (majorType){
            case 1:
                switch1MinorType(minorType,msg);
                break;
            case 2:
                switch2MinorType(minorType,msg);
                break;
            case 3:
                switch3MinorType(minorType,msg);
                break;
            case 4:
                switch4MinorType(minorType,msg);
                break;
            case 5:
                switch5MinorType(minorType,msg);
                break;
            default:
                // Unknown major types keep only the major number as the code, so major 9 yields
                // "9" with no minor part.
                GameJniErrorMode jniErrorMode = new GameJniErrorMode();
                jniErrorMode.setError_code(String.valueOf(majorType));
                jniErrorMode.setMsg(msg);
                handleUIRequest(0,jniErrorMode);
                break;
        }
    }

    /**
     * 游戏参数初始化
     * @param UIWeakHandler UI 消息 handler
     * @param gameWeakHandler 游戏消息 handler
     * @param appContext 应用 context
     * @param isMatch 是否匹配模式
     */
    public void initMsgFromC( ComWeakHandler UIWeakHandler,  ComWeakHandler gameWeakHandler, Context appContext,boolean isMatch) {
        this.mUIWeakHandler = UIWeakHandler;
        this.mGameWeakHandler = gameWeakHandler;
        this.mAppContext = appContext;
        this.isMatch = isMatch;
        // set call back
        JZJNIGameUtils.getInstance().setJNIGsgFromCCallbackCallback(this);
    }

    public void releaseMsgFromC(){
        // Only the handlers are cleared; the context and the worker thread remain. Tasks already
        // queued still run but find null handlers and post nothing.
        JZJNIGameUtils.getInstance().releaseNIGsgFromCCallbackCallback();
        // handler release
        mUIWeakHandler = null;
        this.mGameWeakHandler = null;
    }


    //////////////////////////////////////////////////////// Override extends ------- start
    @Override
    public void jniMsgFromCCallback( int majorType,  int minorType, String msg) {
        // Negative types and null or empty text are dropped here, which also keeps null out of the
        // String switches in switch129Msg, switch33Msg and switch36Msg on this path.
        if(majorType<0 || minorType<0 || TextUtils.isEmpty(msg)){
            return;
        }
        // Messages are handled one at a time on a single worker thread, so consecutive native
        // messages are delivered in order.
        mMsgExecutor.execute(() -> switchMajorType(majorType,minorType,msg));
    }

    public void switch129Msg(String msg){
        // The values "1" and "3" to "7" map to the rising strings "40" to "80", sent with what 21;
        // "2" and any other text post nothing.
        switch (msg){
            case "1":
                handleUIRequest("40",21,1);
                break;
            case "3":
                handleUIRequest("50",21,1);
                break;
            case "4":
                handleUIRequest("60",21,1);
                break;
            case "5":
                handleUIRequest("70",21,1);
                break;
            case "6":
                handleUIRequest("75",21,1);
                break;
            case "7":
                handleUIRequest("80",21,1);
                break;
            default:
                break;
        }
    }

    public void switch33Msg(String msg){
        int notifyID = 0;
        String str_sub = "";
        switch (msg){
            case "1":
                notifyID = R.string.unkonw_error;
                break;
            case "2":
                notifyID = R.string.no_support_client;
                break;
            case "3":
                notifyID = R.string.invalid_login;
                break;
            case "4":
                notifyID = R.string.host_is_user;
                break;
            case "5":
                notifyID = R.string.host_decline_login;
                break;
            case "6":
                notifyID = R.string.get_data_error;
                break;
            case "7":
                notifyID = R.string.start_game_error;
                break;
            case "8":
                notifyID = R.string.no_suport_game_mode;
                break;
        }

        // Known codes "1" to "8" pick a specific resource. Anything else formats
        // error_unknown_reason with the raw text, such as "12".
        if(notifyID != 0){
            if(mAppContext !=null){
                str_sub = mAppContext.getResources().getString(notifyID);
            }
        }else {
            str_sub = mAppContext.getResources().getString(R.string.error_unknown_reason,msg);
        }

        GameJniErrorMode jniErrorMode = new GameJniErrorMode();
        // The code embeds both the raw value and the resolved text, so msg "3" gives "4-33-3(",
        // then the invalid-login string, then ")".
        jniErrorMode.setError_code("4-33-" + msg + "(" + str_sub + ")");
        jniErrorMode.setMsg(mAppContext.getResources().getString(R.string.login_host_fail));
        handleUIRequest(2,jniErrorMode);

        // 调用 api 反馈游戏事件
        GameApikeyLoader.INSTANCE.addGameFeedback("8",str_sub ,"", new GameApiCallback() {
            @Override
            public void onSuccess(@NotNull String msg, @NotNull Object body) {
                ComLoggerUtils.getInstance().EShort("游戏反馈","游戏问题已反馈");
            }

            @Override
            public void onFail(@NotNull String code,@Nullable  String msg) {
                ComLoggerUtils.getInstance().EShort("游戏反馈",msg);
            }
        });
    }

    public void switch36Msg(String msg){
        int notifyID = 0;
        String str_sub = "";
        switch (msg){
            case "1":
                notifyID = R.string.user_exit;
                break;
            case "2":
                notifyID = R.string.game_proc_exit;
                break;
            case "3":
                notifyID = R.string.game_time_lack;
                break;
            case "4":
                notifyID = R.string.auto_exit;
                break;
        }

        if(notifyID != 0){
            if(mAppContext !=null){
                str_sub = mAppContext.getResources().getString(notifyID);
            }
        }else {
            // Unknown exit codes append the raw text, so msg "9" gives the unknown-stop string
            // followed by "Code: <9>".
            str_sub = mAppContext.getResources().getString(R.string.unkonw_stop_host)+"Code: <"+msg +">";
        }
        GameJniErrorMode jniErrorMode = new GameJniErrorMode();
        jniErrorMode.setError_code("4-36-" + msg + "(" + str_sub + ")");
        jniErrorMode.setMsg(str_sub);
        // Unlike switch33Msg, the shown message here is the resolved reason itself, and no
        // feedback call is made.
        handleUIRequest(2,jniErrorMode);
    }

}
