/*
 * Turns numbered messages into game UI on the activity's main thread: toasts, modal alert dialogs,
 * or events relayed over the app event bus. The constructor wraps a handler on the activity's main
 * looper whose callback passes every message to showUIHandlerInfo. Callers post to it through
 * getUIWeakHandler and pick the case with msg.what, using the DISPLAY_UI_ codes. All dialog cases
 * share one dialogExitView and dismiss the previous dialog before building the next. Their confirm
 * buttons post exit events tagged FROM_JNI_TO_GAME and JNI.
 */
package com.lorranex.cloudgame.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.ComWeakHandler;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.common.utils.ComToastUtils;
import com.lorranex.cloudgame.game.event.GameEventTag;
import com.lorranex.cloudgame.game.model.GameJniErrorMode;

public class GameUIWeakHandlerUtils {
    /**
     * Body text of the confirm-exit dialog. It is chosen once in the constructor and kept for this
     * object's lifetime.
     */
    private String strGameExit = "";

    /**
     * Must be a GameActivity whenever DISPLAY_UI_DIALOG_EXIT arrives, because that case casts it.
     */
    private Context mActContext;
    private Context mAppContext;
    /**
     * The one dialog slot shared by every dialog case. Each new dialog first dismisses whatever is
     * stored here, then replaces it.
     */
    private AlertDialogView dialogExitView;

    /**
     * Centered toast owned by this instance. Each DISPLAY_UI_TOAST_MID_STANDALONE message cancels
     * and replaces it.
     */
    private ComToastUtils mComToastUtils;
    /**
     * Static bottom-left toast shared by every instance, so a new DISPLAY_UI_TOAST cancels one
     * that another instance is showing.
     */
    private static ComToastUtils m_globalToast;
    public static boolean isgotobuy = false;


    private ComWeakHandler mComWeakHandler;
    //Jni提供的显示UI界面类型
    public final static int DISPLAY_UI_TOAST = 0;
    public final static int DISPLAY_UI_DIALOG_NOTIFICATION = 1;
    public final static int DISPLAY_UI_DIALOG_EXIT = 2;
    public final static int DISPLAY_UI_DIALOG_GSM_FAIL = 3;
    public final static int DISPLAY_UI_DIALOG_LEFTOVER_GS = 4;
    public final static int DISPLAY_UI_DIALOG_GS_FAIL = 5;
    public final static int DISPLAY_UI_DIALOG_CONFIRM_EXIT_GAME = 6;
    public final static int DISPLAY_UI_START = 8; //游戏开始
    public final static int DISPLAY_UI_TOAST_MID_STANDALONE = 9;
    public final static int DISPLAY_UI_TOAST_EXIT = 10;


    public final static int DISPLAY_UI_GAME_INFO = 11;

    public final static int DISPLAY_UI_DIALOG_CHOOSE_GAME_MODE = 12;//选择游戏模式
    public final static int DISPLAY_UI_DIALOG_SLOW_EXIT = 13;
    public final static int DISPLAY_UI_UPDATE_USER_INFO = 14;//更新用户信息
    public final static int DISPLAY_UI_DIALOG_CHANGE_NICKNAME = 15; //更新昵称
    public final static int DISPLAY_UI_UPDATE_PLAYER_LIST = 16;
    public final static int DISPLAY_UI_DIALOG_NEED_MONEY = 17;//需要充值
    public final static int DISPLAY_UI_ANY_KEY_ENTER = 18;
    public final static int RECORD_POINT_INFO = 40;
    public final static int DISPLAY_UI_DIALOG_CONFIRM_EXIT_GAME_PLAYDEMO = 20;
    public final static int DISPLAY_UI_GAME_LOADING = 21;
    public final static int DISPLAY_UI_TIMEEND_EXIT = 22;
    public final static int DISPLAY_UI_GAME_MOUSE_POINTER_STATUS = 23;
    public final static int DISPLAY_UI_GAME_MOUSE_POINTER_POSITION_CALLBACK = 24;
    public final static int DISPLAY_UI_GAME_SDK_PAY_REQUEST = 25;
    public final static int DISPLAY_UI_GAME_SHOW_KEYBOARD = 26;

    /**
     * The activity supplies both the context for toasts and dialogs and the main looper. Every
     * message is therefore handled on the UI thread, whatever thread posts it.
     */
    public GameUIWeakHandlerUtils(Activity activity, Context appContext) {
        this.mActContext = activity;
        this.mAppContext = appContext;

        // Returning false follows the Handler.Callback contract for a message that is not
        // consumed.
        mComWeakHandler = new ComWeakHandler(activity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                showUIHandlerInfo(msg);
                return false;
            }
        });

        // A review status of true picks the game_exit_computer text and false picks
        // game_exit_game. The status is read only here, so later changes do not affect an existing
        // object.
        strGameExit = ComSPHelper.getAppReviewStatus() ? ComBaseUtils.getAppContext().getResources().getString(R.string.game_exit_computer) : ComBaseUtils.getAppContext().getResources().getString(R.string.game_exit_game);


    }


    /**
     * Callers post Messages here with what set to a DISPLAY_UI_ code. The obj, arg1 and
     * data-bundle fields carry each case's inputs.
     */
    public ComWeakHandler getUIWeakHandler() {
        return mComWeakHandler;
    }


    public void showUIHandlerInfo(Message msg) {
        String str;
        Bundle bundle;
        GameJniErrorMode jniErrorModeData;

        switch (msg.what) {
            case DISPLAY_UI_TOAST:
                // getData creates an empty Bundle when none was set. The serializable lookup then
                // returns null instead of failing, and the text falls back to msg.obj.
                bundle = msg.getData();
                jniErrorModeData = (GameJniErrorMode) bundle.getSerializable("jniErrorMode");

                if (jniErrorModeData != null) {
                    str = jniErrorModeData.getMsg();
                } else {
                    str = String.valueOf(msg.obj);

                }
                // The old toast is cancelled before the empty-text check. A message with empty
                // text therefore still clears the current toast without showing a new one.
                if (m_globalToast != null) {
                    m_globalToast.cancel();
                }
                // arg1 is passed unchanged as the third argument of makeText.
                int mWhat = msg.arg1;
                if (str != null && !str.isEmpty()) {
                    m_globalToast = ComToastUtils.makeText(mActContext, str, mWhat);
                    // Anchored to the bottom-left corner with zero offsets, unlike the centered
                    // standalone toast.
                    m_globalToast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    m_globalToast.show();
                }
                break;
            case DISPLAY_UI_DIALOG_CONFIRM_EXIT_GAME:
                // Replaces any open dialog, for example an error dialog, with the exit
                // confirmation.
                if (dialogExitView != null) {
                    dialogExitView.dismissImmediately();
                }
                // Built with a cancel label plus a single confirm entry. Only position 0 posts the
                // exit event and closes the dialog; any other position does nothing in this
                // listener.
                dialogExitView = new AlertDialogView(ComBaseUtils.getString(R.string.dialog_title_tip),
                        strGameExit,
                        ComBaseUtils.getString(R.string.common_cancel),
                        new String[]{ComBaseUtils.getString(R.string.common_confirm)},
                        null, mActContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            ComEventBusMessage busMessage = new ComEventBusMessage<>();
                            busMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                            busMessage.setStrEventType("JNI");
                            // Uses the literal tag GAME_EXIT_DIALOG_USER_TAG, not
                            // GameEventTag.GAME_EXIT_DIALOG_TAG, which the error and server-lost
                            // dialogs send.
                            busMessage.setStrEventTag("GAME_EXIT_DIALOG_USER_TAG");
                            ComEventBusUtils.newInstance().sendEvent(busMessage);
                            dialogExitView.dismissImmediately();

                        }
                    }
                });
                dialogExitView.show();
                break;
            // Report timing is stopped first, through a cast that needs the constructor's activity
            // to be a GameActivity. When there is no jniErrorMode entry, msg.obj must be non-null
            // because toString is called on it.
            case DISPLAY_UI_DIALOG_EXIT:
                ((GameActivity) mActContext).closeReportTime();
                bundle = msg.getData();
                jniErrorModeData = (GameJniErrorMode) bundle.getSerializable("jniErrorMode");
                if (jniErrorModeData != null) {
                    str = jniErrorModeData.getMsg();
                } else {
                    str = msg.obj.toString();

                }
                // Copied into a local that the anonymous listener can capture. str is assigned in
                // several cases and so is not effectively final. The same text travels as the exit
                // event's msg.
                String errorMsg = str;
                if (dialogExitView != null) {
                    dialogExitView.dismissImmediately();
                }
                dialogExitView = new AlertDialogView(ComBaseUtils.getString(R.string.dialog_title_tip),
                        errorMsg,
                        null,
                        new String[]{ComBaseUtils.getString(R.string.common_confirm)},
                        null, mActContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            ComEventBusMessage busMessage = new ComEventBusMessage<>();
                            busMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                            busMessage.setStrEventType("JNI");
                            busMessage.setStrEventTag(GameEventTag.GAME_EXIT_DIALOG_TAG);
                            busMessage.setMsg(errorMsg);
                            ComEventBusUtils.newInstance().sendEvent(busMessage);
                            dialogExitView.dismissImmediately();
                        }
                    }
                });
                dialogExitView.show();
                break;
            // Game start needs no UI here.
            case DISPLAY_UI_START:
                break;

            case DISPLAY_UI_TOAST_MID_STANDALONE:
                // This toast has its own field, so it cancels only an earlier centered toast and
                // leaves the bottom-left one alone.
                if (mComToastUtils != null) {
                    mComToastUtils.cancel();
                }
                int mwhat = msg.arg1;
                // msg.obj must be a String or null because it is cast; any other type throws
                // ClassCastException.
                mComToastUtils = ComToastUtils.makeText(mActContext, (String) msg.obj, mwhat);
                mComToastUtils.setGravity(Gravity.CENTER, 0, 0);
                mComToastUtils.show();
                break;
            case DISPLAY_UI_TOAST_EXIT:
                if (dialogExitView != null) {
                    dialogExitView.dismissImmediately();
                }
                // Server-lost notice with no title. Confirming posts GAME_EXIT_DIALOG_TAG with no
                // msg, whereas the error dialog attaches its text.
                dialogExitView = new AlertDialogView(null, ComBaseUtils.getString(R.string.dialog_server_lost),
                        null,
                        new String[]{ComBaseUtils.getString(R.string.common_confirm)},
                        null, mActContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            ComEventBusMessage busMessage = new ComEventBusMessage<>();
                            busMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                            busMessage.setStrEventType("JNI");
                            busMessage.setStrEventTag(GameEventTag.GAME_EXIT_DIALOG_TAG);
                            ComEventBusUtils.newInstance().sendEvent(busMessage);
                            dialogExitView.dismissImmediately();
                        }
                    }
                });
                dialogExitView.show();
                break;
            case RECORD_POINT_INFO:
                bundle = msg.getData();
                jniErrorModeData = (GameJniErrorMode) bundle.getSerializable("jniErrorMode");
                break;

            case DISPLAY_UI_GAME_INFO:
                bundle = msg.getData();
                jniErrorModeData = (GameJniErrorMode) bundle.getSerializable("jniErrorMode");
                break;
            case DISPLAY_UI_GAME_LOADING:
                // Loading progress is not drawn here. msg.obj is relayed unchanged under
                // GAME_LOADING_PRESS_DIALOG_TAG for a subscriber to display.
                ComEventBusMessage busMessageLoading = new ComEventBusMessage<>();
                busMessageLoading.setStrEventIndex("FROM_JNI_TO_GAME");
                busMessageLoading.setStrEventType("JNI");
                busMessageLoading.setStrEventTag(GameEventTag.GAME_LOADING_PRESS_DIALOG_TAG);
                busMessageLoading.setMsg(msg.obj);
                ComEventBusUtils.newInstance().sendEvent(busMessageLoading);
                break;
            case DISPLAY_UI_TIMEEND_EXIT:
                if (dialogExitView != null) {
                    dialogExitView.dismissImmediately();
                }
                // Time-expired notice. Confirming posts GAME_OVER_TIME_END_TAG with the string 1
                // as its msg.
                dialogExitView = new AlertDialogView(ComBaseUtils.getString(R.string.dialog_title_tip), ComBaseUtils.getString(R.string.dialog_game_time_expired), null,
                        new String[]{ComBaseUtils.getString(R.string.common_confirm)},
                        null, mActContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            ComEventBusMessage busMessage = new ComEventBusMessage<>();
                            busMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                            busMessage.setStrEventType("JNI");
                            busMessage.setStrEventTag("GAME_OVER_TIME_END_TAG");
                            busMessage.setMsg("1");
                            ComEventBusUtils.newInstance().sendEvent(busMessage);
                            dialogExitView.dismissImmediately();

                        }
                    }
                });
                dialogExitView.show();
                break;

            case DISPLAY_UI_GAME_MOUSE_POINTER_STATUS:
                // Both mouse cases log msg.obj under their own log tag, then relay it as the event
                // payload.
                ComLoggerUtils.getInstance().EShort("tag_game_mouse_pointer", "----msg:" + msg.obj);
                ComEventBusMessage busMessageMouse = new ComEventBusMessage<>();
                busMessageMouse.setStrEventIndex("FROM_JNI_TO_GAME");
                busMessageMouse.setStrEventType("JNI");
                busMessageMouse.setStrEventTag(GameEventTag.GAME_MOUSE_POINTER_STATUS_JNI_EVENT_TAG);
                busMessageMouse.setMsg(msg.obj);
                ComEventBusUtils.newInstance().sendEvent(busMessageMouse);
                break;
            case DISPLAY_UI_GAME_MOUSE_POINTER_POSITION_CALLBACK:
                ComLoggerUtils.getInstance().EShort("tag_game_mouse_pointer_callback", "----msg:" + msg.obj);
                ComEventBusMessage mouseMessagePosition = new ComEventBusMessage<>();
                mouseMessagePosition.setStrEventIndex("FROM_JNI_TO_GAME");
                mouseMessagePosition.setStrEventType("JNI");
                mouseMessagePosition.setStrEventTag(GameEventTag.GAME_MOUSE_POINTER_POSITION_CALLBACK_JNI_EVENT_TAG);
                mouseMessagePosition.setMsg(msg.obj);
                ComEventBusUtils.newInstance().sendEvent(mouseMessagePosition);
                break;
            case DISPLAY_UI_GAME_SDK_PAY_REQUEST:
                // Pay and keyboard requests are relayed the same way, with msg.obj passed on
                // unchanged as the payload.
                ComEventBusMessage payMessage = new ComEventBusMessage<>();
                payMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                payMessage.setStrEventType("JNI");
                payMessage.setStrEventTag(GameEventTag.GAME_SDK_PAY_REQUEST_EVENT_TAG);
                payMessage.setMsg(msg.obj);
                ComEventBusUtils.newInstance().sendEvent(payMessage);
                break;
            case DISPLAY_UI_GAME_SHOW_KEYBOARD:
                ComEventBusMessage requestKeyboardMessage = new ComEventBusMessage<>();
                requestKeyboardMessage.setStrEventIndex("FROM_JNI_TO_GAME");
                requestKeyboardMessage.setStrEventType("JNI");
                requestKeyboardMessage.setStrEventTag(GameEventTag.GAME_REQUEST_KEYBOARD_JNI_EVENT_TAG);
                requestKeyboardMessage.setMsg(msg.obj);
                ComEventBusUtils.newInstance().sendEvent(requestKeyboardMessage);
                break;
            // Codes with no case above are ignored here. These include 1, 3, 4, 5, 12 to 18 and
            // 20.
            default:
                break;
        }
    }
}
