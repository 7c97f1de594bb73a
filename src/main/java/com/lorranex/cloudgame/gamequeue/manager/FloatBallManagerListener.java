/*
 * Adapts two callback interfaces onto one FloatBallManager. A float-ball click goes to
 * FloatBallManager.launchHostApp, and a bottom-sheet hide goes to
 * FloatBallManager.handleBottomSheetHidden, each receiving the held manager as its argument.
 */
package com.lorranex.cloudgame.gamequeue.manager;

import com.lorranex.cloudgame.gamequeue.view.FloatBallView;

/**
 * 悬浮球点击和底部弹窗隐藏的监听器实现类，转发给 FloatBallManager 处理
 */
public final class FloatBallManagerListener implements FloatBallView.OnFloatBallClickListener, QueueDialogManager.OnBottomSheetHideListener {
    /**
     * Set once in the constructor and final, so both callbacks of one listener always act on the
     * same manager.
     */
    public final FloatBallManager manager;

    public FloatBallManagerListener(FloatBallManager manager) {
        this.manager = manager;
    }

    /**
     * 悬浮球被点击时的回调
     */
    @Override
    public void onFloatBallClick() {
        FloatBallManager.launchHostApp(manager);
    }

    /**
     * 底部弹窗隐藏时的回调
     */
    @Override
    public void onBottomSheetHide() {
        FloatBallManager.handleBottomSheetHidden(manager);
    }
}
