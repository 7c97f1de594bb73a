/*
 * Runs a once-per-tick game clock in the shared GameTimerManager instance and turns its counts
 * into dialogs and callbacks. actStartGameTimer resets the counters and starts an RxTimerUtils
 * interval, and on each tick MyGameTimerNext.doNext adds one to the run time. When the stored app
 * config is "0" or "1", a tick only checks the run time against a stored limit, then shows an
 * ended dialog and stops the timer. Otherwise a tick adds to the no-operation count, reports every
 * 60 ticks, and shows a no-operation dialog when the count reaches its threshold.
 * setmGameNoOpsTime and the continue button reset that count, and actStopGameTimer must run before
 * a new start takes effect.
 */
package com.lorranex.cloudgame.game.manager;

import android.content.Context;
import android.content.res.Resources;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnDismissListener;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.RxTimerUtils;
import com.lorranex.cloudgame.game.manager.callback.GameDanTimeOutInter;
import com.lorranex.cloudgame.game.manager.callback.GameTimeNoOpsInter;
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class GameTimerManager {

    /**
     * No-operation tick count, written by doNext, by setmGameNoOpsTime and by the continue button
     * of the no-operation dialog.
     */
    private AtomicInteger mGameNoOpsTime = new AtomicInteger(0);
    private RxTimerUtils mRXTimerUtils;
    /**
     * Ticks since the last start; doNext treats each tick as a second, so 60 ticks give one
     * report.
     */
    private long mGameRunTime = 0;
    private String strGameId;
    private Context mActContext;
    /**
     * Tick count at which the no-operation dialog appears; it is read again on each start.
     */
    private int mIGameNoOperateTime = 0;

    // 通知
    private GameDanTimeOutInter gameDanTimeCallback;
    private GameTimeNoOpsInter gameTimeNoOpsCallback;
    /**
     * Exit label used by both dialogs, chosen in actStartGameTimer.
     */
    private String strGameExit = "";

    private AlertDialogView mDanGameExitDialog;
    private AlertDialogView mGameTimeNoOpsDialog;

    public void actStartGameTimer(Context mActContext, String strGameId, GameDanTimeOutInter gameDanTimeCallback, GameTimeNoOpsInter gameTimeNoOpsCallback) {
        // 防止重复运行
        if (mRXTimerUtils != null) {
            // A non-null timer means a run is active, so a second start is ignored until
            // actStopGameTimer clears the field.
            return;
        }
        // 初始化
        if (ComSPHelper.getAppReviewStatus()) {
            // The label follows the stored review status: game_exit_computer when it is true,
            // game_exit_game otherwise.
            strGameExit = mActContext.getResources().getString(R.string.game_exit_computer);
        } else {
            strGameExit = mActContext.getResources().getString(R.string.game_exit_game);
        }


        // 无操作时间
        mIGameNoOperateTime = ComSPHelper.getGameNoOperateTime();
        // A stored value of zero or less falls back to 2 * 60 = 120 ticks.
        if (mIGameNoOperateTime <= 0) {
            mIGameNoOperateTime = 2 * 60;
        }

        this.mActContext = mActContext;
        this.strGameId = strGameId;

        this.gameDanTimeCallback = gameDanTimeCallback;
        this.gameTimeNoOpsCallback = gameTimeNoOpsCallback;
        // Both counters restart from zero so a new run does not inherit the previous run's times.
        mGameRunTime = 0;
        mGameNoOpsTime.set(0);

        mRXTimerUtils = new RxTimerUtils();
        // Each interval callback is one doNext call, which is one tick in all the counts below.
        mRXTimerUtils.interval(1000, new MyGameTimerNext());
    }

    public void actStopGameTimer() {
        if (mRXTimerUtils != null) {
            mRXTimerUtils.cancle();
        }
        // Clearing the field is what lets actStartGameTimer run again.
        mRXTimerUtils = null;
    }

    public int getGameTime() {
        // Narrows the long tick count to int.
        return (int)mGameRunTime;
    }

    public void setmGameNoOpsTime(int iNoOpsTime) {
        // Setting 0 restarts the wait toward the no-operation threshold; because the check needs
        // an exact match, a value already above the threshold keeps the dialog away until the next
        // reset.
        mGameNoOpsTime.set(iNoOpsTime);
    }

    ///////////////////////////////////////////////////////////////////////

    public class MyGameTimerNext implements RxTimerUtils.IRxNext {
        /**
         * In config "0" or "1" only the run-time limit is checked and the no-operation count is
         * left alone; in every other config the run-time limit is never checked.
         */
        @Override
        public void doNext() {
            mGameRunTime++;

            if ("0".equals(ComSPHelper.getComAPPConfig()) || "1".equals(ComSPHelper.getComAPPConfig())) {
                actGameGuideHeJi();
            } else {
                mGameNoOpsTime.getAndIncrement();

                // 上报
                if (mGameRunTime % 60 == 0) {
                    // Fires at run times 60, 120, 180 and so on.
                    if (gameDanTimeCallback != null) {
                        gameDanTimeCallback.gameHJGameTimeReportCallback();
                    }
                }

                // 无操作
                actCheckGameHeiJiTime(mActContext);
            }
        }
    }

    /*** 无操作操作 ***/
    private void actCheckGameHeiJiTime(Context mActContext) {
        // The check uses equality, so the dialog appears once as the count passes the threshold,
        // and the count keeps rising past it until something resets it; with a threshold of 120,
        // only the 120th tick after a reset shows the dialog.
        if (mGameNoOpsTime.get() != mIGameNoOperateTime) {
            return;
        }

        (mGameTimeNoOpsDialog = new AlertDialogView(ComBaseUtils.getString(R.string.game_timer_no_operation), mActContext.getString(R.string.game_timer_second_auto_exit, strGameExit), 30, null,
                new String[]{ComBaseUtils.getString(R.string.game_timer_continue_game)}, null, mActContext, AlertDialogView.Style.AlertTime, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    mGameTimeNoOpsDialog.dismiss();
                    mGameNoOpsTime.set(0);

                    if (gameTimeNoOpsCallback != null) {
                        gameTimeNoOpsCallback.gameTimeNoOpsKeepCallback();
                    }
                }
            }
        })).setOnTimeOutListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object object) {
                // On time-out the auto-exit callback runs first, then a second dialog opens whose
                // single button calls the finish callback.
                if (gameTimeNoOpsCallback != null) {
                    gameTimeNoOpsCallback.gameTImeNoOpsAutoExitCallback();
                }

                actGameHJAutoExitDialog(mActContext);
            }
        });
        mGameTimeNoOpsDialog.show();
    }

    /**
     * Every caller gets the same instance, and with it the same counters, dialogs and callbacks.
     */
    public static GameTimerManager getInstance() {
        return GameTimerManagerInstance.get();
    }

    public static class GameTimerManagerInstance {
        /**
         * Created when the holder class is first used, which is the first getInstance call.
         */
        private static final GameTimerManager instance = new GameTimerManager();

        private GameTimerManagerInstance() {

        }

        public static GameTimerManager get() {
            return instance;
        }
    }

    /*** 体验时长到期提示 ***/
    private void actGameGuideHeJi() {
        // 超时设置
        int iTime = Integer.valueOf(ComSPHelper.getSPComJZDOverTime()) * 60;
        // The limit is the stored value times 60; a stored "5" gives 300, so the dialog comes at
        // run time 301.
        if (mGameRunTime <= iTime) {
            return;
        }
        // Skips building a second dialog while the first is still showing.
        if (mDanGameExitDialog != null && mDanGameExitDialog.isShowing()) {
            return;
        }

        // 打点
        ComSPHelper.putDanOverTime(strGameId, true);

        // 退出
        final String downPath = GameNativeParamsUtils.getGameUpdateUrl();
        String downTitle = GameNativeParamsUtils.getGameUpdatTitle();
        String downExit = GameNativeParamsUtils.getGameUpdatButtonTitle();
        // Button 0 shows the stored update button title and button 1 the exit label; the clicked
        // position and the stored update URL are passed to the callback.
        mDanGameExitDialog = new AlertDialogView(ComBaseUtils.getString(R.string.game_timer_experience_ended), downTitle, null, new String[]{downExit, strGameExit}, null,
                mActContext, AlertDialogView.Style.Alert,  new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                mDanGameExitDialog.dismiss();
                if (gameDanTimeCallback != null) {
                    gameDanTimeCallback.gameDanGameTimeOutDialogCallback(position, downPath);
                }
            }
        });
        mDanGameExitDialog.show();

        if (gameDanTimeCallback != null) {
            gameDanTimeCallback.gameDataGameTimeOutStopCallback();
        }

        // Stopping here means no more ticks arrive, so this check does not repeat until a new
        // start.
        actStopGameTimer();
    }

    // 无操作 -- 自动退出
    private void actGameHJAutoExitDialog(Context mActContext) {
        // Its only button is position 0, which calls the finish callback.
        AlertDialogView autoDialog = new AlertDialogView(null, ComBaseUtils.getString(R.string.game_timer_auto_exit), null, new String[]{ComBaseUtils.getString(R.string.game_timer_confirm)}, null,
                mActContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    if (gameTimeNoOpsCallback != null) {
                        gameTimeNoOpsCallback.gameTImeNoOpsFinishCallback();
                    }
                }
            }
        });
        autoDialog.show();
    }
}
