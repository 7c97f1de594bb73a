/*
 * Single shared object that reports play time for a game and turns the server's answer into
 * countdown toasts. actGameTimeReport sends the stored session id with the game id, then keeps the
 * returned sid and balance and hands the data model to the caller. Reminder toasts reuse two
 * long-lived GameCustomeToast objects: mTimeCustomeToast for most categories and for the
 * time-running-out notice, mOnlyCustomeToas for category 3. Call setToastCallback before reminders
 * are shown, since each reminder toast attaches whatever listener is stored at that moment;
 * actCloseGameReport hides both toasts.
 */
package com.lorranex.cloudgame.game.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.net.GameApiCallback;
import com.lorranex.cloudgame.game.net.GameApikeyLoader;
import com.lorranex.cloudgame.game.report.callback.GameTimeReportInterface;
import com.lorranex.cloudgame.game.report.model.GameReportDataModel;
import com.lorranex.cloudgame.game.report.model.GameReportReminderModel;
import com.lorranex.cloudgame.game.report.model.GameReportResponse;
import com.lorranex.cloudgame.game.view.GameCustomeToast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description:时长管理类
 */
public class GameReportManager {
    /**
     * The holder's static field is created when getInstance first touches this class, so there is
     * one instance for the process.
     */
    public static class GameReportManagerInstance {
        private static final GameReportManager instance = new GameReportManager();
    }
    public static GameReportManager getInstance() {
        return GameReportManager.GameReportManagerInstance.instance;
    }

    /**
     * Sent with each report and replaced by the sid of each successful answer, so every report
     * carries the id from the last success.
     */
    private String strGameSid = "";
    private String strGameId = "";
    private int iBalance = 0;
    private boolean isCurrentShowAd = false;
    /**
     * Holds 16 until a reply with an ad time of 1 to 60 replaces it with the parsed call_gp.
     */
    private int iReportAdCallGp = 16;
    private GameCustomeToast.GameToastListener toastCallback;
    /**
     * Reused across calls; its mCode records the last reminder category so repeats can be skipped.
     */
    private GameCustomeToast mTimeCustomeToast = new GameCustomeToast();
    private GameCustomeToast mOnlyCustomeToas = new GameCustomeToast();

    private GameReportManager(){
        super();
    }

    /*
    * 上报游戏时长
    * */
    public void actGameTimeReport(Context context, String strGameId, GameTimeReportInterface mGameTimeReportInterface){
        // Proceeds only when the app config equals "2"; a null config also returns early because
        // equals is called on the literal.
        if(!"2".equals(ComSPHelper.getComAPPConfig())){
            return;
        }
        this.strGameId = strGameId;
        GameApikeyLoader.INSTANCE.userTimeReport(strGameSid, strGameId, new GameApiCallback() {
            @Override
            public void onSuccess(@NotNull String strCode, @NotNull Object mData) {
                // onFail leaves the stored sid and balance as they were, so the next report
                // resends the previous sid.
                GameReportResponse obj = (GameReportResponse)mData;
                GameReportDataModel mInfoModel = obj.data;
                setStrGameSid(mInfoModel.getSid());
                setiBalance(mInfoModel.getBalance());
                if(mGameTimeReportInterface != null){
                    mGameTimeReportInterface.gameTimeReportCallback(mInfoModel);
                }
            }

            @Override
            public void onFail(@NotNull String strCode,  @Nullable String strMsg) {
            }
        });
    }

    /**
     * Order matters: a balance below 1 (for example 0) fires the stop callback and returns before
     * any ad notice or reminder is shown.
     */
    private void showGameReportTimeInfo(Context context, GameReportDataModel mInfoModel, GameTimeReportInterface mGameTimeReportInterface){
        if(mInfoModel == null){
            return;
        }
        if(mInfoModel.getBalance() < 1){
            if(mGameTimeReportInterface != null){
                mGameTimeReportInterface.gameReportStopCallback();
            }
            return;
        }
        // The bounds are inclusive, so ad time 60 shows the notice and 61 does not; call_gp must
        // be a decimal integer string or Integer.valueOf throws.
        if(mInfoModel.getAdv().getTime() >= 1 && mInfoModel.getAdv().getTime() <= 60){
            iReportAdCallGp = Integer.valueOf(mInfoModel.getAdv().getCall_gp());
            // While the caller has flagged an ad as showing, only the notice is skipped; the
            // reminder below still runs.
            if(!isCurrentShowAd) {
                GameCustomeToast mAdAddCaseView = new GameCustomeToast()
                    .onCreate((Activity) context,
                        GameCustomeToast.ToastType.TIMEEND,
                        context.getString(R.string.game_report_ad_coming_notice))
                    .setToastListener(toastCallback)
                    .setDuration(30);
                mAdAddCaseView.show();
            }
        }
        actGameReportReminder(context, mInfoModel.getReminder());
    };

    private void actGameReportReminder(Context context, GameReportReminderModel mReminder){
        if(mReminder == null){
            return;
        }
        // Same category and still visible means it is already on screen, so it is not restarted; a
        // changed category hides the old one before the toast is rebuilt.
        if(mTimeCustomeToast.mCode == mReminder.getCategory() &&
            mTimeCustomeToast.isShow()){//同类型且正在显示时不重复显示
            return;
        }
        if(mTimeCustomeToast.mCode != mReminder.getCategory()){
            mTimeCustomeToast.hidden();
        }
        switch (mReminder.getCategory()){
            case 1:
            case 2:
                // time_left is parsed as whole seconds, for example "45" gives a 45-second
                // countdown; a non-numeric value throws.
                mTimeCustomeToast.onCreate((Activity) context,
                        GameCustomeToast.ToastType.ADDTIME,
                        mReminder.getMessage())
                    .setToastListener(toastCallback)
                    .setDuration(Integer.valueOf(mReminder.getTime_left()))
                    .show();
                break;
            case 3:
                if(null == mOnlyCustomeToas){
                    return;
                }
                mOnlyCustomeToas
                     .onCreate((Activity) context,
                             GameCustomeToast.ToastType.CANCEL,
                             mReminder.getMessage())
                     .setToastListener(toastCallback)
                     .setDuration(60)
                     .show();
                break;
            case 4:
                mTimeCustomeToast.onCreate((Activity) context,
                        GameCustomeToast.ToastType.ADDTIMESUB,
                        mReminder.getMessage(),
                        mReminder.getSub_message())
                        .setToastListener(toastCallback)
                        .setDuration(Integer.valueOf(mReminder.getTime_left()))
                        .show();
                break;
            case 5:
                // With message "A" and sub message "B" the toast shows "A", a line break, then
                // "B"; an empty sub message leaves only "A".
                String result = mReminder.getMessage();
                if(!TextUtils.isEmpty(mReminder.getSub_message())){
                    StringBuilder mStrBuilder = new StringBuilder();
                    mStrBuilder.append(result);
                    mStrBuilder.append("\n");
                    mStrBuilder.append(mReminder.getSub_message());
                    result = mStrBuilder.toString();
                }
                mTimeCustomeToast.onCreate((Activity) context,
                        GameCustomeToast.ToastType.NORMAL,
                        result)
                        .setToastListener(toastCallback)
                        .setDuration(60)
                        .show();
                break;
        }
        // Recorded for every category, including 3, which is shown on the other toast, and for
        // unknown categories that show nothing.
        mTimeCustomeToast.setCode(mReminder.getCategory());
    };

    public void actCloseGameReport(){
        ComLoggerUtils.getInstance().IShort("actCloseGameReport", "isShow:" + mTimeCustomeToast.isShow());
        if(mTimeCustomeToast.isShow()){
            mTimeCustomeToast.hidden();
        }
        if(mOnlyCustomeToas.isShow()){
            mOnlyCustomeToas.hidden();
        }
    }

    /**
     * Skips when the time toast is already visible; otherwise it uses the given listener rather
     * than toastCallback and leaves the recorded category unchanged.
     */
    public void gameTimeRunOut(Activity mActivity, int iTime, GameCustomeToast.GameToastListener mListener){
        if(mTimeCustomeToast.isShow()){
            return;
        }
        GameCustomeToast mAddTimeCaseView = mTimeCustomeToast
        .onCreate(mActivity, GameCustomeToast.ToastType.ADDTIME, mActivity.getString(R.string.game_report_time_running_out))
                .setToastListener(mListener)
                .setDuration(iTime);
        mAddTimeCaseView.show();
    }

    public void setToastCallback(GameCustomeToast.GameToastListener toastCallback) {
        this.toastCallback = toastCallback;
    }

    private void setStrGameSid(String strGameSid) {
        this.strGameSid = strGameSid;
    }
    public int getiBalance() {
        return iBalance;
    }
    private void setiBalance(int iBalance) {
        this.iBalance = iBalance;
    }

    public boolean isCurrentShowAd() {
        return isCurrentShowAd;
    }
    public void setCurrentShowAd(boolean currentShowAd) {
        isCurrentShowAd = currentShowAd;
    }
    public int getiReportAdCallGp() {
        return iReportAdCallGp;
    }

}
