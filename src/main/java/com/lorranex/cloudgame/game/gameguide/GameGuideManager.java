/*
 * Shows a one-time control guide overlay for a game once both the game has loaded and the ad step
 * has finished, with whichever setter arrives second triggering it. The overlay closes after an
 * eight-second countdown or when its button is pressed, and a per-game stored flag stops it from
 * showing again.
 */
package com.lorranex.cloudgame.game.gameguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.common.utils.RxTimerUtils;
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils;

/**
 * 游戏引导
 */
public class GameGuideManager {

    private Context mActContext;
    private String gameId;
    private String gameHandlerType;
    private int stickType;
    private int mouseType;
    private View mGameGuideView;
    private AlertDialogView mGameGuideDialog;
    private RxTimerUtils rxTimerUtils;
    /**
     * Countdown length in seconds, also the value shown before the first tick.
     */
    private int timeCount = 8;
    //游戏已经加载完成
    private boolean isGameLoadStatus;
    private boolean isAdStatus;

    public GameGuideManager(Context context, String gameId, String handlerType, int stickType, int mouseType) {
        mActContext = context;
        rxTimerUtils = new RxTimerUtils();
        this.gameId = gameId;
        this.gameHandlerType = handlerType;
        this.stickType = stickType;
        this.mouseType = mouseType;
    }

    private void actShowGameGuideView() {
        // Both flags must be set, so the first setter call returns here and the second one does
        // the work.
        if (!isGameLoadStatus || !isAdStatus) {
            return;
        }
        // A stored flag for this game means the guide was already shown.
        if (GameNativeParamsUtils.getGameGuideStatus(gameId)) {
            return;
        }
        // Drops the view from an earlier dialog before a new one is inflated.
        if (mGameGuideDialog != null && mGameGuideView != null) {
            mGameGuideDialog.removeExtView(mGameGuideView);
        }
        mGameGuideView = LayoutInflater.from(mActContext).inflate(R.layout.game_gameguide_layout, null);
        ImageView mIVGuideIcon = mGameGuideView.findViewById(R.id.iv_gameguide_icon);
        Button mBTNGuideIcon = mGameGuideView.findViewById(R.id.btn_gameguide_closed);
        TextView mTVGuideTimer = mGameGuideView.findViewById(R.id.tv_gameguide_timer);
        //根据游戏设置提示背景
        if ("2".equals(gameHandlerType) && mouseType != -1) {
            mIVGuideIcon.setBackgroundResource(R.drawable.game_gameguide_jiantou);
        } else if ("1".equals(gameHandlerType) && stickType == 4) {
            mIVGuideIcon.setBackgroundResource(R.drawable.game_gameguide_yuandian);
        } else {
            // Any other setup shows nothing and leaves the stored flag unset, so a later call
            // checks again.
            return;
        }
        mBTNGuideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling before closing stops a pending tick from closing the dialog a second
                // time.
                rxTimerUtils.cancle();
                onClosedGameGuideView();
            }
        });
        mTVGuideTimer.setText(timeCount + "s   " + mActContext.getResources().getString(R.string.game_gameguide_timer));
        mGameGuideDialog = new AlertDialogView(null, null, null, null, null, mActContext, AlertDialogView.Style.FullAlert, null);
        mGameGuideDialog.show();
        mGameGuideDialog.addExtView(mGameGuideView);

        // A one-element array, because the anonymous callback can capture only effectively final
        // locals but must decrement the count; starting from 8, the eighth tick at 1000 ms reaches
        // 0 and closes the guide.
        int[] gameGuideTime = {timeCount};
        rxTimerUtils.interval(1000, new RxTimerUtils.IRxNext() {
            @Override
            public void doNext() {
                gameGuideTime[0]--;
                mTVGuideTimer.setText(gameGuideTime[0] + "s   " + mActContext.getResources().getString(R.string.game_gameguide_timer));
                if (gameGuideTime[0] <= 0) {
                    rxTimerUtils.cancle();
                    onClosedGameGuideView();
                }
            }
        });

        //将游戏指导缓存在sp文件中
        GameNativeParamsUtils.putGameGuideStatus(gameId, true);
    }

    private void onClosedGameGuideView() {
        if (mGameGuideDialog != null) {
            mGameGuideDialog.dismiss();
        }
    }


    public void setGameAdStatus() {
        isAdStatus = true;
        actShowGameGuideView();
    }


    public void setGameLoadStatus() {
        isGameLoadStatus = true;
        actShowGameGuideView();
    }

}
