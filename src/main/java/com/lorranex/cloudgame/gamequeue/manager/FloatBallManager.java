/*
 * Keeps one shared holder for a floating ball that shows the stored game queue entry over the
 * current activity's content view. init saves the application context and registers a
 * bottom-sheet-hidden listener. When that listener fires, showFloatBallView reads the stored
 * entry, copies its fields into the public fields, builds the view if none exists yet, and shows
 * it. Clicking the ball reopens the queue dialog or launches the host app. init must run first;
 * until then, show, create and position updates return early.
 */
package com.lorranex.cloudgame.gamequeue.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager;
import com.lorranex.cloudgame.gamequeue.utils.GQUtils;
import com.lorranex.cloudgame.gamequeue.view.FloatBallView;

/**
 * 悬浮球管理类
 * 负责管理悬浮球的显示、隐藏、位置更新和游戏参数更新
 */
public class FloatBallManager {
    private static final String TAG = "FloatBallManager";

    /**
     * 单例实例
     */
    private static FloatBallManager sInstance;

    /**
     * Application Context
     * 用于显示和管理悬浮球UI
     */
    private Context mAppContext;

    /**
     * 悬浮球View实例
     */
    private FloatBallView mFloatBallView;

    /**
     * 游戏ID
     */
    public String mGameId;

    /**
     * 游戏名称
     */
    public String mGameName;

    /**
     * 游戏图标URL地址
     */
    public String mGameIconUrl;

    /**
     * 当前排队位置
     */
    public long mPosition;

    /**
     * 游戏等级
     */
    public int mLevel;

    /**
     * 私有构造函数，实现单例模式
     */
    private FloatBallManager() {
    }

    /**
     * 获取单例实例
     *
     * @return FloatBallManager实例
     */
    public static synchronized FloatBallManager getInstance() {
        // Lazy creation inside a synchronized method, so concurrent first calls still share a
        // single instance.
        if (sInstance == null) {
            sInstance = new FloatBallManager();
        }
        return sInstance;
    }

    /**
     * 初始化悬浮球UI管理器
     *
     * @param context Application Context
     */
    public void init(Context context) {
        // 保存Application Context以确保长期有效
        mAppContext = context.getApplicationContext();
        // 设置底部弹窗隐藏监听器
        QueueDialogManager.getInstance().setOnBottomSheetHideListener(() -> onBottomSheetHidden());
        ComLoggerUtils.getInstance().DShort(TAG, "悬浮球UI管理器已初始化");
    }

    /**
     * 显示悬浮球
     */
    public void showFloatBallView() {
        // A null context means init has not run yet, so nothing is shown.
        if (mAppContext == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Application Context为空，无法显示悬浮球");
            return;
        }

        Activity currentActivity = ActivityManager.INSTANCE.getCurrentActivity();
        if (currentActivity == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "当前Activity为空，无法显示悬浮球");
            return;
        }

        // 获取当前Activity的根视图容器
        ViewGroup rootLayout = currentActivity.findViewById(android.R.id.content);
        if (rootLayout == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "未找到可用根布局，无法显示悬浮球");
            return;
        }

        // 直接从存储中获取最新的游戏信息
        GameQueueEntry currentKey = GameQueueSPHelper.getCurrentQueueEntry();
        // Without a stored entry there is no queue to show, and the public fields keep whatever
        // values they held before.
        if (currentKey == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "SP中没有排队信息，无法显示悬浮球");
            return;
        }

        // 直接获取游戏参数
        String gameId = currentKey.getGq_game_id();
        String gameName = currentKey.getGq_game_name();
        String gameIconUrl = currentKey.getGq_game_icon_url();
        // The fields are re-read from storage on every show, so the public fields and the view
        // reflect the latest stored entry even when the view already exists.
        long queueNum = currentKey.getGq_game_queue_num();
        int gameLevel = currentKey.getGq_game_level();
        // 更新游戏相关参数
        updateGameParams(gameId, gameName, gameIconUrl, queueNum, gameLevel);

        // 如果悬浮球不存在，则创建
        if (mFloatBallView == null) {
            // The view is built on the first show, or again after removeFloatBallView clears it;
            // otherwise the existing instance is reused.
            mFloatBallView = createFloatBallView();
        }

        if (mFloatBallView != null) {
            // 更新悬浮球的游戏信息
            mFloatBallView.updateGameInfo(gameId, gameName, gameIconUrl, queueNum, gameLevel);
            // 显示悬浮球
            mFloatBallView.show(rootLayout);
            ComLoggerUtils.getInstance().DShort(TAG, "悬浮球已直接显示");
        }
    }

    /**
     * 创建悬浮球View
     *
     * @return 悬浮球View实例
     */
    public FloatBallView createFloatBallView() {
        // Before init there is no context to inflate the view with, so callers get null.
        if (mAppContext == null) {
            return null;
        }

        // 创建悬浮球View实例
        mFloatBallView = new FloatBallView(mAppContext);

        // 设置悬浮球管理器
        mFloatBallView.setFloatBallManager(this);

        // 设置弹窗点击事件监听器，显示排队弹窗
        mFloatBallView.setOnDialogClickListener(
                entry -> QueueDialogManager.getInstance().showWithEntry(entry, "FloatBall"));

        // 设置悬浮球点击事件监听器，打开主应用
        mFloatBallView.setOnClickListener(() -> openHostApp());

        // The new view is also stored in mFloatBallView, so a direct call replaces the cached
        // reference that show and remove use.
        return mFloatBallView;
    }

    /**
     * 移除悬浮球
     * 如果悬浮球已存在，则移除并释放资源
     */
    public void removeFloatBallView() {
        // Does nothing when no view exists. Clearing the reference makes the next show build a
        // fresh view with new listeners.
        if (mFloatBallView != null) {
            // 通过悬浮球移除方法安全移除悬浮球
            mFloatBallView.remove();
            // 释放引用
            mFloatBallView = null;
        }
    }

    /**
     * 更新游戏相关参数
     */
    public void updateGameParams(String gameId, String gameName, String gameIconUrl, long position, int level) {
        // Plain assignment with no validation, so null strings are stored as given.
        this.mGameId = gameId;
        this.mGameName = gameName;
        this.mGameIconUrl = gameIconUrl;
        this.mPosition = position;
        this.mLevel = level;
    }

    /**
     * 更新位置和等待时间
     */
    public void updatePositionAndWaitTime(long position, String waitTimeStr) {
        // Before init, mPosition is left unchanged as well.
        if (mAppContext == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Application Context为空，无法更新位置和等待时间");
            return;
        }
        // If no view exists, this value lasts only until the next show overwrites mPosition with
        // the stored queue number.
        this.mPosition = position;

        // 更新FloatBallView的位置信息
        if (mFloatBallView != null) {
            mFloatBallView.updatePosition(position);
        }

        ComLoggerUtils.getInstance().DShort(TAG, "位置和等待时间已更新: position=" + position + ", waitStr=" + waitTimeStr);
    }

    /**
     * 底部弹窗隐藏回调
     * 当底部弹窗隐藏时，显示悬浮球
     */
    private void onBottomSheetHidden() {
        ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗已隐藏，显示悬浮球");
        // 底部弹窗隐藏后显示悬浮球
        showFloatBallView();
    }

    /**
     * 底部弹窗隐藏时由监听器调用，同 onBottomSheetHidden
     */
    public static void handleBottomSheetHidden(FloatBallManager manager) {
        // Static bridge that lets outside callers reach the private callback; manager must be
        // non-null.
        manager.onBottomSheetHidden();
    }

    /**
     * 悬浮球点击时由监听器调用，同 openHostApp
     */
    public static void launchHostApp(FloatBallManager manager) {
        manager.openHostApp();
    }

    /**
     * 启动主应用
     */
    private void openHostApp() {
        // 获取宿主应用的包名
        String packageName = mAppContext.getPackageName();

        // 使用GQUtils获取启动宿主应用的Intent
        Intent launchIntent = GQUtils.getAppOpenIntentByPackageName(mAppContext, packageName);
        // Relies on mAppContext set by init. The click listener is only attached by
        // createFloatBallView, which already requires that context.
        mAppContext.startActivity(launchIntent);
    }
}
