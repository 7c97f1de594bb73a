/*
 * Keeps one queue alert dialog on screen at a time and runs the entry alert's countdown. Callers
 * go through showGameQueueAlertByType, which first closes the current dialog and countdown and
 * then builds the chosen alert from a string-array resource. Each button press reports the alert
 * type and button position to the GameQueueAlertCallback. When the entry countdown reaches zero,
 * it reports a miss or a timeout through gameQueueAlertOtherCallback instead. The dialog and the
 * countdown handle live in two fields that each show method overwrites, so closedGameQueuAlert
 * acts on the latest alert.
 */
package com.lorranex.cloudgame.gamequeue.flow.local.alert;

import android.content.Context;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.utils.ComTimeUtils;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueAlertCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GameQueueAlertDialogManager {

    /**
     * Alert type keys accepted by showGameQueueAlertByType; the same strings are passed back to
     * the callback, and MISS and TIMEOUT are also sent as the outcome of the entry countdown.
     */
    public static final String ENTRY_GAME_QUEUE = "ENTRY_GAME_QUEUE";
    public static final String CHANGE_GAME_QUEUE = "CHANGE_GAME_QUEUE";
    public static final String EXIT_GAME_QUEUE = "EXIT_GAME_QUEUE";
    public static final String MISS_GAME_QUEUE = "MISS_GAME_QUEUE";
    public static final String TIMEOUT_GAME_QUEUE = "TIMEOUT_GAME_QUEUE";

    private static volatile GameQueueAlertDialogManager instance;

    public static synchronized GameQueueAlertDialogManager getInstance() {
        if (instance == null) {
            synchronized (GameQueueAlertDialogManager.class) {
                if (instance == null) {
                    instance = new GameQueueAlertDialogManager();
                }
            }
        }
        return instance;
    }

    //弹窗
    private AlertDialogView mCurrentDialogView;

    /**
     * Countdown of the entry alert. It is disposed on a button press, on reaching zero, when a new
     * alert is shown, and in closedGameQueuAlert.
     */
    private Disposable mDisposable = null;

    /**
     * 切换游戏 -取消排队参数
     */
    private void showGameQueuChangeAlert(Context context, GameQueueAlerModel gameQueueAlerModel, final GameQueueAlertCallback callback) {

        String strGameName = gameQueueAlerModel.getStrChangeGameName();

        // Array layout: item 0 is the title format filled with the game name, item 1 is the
        // message and item 2 is the only button.
        String[] arrAlertInfo = context.getResources().getStringArray(R.array.gq_queue_alert_cutline);
        String title = String.format(arrAlertInfo[0], strGameName);
        String message = arrAlertInfo[1];
        String[] buttons = new String[]{arrAlertInfo[2]};

        mCurrentDialogView = new AlertDialogView(null, title, message, buttons, null, context, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The callback is optional; the dialog closes either way.
                        if (callback != null) {
                            callback.gameQueueAlertViewCallback(CHANGE_GAME_QUEUE, position);
                        }

                        if (mCurrentDialogView != null) {
                            mCurrentDialogView.dismissImmediately();
                        }
                    }
                });
        mCurrentDialogView.show();
    }

    /**
     * 排队时长-取消排队，每秒刷新剩余时间
     */
    private void showGameQueuEntryAlert(Context context, GameQueueAlerModel gameQueueAlerModel, final GameQueueAlertCallback callback) {

        // Countdown length in seconds; each tick below subtracts the number of seconds elapsed.
        long strWaitTime = gameQueueAlerModel.getStrWaitTime();

        String[] arrAlertInfo = context.getResources().getStringArray(R.array.gq_queue_alert_entryline);
        String contentEntry = arrAlertInfo[0];
        // The first title passes a long, while later updates pass a String, so the format's
        // placeholder must accept both, as %s does.
        String title = String.format(contentEntry, strWaitTime);
        String message = arrAlertInfo[1];
        String[] buttons = new String[]{arrAlertInfo[2]};

        mCurrentDialogView = new AlertDialogView(null, title, message, buttons, null, context, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (callback != null) {
                            // Stops the countdown before reporting, so it cannot also fire a miss
                            // or a timeout after the user has answered.
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }
                            callback.gameQueueAlertViewCallback(ENTRY_GAME_QUEUE, position);
                        }

                        if (mCurrentDialogView != null) {
                            mCurrentDialogView.dismissImmediately();
                        }
                    }
                });

        // Any previous countdown is stopped before a new one starts, so two timers never update or
        // close the same dialog.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }

        // Emits ticks 0, 1, 2 and so on, the first at once and then one each second; they are
        // handled on the main thread, where the dialog may be changed.
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the handle when subscribing begins, before the first tick, so a
                        // button press or closedGameQueuAlert can stop it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Remaining seconds: with a wait time of 3, ticks 0, 1 and 2 show 3, 2 and
                        // 1, and tick 3 gives 0 and ends the alert; a wait time of 0 or less ends
                        // it on the first tick.
                        long currentTime = strWaitTime - aLong;
                        if (currentTime <= 0) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }

                            if (mCurrentDialogView != null) {
                                mCurrentDialogView.dismissImmediately();
                            }

                            // The outcome depends on the model's flag: with speed-up set, the
                            // queue counts as missed, otherwise as timed out. This path calls the
                            // callback without a null check, so the entry alert needs a non-null
                            // callback.
                            if (gameQueueAlerModel.isSpeedUp()) {
                                callback.gameQueueAlertOtherCallback(ENTRY_GAME_QUEUE, MISS_GAME_QUEUE);
                            } else {
                                callback.gameQueueAlertOtherCallback(ENTRY_GAME_QUEUE, TIMEOUT_GAME_QUEUE);
                            }
                        } else {
                            mCurrentDialogView.changeAlertContent(String.format(contentEntry, String.valueOf(currentTime)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        mCurrentDialogView.show();
    }


    /**
     * 退出排队
     */
    private void showGameQueuExitAlert(Context context, final GameQueueAlertCallback callback) {

        // Same three-item array layout as the change alert, but the title is used without
        // formatting.
        String[] arrAlertInfo = context.getResources().getStringArray(R.array.gq_queue_alert_quitline);
        String title = arrAlertInfo[0];
        String message = arrAlertInfo[1];
        String[] buttons = new String[]{arrAlertInfo[2]};

        mCurrentDialogView = new AlertDialogView(null, title, message, buttons, null, context, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {


                        if (callback != null) {
                            callback.gameQueueAlertViewCallback(EXIT_GAME_QUEUE, position);
                        }

                        if (mCurrentDialogView != null) {
                            mCurrentDialogView.dismissImmediately();
                        }

                    }
                });

        mCurrentDialogView.show();
    }


    /**
     * 排队过期提示，附当前日期
     */
    private void showGameQueuMissAlert(Context context, final GameQueueAlertCallback callback) {

        // The title is formatted with the current date returned by ComTimeUtils.
        String missQueueTime = ComTimeUtils.getCurrentDate();

        String[] arrAlertInfo = context.getResources().getStringArray(R.array.gq_queue_alert_missline);
        String titile = String.format(arrAlertInfo[0], missQueueTime);
        String message = arrAlertInfo[1];
        String[] buttons = new String[]{arrAlertInfo[2]};

        mCurrentDialogView = new AlertDialogView(null, titile, message, buttons, null, context, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (callback != null) {
                            // Also stops any countdown still held, as the entry alert's button
                            // does.
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }

                            callback.gameQueueAlertViewCallback(MISS_GAME_QUEUE, position);
                        }

                        if (mCurrentDialogView != null) {
                            mCurrentDialogView.dismissImmediately();
                        }

                    }
                });

        mCurrentDialogView.show();
    }


    /**
     * 游戏超时提示
     */
    private void showGameQueuTimeOutAlert(Context context, final GameQueueAlertCallback callback) {


        // This array has two items: item 0 becomes the dialog title with no message shown, and
        // item 1 is the only button.
        String[] arrAlertInfo = context.getResources().getStringArray(R.array.gq_queue_alert_timeout);
        String message = arrAlertInfo[0];
        String[] buttons = new String[]{arrAlertInfo[1]};

        mCurrentDialogView = new AlertDialogView(null, message, null, buttons, null, context, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (callback != null) {
                            callback.gameQueueAlertViewCallback(TIMEOUT_GAME_QUEUE, position);

                        }

                        if (mCurrentDialogView != null) {
                            mCurrentDialogView.dismissImmediately();
                        }

                    }
                });

        mCurrentDialogView.show();
    }

    public void closedGameQueuAlert() {
        // Works when nothing is shown, since each step checks its field first; the countdown stops
        // before the dialog closes, so no later tick updates it.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Dismisses only a dialog that is showing; the reference is kept, not cleared.
        if (mCurrentDialogView != null && mCurrentDialogView.isShowing()) {
            mCurrentDialogView.dismissImmediately();
        }
    }

    /**
     * The shown dialog is closed first, even for an unknown type, in which case nothing new
     * appears. Any running countdown is stopped here as well.
     */
    public void showGameQueueAlertByType(Context context, String typeDialog, GameQueueAlerModel gameQueueAlerModel, GameQueueAlertCallback callback) {
        closedGameQueuAlert();
        // Only the change and entry alerts read the model; the other three never receive it, so it
        // may be null for them.
        switch (typeDialog) {
            case CHANGE_GAME_QUEUE:
                showGameQueuChangeAlert(context, gameQueueAlerModel, callback);
                break;
            case ENTRY_GAME_QUEUE:
                showGameQueuEntryAlert(context, gameQueueAlerModel, callback);
                break;
            case EXIT_GAME_QUEUE:
                showGameQueuExitAlert(context, callback);
                break;
            case MISS_GAME_QUEUE:
                showGameQueuMissAlert(context, callback);
                break;
            case TIMEOUT_GAME_QUEUE:
                showGameQueuTimeOutAlert(context, callback);
                break;
            default:
                break;
        }
    }
}
