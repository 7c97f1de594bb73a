/*
 * Shows a full-screen loading overlay in the host activity's content view while a cloud game
 * starts, moving a timed progress bar through three stages. A Timer thread bumps a shared counter
 * under this object's lock each second and posts a message to a Handler, which updates the stage
 * label, bar and percentage. Callers set the background with initLoadingBackground, call
 * initLoading, then show, and advance stages with setCousorIndex. When a stage's time limit is
 * reached, the timer stops, feedback is sent, an error dialog appears, the listener is told and
 * the overlay is removed.
 */
package com.lorranex.cloudgame.game.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader;
import com.lorranex.cloudgame.common.base.ComAppAFManager;
import com.lorranex.cloudgame.common.base.ComBaseActivity;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.GameActivity;
import com.lorranex.cloudgame.game.GameLandscapeActivity;
import com.lorranex.cloudgame.game.GamePortraitActivity;
import com.lorranex.cloudgame.game.error.GameEventTrackingErrorKt;
import com.lorranex.cloudgame.game.event.GameEvents;
import com.lorranex.cloudgame.game.net.GameApiCallback;
import com.lorranex.cloudgame.game.net.GameApikeyLoader;
import com.lorranex.cloudgame.game.net.model.GameLoadADModel;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * 自定义一个加载框
 */
public class GameLoadingDialog {
    private GameLoadADModel.Data adModel;
    private ViewGroup rootView;//装VIEW
    private View otherView;
    private GameLoadingContentDown gameLoadingContentDown;
    private ViewGroup decorView;//根布局 放dialog

    private View contentView;//dialog
    private ImageView loadingImage;
    private SeekBar loadingBar;
    private TextView loadingSize;
    private TextView loadingContent;
    private TextView loadingUserId;
    private TextView loadingVersion;

    private Context mContext;
    /**
     * Current stage: 1 to 3 while loading, -1 before initDate or after cancellation; -1 matches no
     * handler case, so only the percentage is redrawn.
     */
    private int cousorIndex = -1;
    /**
     * Message code the timer task posts and the handler checks, so other messages on the same
     * handler are ignored.
     */
    private final int loadPressValue = 4096;
    /**
     * Elapsed ticks, starting at 1 and rising by one per second; the timer thread and
     * setCousorIndex change it while holding this object's lock.
     */
    private int loadingStateProcess = 1;
    private Timer timer;
    private AlertDialogView alertErrorDialogView;
    private OnGameLoadErrorListener listener;//启动失败回调接口

    private String loadingType = "-1";

    /**
     * Divisor for the displayed percentage; the three fields below are the tick counts at which
     * stages 1, 2 and 3 give up.
     */
    private int gameLoadingTimes = 0;//加载总时长
    private int gameLoadingTime_1 = 0;
    private int gameLoadingTime_2 = 0;
    private int gameLoadingTime_3 = 0;
    private String currentGameId = "";
    private String currentGameVmime = "";
    private String strGameExit = "";
    private String imgUrl;
    private String mGameScreenAttr;

    public void setCurrentGameId(String currentGameId) {
        this.currentGameId = currentGameId;
    }

    public void setCurrentGameVmime(String currentGameVmime) {
        this.currentGameVmime = currentGameVmime;
    }

    /**
     * Non-positive input falls back to 100, giving limits 30, 70 and 99; an input of 50 gives 15,
     * 35 and 49 (the casts truncate).
     */
    public void initGameLoadingTime(int gameLoadingTime) {
        if (gameLoadingTime <= 0) {
            gameLoadingTime = 100;
        }
        gameLoadingTimes = gameLoadingTime;
        gameLoadingTime_1 = (int) (gameLoadingTime * 0.3);
        gameLoadingTime_2 = (int) (gameLoadingTime * 0.7);
        gameLoadingTime_3 = (int) (gameLoadingTime * 0.99);
    }

    /**
     * The exit-button label used by the error dialog is chosen here from the stored review-status
     * flag.
     */
    public GameLoadingDialog(Context context) {
        mContext = context;
        if (ComSPHelper.getAppReviewStatus()) {
            strGameExit = ComBaseUtils.getAppContext().getString(R.string.game_exit_computer);
        } else {
            strGameExit = ComBaseUtils.getAppContext().getString(R.string.game_exit_game);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Order matters: initView must find the views before initDate uses them, and initOtherView
     * must create the extra view before initDate adds it to rootView.
     */
    public GameLoadingDialog initLoading() {
        initOtherView();
        initCancel();
        initView();
        initDate();
        return this;
    }

    /**
     * Must be called before initLoading, because initDate calls equals on mGameScreenAttr and a
     * null value would throw.
     */
    public GameLoadingDialog initLoadingBackground(String imgUrl, String gameScreenAttr) {
        this.imgUrl = imgUrl;
        mGameScreenAttr = gameScreenAttr;
        return this;
    }

    private GameLoadingDialog initCancel() {
        initLoadingType(null);
        return this;
    }

    /**
     * A null argument means the stored app configuration value is used as the type.
     */
    private GameLoadingDialog initLoadingType(@Nullable String loadingType) {
        if (loadingType == null) {
            this.loadingType = ComSPHelper.getComAPPConfig();
        } else {
            this.loadingType = loadingType;
        }
        return this;
    }

    /**
     * 配置为 "0" 时返回 "jiaozhi"，其余返回 "jiaozi"
     */
    private String getLorraNex() {
        switch (ComSPHelper.getComAPPConfig()) {
            case "0":
                return "jiaozhi";
        }
        return "jiaozi";
    }

    /**
     * Attaches the extra content, starts stage 1 and the one-second timer, then fills the image,
     * version and user-id views.
     */
    private void initDate() {
        //初始化过度页面 最上面装VIEW
        if (otherView != null) {
            rootView.addView(otherView);
        }
        cousorIndex = 1;

        // The first tick runs one second after scheduling, raising the counter from 1 to 2.
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);//1秒后开始，每隔1秒执行1次
        // The bar only shows progress, so every kind of user interaction is turned off.
        loadingBar.setClickable(false);
        loadingBar.setFocusable(false);
        loadingBar.setEnabled(false);
        loadingBar.setSelected(false);
        ComSPHelper.getQQGroup();
        loadingVersion.setText(mContext.getString(R.string.game_ui_version_format, ComSPHelper.getVersionName()));
        // An orientation-specific placeholder is loaded first; the URL load below then targets the
        // same view.
        if (mGameScreenAttr.equals("GameLandscape")) {
            //横屏
            ComGlideLoader.comLoadImageById(mContext, R.drawable.loading_233_landscape, loadingImage);
        } else {
            //竖屏
            ComGlideLoader.comLoadImageById(mContext, R.drawable.loading_233_portrait, loadingImage);
        }

        // Both branches load imgUrl with the landscape drawable as fallback image.
        if ("jiaozhi".equals(getLorraNex())) {
            ComGlideLoader.comLoadImageByUrl(mContext, imgUrl, loadingImage, R.drawable.loading_233_landscape);
        } else {
            ComGlideLoader.comLoadImageByUrl(mContext, imgUrl, loadingImage, R.drawable.loading_233_landscape);
        }

        String spComUserAccountId = String.valueOf(ComSPHelper.getSpComUserAccountId());
        // The account id is shown only when the app configuration is "0" or "1".
        if ("danbao".equals(getDanBao())){
            loadingUserId.setText(mContext.getString(R.string.loading_user_id, spComUserAccountId));
        }


    }

    /**
     * Adds the overlay only after initLoading has set both views and only if it is not attached
     * yet, so repeated calls add it once.
     */
    public void show() {
        if (decorView != null && contentView != null && contentView.getParent() == null) {
            decorView.addView(contentView);
        }
    }

    /**
     * 停止loading 相关任务
     */
    public void stopLoadingCancel() {
        //需要把 loadingDialog 中的定时器关掉
        if (null != timer){
            // A cancelled Timer cannot run tasks again, so progress stays frozen even if the
            // overlay stays visible.
            timer.cancel();
        }
    }


    /**
     * 销毁整个 dialog的生命周期
     */
    public void stopConnectionLoading() {
        //关闭定时器
        if (null != timer){
            // Unlike stopLoadingCancel, this also cancels the task and removes the overlay.
            timer.cancel();
        }
        if (null != timerTask){
            timerTask.cancel();
        }
        //销毁 dialog 生命周期
        dismiss();
        // For configurations "0" and "1", the game activities are closed as well.
        if ("danbao".equals(getDanBao())){
            finishOtherActivity();
        }
    }
    private void finishOtherActivity() {
        // All three game activity classes are handed to the activity manager in one list.
        LinkedList<Class<?>> linkedList = new LinkedList<Class<?>>();
        linkedList.add(GameActivity.class);
        linkedList.add(GameLandscapeActivity.class);
        linkedList.add(GamePortraitActivity.class);
        ComAppAFManager.getInstance().finishActivity(linkedList, false);
    }


    /**
     * Runs on the Timer's background thread, so it only changes the counter under the lock and
     * passes a copy in arg1; all view work happens in the handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            int process;
            synchronized (GameLoadingDialog.this) {
                loadingStateProcess += 1;
                process = loadingStateProcess;
            }
            //每秒发送一个消息给Handler
            Message message = new Message();
            message.what = loadPressValue;
            message.arg1 = process;
            handelerGameLoadign.sendMessage(message);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this dialog, so
     * construction must happen on a thread with a Looper for view updates to work.
     */
    @SuppressLint("HandlerLeak")
    private Handler handelerGameLoadign = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == loadPressValue) {
                // Each stage shows its label and, once the counter reaches that stage's limit,
                // clamps the counter, stops the timer, reports the error and removes the overlay.
                switch (cousorIndex) {
                    case 1:
                        loadingContent.setText(ComBaseUtils.getString(R.string.loading_cloud_start));
                        // With a total of 100, stage 1 fails when the counter reaches 30, about 29
                        // seconds after the timer starts, since counting begins at 1.
                        if (loadingStateProcess >= gameLoadingTime_1) {
                            loadingStateProcess = gameLoadingTime_1;
                            if (timer != null) {
                                timer.cancel();
                            }

                            showErrorDialog(ComBaseUtils.getString(R.string.loading_error_cloud_start));
                            if (listener != null) {
                                listener.onLoadError(ComBaseUtils.getString(R.string.loading_error_cloud_start));
                            }
                            safeRemoveLoadingView();
                        }
                        break;
                    case 2:
                        loadingContent.setText(ComBaseUtils.getString(R.string.loading_cloud_connect));
                        // setCousorIndex(2) resets the counter to 30, so with a total of 100 this
                        // stage allows about 40 more seconds.
                        if (loadingStateProcess >= gameLoadingTime_2) {
                            loadingStateProcess = gameLoadingTime_2;
                            if (timer != null) {
                                timer.cancel();
                            }

                            showErrorDialog(ComBaseUtils.getString(R.string.loading_error_cloud_connect));
                            if (listener != null) {
                                listener.onLoadError(ComBaseUtils.getString(R.string.loading_error_cloud_connect));
                            }
                            safeRemoveLoadingView();
                        }
                        break;
                    case 3:
                        loadingContent.setText(ComBaseUtils.getString(R.string.loading_get_game_data));
                        // setCousorIndex(3) resets the counter to 70, so with a total of 100 this
                        // stage fails at 99, about 29 seconds later.
                        if (loadingStateProcess >= gameLoadingTime_3) {
                            loadingStateProcess = gameLoadingTime_3;
                            if (timer != null) {
                                timer.cancel();
                            }

                            showErrorDialog(ComBaseUtils.getString(R.string.loading_error_get_data));
                            if (listener != null) {
                                listener.onLoadError(ComBaseUtils.getString(R.string.loading_error_get_data));
                            }
                            safeRemoveLoadingView();
                        }
                        break;
                }

                // Reads the field rather than msg.arg1, so a reset made by setCousorIndex shows at
                // once; e.g. 45 ticks of 100 shows 45%.
                int persent = (int) ((loadingStateProcess * 1.0 / gameLoadingTimes) * 100);
                loadingBar.setProgress(persent);
                loadingSize.setText(persent + "%");
            }
        }
    };

    /**
     * Only 2, 3 and -1 are acted on; any other value, including 1, leaves the state unchanged.
     */
    public void setCousorIndex(int cousorIndex) {

        // The jumps to 30 and 70 equal the stage limits when the total time is 100.
        if (cousorIndex == 2) {
            this.cousorIndex = cousorIndex;
            synchronized (this) {
                loadingStateProcess = 30;
            }
        } else if (cousorIndex == 3) {
            this.cousorIndex = cousorIndex;
            synchronized (this) {
                loadingStateProcess = 70;
            }
        } else if (cousorIndex == -1) {
            // Moving to -1 stops the timer, so no further ticks arrive and the bar stays where it
            // is.
            stopLoadingCancel();
            this.cousorIndex = cousorIndex;
        }
    }

    public void dismiss() {
        safeRemoveLoadingView();
    }

    /**
     * Does nothing before initView has run; otherwise it detaches the overlay from whatever parent
     * holds it.
     */
    private void safeRemoveLoadingView() {
        if (contentView == null) {
            return;
        }
        if (decorView == null) {
            return;
        }
        ViewParent parent = contentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
    }

    /**
     * The extra view is only stored here; initDate adds it to rootView.
     */
    private void initOtherView() {
        gameLoadingContentDown = new GameLoadingContentDown(mContext);
        View layoutView = gameLoadingContentDown.initView().getRootViewContent();
        if (layoutView != null) {
            setOtherView(layoutView);
        }
    }

    /**
     * Works only after initLoading, since gameLoadingContentDown is created in initOtherView.
     */
    public void actDownLoadLoadingContent() {
        gameLoadingContentDown.downLoadLoadingYinliu();
    }

    private void setOtherView(View otherView) {
        this.otherView = otherView;
    }

    private void initView() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) mContext;

        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent means the layout root's layout_ attributes are not applied;
        // addView in show gives it default layout parameters.
        contentView = inflater.inflate(R.layout.game_loading_dialog, null);

        loadingImage = contentView.findViewById(R.id.gameLoadingBackground);
        loadingBar = contentView.findViewById(R.id.gameLoading);
        loadingSize = contentView.findViewById(R.id.loadingPressSize);
        loadingContent = contentView.findViewById(R.id.contentTitle);
        rootView = contentView.findViewById(R.id.downloadPage);
        loadingUserId = contentView.findViewById(R.id.user_id);
        loadingVersion = contentView.findViewById(R.id.versionNameText);

    }

    //为dialog设置监听
    public GameLoadingDialog setOnGameLoadErrorListener(OnGameLoadErrorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sends a feedback report with the error text, then shows a tip dialog whose buttons either
     * end the game or requeue it.
     */
    private void showErrorDialog(String errorMess) {
        GameApiCallback callback = new GameApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull Object entity) {
                ComLoggerUtils.getInstance().EShort("游戏反馈", "游戏问题已反馈");
            }

            @Override
            public void onFail(@NotNull String tag, @Nullable String msg) {
                ComLoggerUtils.getInstance().EShort("游戏反馈", msg);
            }
        };
        GameApikeyLoader.INSTANCE.addGameFeedback("7", errorMess, "", callback);

        String btn_cancel = strGameExit;
        String btn_agree = ComBaseUtils.getString(R.string.loading_btn_requeue);
        // For configuration "3", the button labels and the message are replaced by fixed strings.
        if ("3".equals(ComSPHelper.getComAPPConfig())) {
            btn_cancel = ComBaseUtils.getString(R.string.loading_btn_cancel);
            btn_agree = ComBaseUtils.getString(R.string.loading_btn_restart);
            errorMess = ComBaseUtils.getString(R.string.loading_error_start_failed);
        }
        alertErrorDialogView = new AlertDialogView(mContext.getString(R.string.dialog_title_tip), errorMess, btn_cancel, new String[]{btn_agree}, null,
                mContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Every click uploads a tracking event first; the context must be a
                // ComBaseActivity for this cast.
                GameEventTrackingErrorKt.eventTrackingUpload((ComBaseActivity) mContext, currentGameId, currentGameVmime, "loading 加载异常");

                // Position -1 sends game-over payload 0; position 0 sends payload 1 and then a
                // requeue event.
                if (position == -1) {
                    sendGameOverEventMsg(0);
                } else if (position == 0) {
                    sendGameOverEventMsg(1);
                    //游戏异常，重新排队
                    GameEvents.sendGameReQueueEventMsg();
                }
                alertErrorDialogView.dismissImmediately();
            }
        });

        alertErrorDialogView.show();
    }

    /**
     * Returns "danbao" for configurations "0" and "1" and "heji" for any other value.
     */
    private String getDanBao() {
        String roleString = "heji";
        String config = ComSPHelper.getComAPPConfig();
        switch (config) {
            case "0":
            case "1":
                roleString =  "danbao";
                break;
        }
        return roleString;
    }
    /**
     * 失败回调接口
     */
    public interface OnGameLoadErrorListener {
        void onLoadError(String msg);
    }

    /**
     * 发送事件，退出或结束游戏
     */
    public static void sendGameOverEventMsg(int type) {
        // Builds an event bus message with a fixed index, type and tag and the given int as
        // payload; it is static so callers need no dialog instance.
        ComEventBusMessage message = new ComEventBusMessage<>();
        message.setStrEventIndex("FROM_JNI_TO_GAME");
        message.setStrEventType("JNI");
        message.setStrEventTag("GAME_OVER_DIALOG_USER_TAG");
        message.setMsg(type);
        ComEventBusUtils.newInstance().sendEvent(message);
    }

}
