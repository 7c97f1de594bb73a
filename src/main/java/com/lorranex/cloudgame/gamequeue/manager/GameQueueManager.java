/*
 * Runs one cloud-game queue at a time as a process-wide singleton: it starts a queue, tracks the
 * user's position, and ends in a grant, a failure or a cancellation. startQueue checks the
 * foreground-service permission and then fetches game details. The results arrive on
 * mGameQueueCallback. That callback saves a queue entry to SP, shows the bottom dialog, and starts
 * 15-second polling plus the notification service. WebSocket messages come in through EventBus and
 * update the same SP entry, dialog, float ball and service. mIsQueueing, mCurrentGameId and the SP
 * entry are shared by every path, and init(Context) must run first because the SP and service
 * updates return early without mAppContext.
 */
package com.lorranex.cloudgame.gamequeue.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.network.response.ComBaseResponse;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueAlertCallback;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueCallback;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.flow.local.alert.GameQueueAlerModel;
import com.lorranex.cloudgame.gamequeue.flow.local.alert.GameQueueAlertDialogManager;
import com.lorranex.cloudgame.gamequeue.flow.other.GQPermissionManager;
import com.lorranex.cloudgame.gamequeue.flow.other.service.GameQueueFlowServiceUtil;
import com.lorranex.cloudgame.gamequeue.net.GameQueueApiCallback;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueGameDetailsModel;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager;
import com.lorranex.cloudgame.gamequeue.utils.GQTimerUtils;
import com.lorranex.cloudgame.gamequeue.websocket.model.GQWSBodyModel;
import com.lorranex.cloudgame.gamequeue.websocket.model.GQWSModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listens to Activity lifecycle so onActivityResumed can resume a deferred permission request and
 * bring back the float ball.
 */
public class GameQueueManager implements ActivityManager.ActivityLifecycleListener {
    private static final String TAG = "GameQueueManager";

    // 排队结果Callback
    private GameQueueCallback mGameQueueCallback = new GameQueueCallback() {

        // 排队开始回调
        @Override
        public void onGameQueueStart(GameQueueModel bean) {
            ComLoggerUtils.getInstance().DShort(TAG, "排队开始回调: position=" + bean.getPosition());
            // This flag is set before handleQueueStart on purpose. handleQueueSuccess ignores
            // calls unless isQueueing() is true. If the start response already allows allocation,
            // handleQueueSuccess clears the flag again, so the check below then skips the service
            // update.
            mIsQueueing = true;
            ComLoggerUtils.getInstance().DShort(TAG, "设置正在排队标识为true");
            // The entry has to be saved before it is read back on the next line. If saving
            // returned early and SP holds no entry, the bottom dialog is not shown.
            saveGameQueueInfoToDatabase(bean);
            GameQueueEntry queueEntry = GameQueueSPHelper.getCurrentQueueEntry();
            if (queueEntry != null) {
                QueueDialogManager.getInstance().showWithEntry(queueEntry, TAG);
                ComLoggerUtils.getInstance().DShort(TAG, "排队开始，已显示底部弹窗");
            }
            // Either ends the queue at once (machine already allocatable) or starts the 15-second
            // polling timer.
            handleQueueStart(bean);
            if (mIsQueueing) {
                updateGameQueueByGameService(bean);
            }
            // Sent to the external listener last; a null position reaches it as 0.
            updateQueuePosition(bean.getPosition());
        }

        // 排队结果回调
        @Override
        public void onGameQueueResult(GameQueueModel bean) {
            ComLoggerUtils.getInstance().DShort(TAG, "排队结果回调: position=" + bean.getPosition());
            // For a polling result, the position goes out first and only then is success checked,
            // so the listener sees the final position before onQueueSuccess.
            updateQueuePosition(bean.getPosition());
            handleQueueResult(bean);
        }

        // 排队失败回调
        @Override
        public void onGameQueueFail(int code, String msg) {
            ComLoggerUtils
                    .getInstance()
                    .DShort(TAG, "排队失败: code=" + code + ", msg=" + msg);
            // 设置排队状态为false
            mIsQueueing = false;
            ComLoggerUtils.getInstance().DShort(TAG, "排队失败，设置正在排队标识为false");

            // The listener is told before the UI is torn down. The teardown matches the end of
            // handleQueueSuccess but shows no countdown dialog.
            if (mCallback != null) {
                mCallback.onQueueFailed(code, msg);
            }
            mQueueSuccess = false;
            stopQueuePolling();
            QueueDialogManager.getInstance().dismiss();
            FloatBallManager.getInstance().removeFloatBallView();
            stopQueueService();
        }
    };

    /**
     * 上次排队结果状态
     */
    public boolean mQueueSuccess = false;
    /**
     * Public flag; while it is true, handleQueueSuccess ignores allocations. The code here only
     * ever sets it to false.
     */
    public boolean mIsInGame = false;

    /**
     * 单例
     */
    private static GameQueueManager sInstance;

    /**
     * Values for mPendingPermissionType. Only the foreground-service value is acted on, in
     * onActivityResumed.
     */
    private static final int PENDING_PERMISSION_NONE = 0;
    private static final int PENDING_FOREGROUND_SERVICE_PERMISSION = 1;

    // 成员变量
    private Context mAppContext;
    /**
     * Created lazily by startQueuePolling and set back to null by stopQueuePolling, so non-null
     * means polling is running.
     */
    private GQTimerUtils mGQTimerUtils;
    /**
     * Last model from a queue start; its game and room ids feed the polling check and the cancel
     * request. resetState does not clear it.
     */
    private GameQueueModel mGameQueueModel;
    /**
     * Host listener. It may be null, and every call site checks for null first.
     */
    private GameQueueManagerCallback mCallback;

    // 排队状态管理
    private boolean mIsQueueing = false;

    // 待处理的权限申请类型
    private int mPendingPermissionType = PENDING_PERMISSION_NONE;

    // 当前正在排队的游戏ID
    private String mCurrentGameId = "";

    // 当前排队的玩法标记(快速排队值为1)
    private int mCurrentQueueType = 0;

    // 切换游戏的目标游戏ID
    private String mTargetGameId = "";

    // 切换游戏的目标排队类型
    private int mTargetQueueType = 0;

    /**
     * Private so that instances come only from getInstance.
     */
    private GameQueueManager() {
    }

    /**
     * 检查当前游戏的排队状态
     *
     */
    private void checkGameQueueByGame() {
        // With no model yet, both ids are sent as null. The reply is delivered to
        // mGameQueueCallback like the other queue requests.
        GameQueueNetManager.actionCheckGameQueueByGameV2(
                mGameQueueModel != null ? mGameQueueModel.getGame_id().toString() : null,
                mGameQueueModel != null ? mGameQueueModel.getRoom_id() : null,
                mGameQueueCallback
        );
    }

    /**
     * The lock only guards lazy creation; the other methods take no lock.
     */
    public static synchronized GameQueueManager getInstance() {
        if (sInstance == null)
            sInstance = new GameQueueManager();

        return sInstance;
    }

    /**
     * 获取WebSocket消息的method字段
     */
    private String getWebSocketMethod(ComEventBusMessage<Object> eventBus) {
        try {
            GQWSModel model = ComGsonUtils.GsonToBean(
                    eventBus.getMsg().toString(),
                    GQWSModel.class);
            // Returns "" when parsing yields nothing or throws, so the method switch in
            // handleWebSocketQueueMessage then matches no case.
            return model != null ? model.getMethod() : "";
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "获取WebSocket消息方法异常: " + e.getMessage());
            return "";
        }
    }

    private void handleQueueResult(GameQueueModel data) {
        // can_alloc_gp true ends the queue as a success. Otherwise the running poll timer keeps
        // checking.
        if (data.getCan_alloc_gp()) {
            handleQueueSuccess(data);
        } else {
            ComLoggerUtils.getInstance().DShort(TAG, "继续排队中，位置: " + data.getPosition());
        }
    }

    private void handleQueueStart(GameQueueModel data) {
        // Unlike handleQueueResult, the not-yet case here starts polling, because this is the
        // first response of a queue.
        if (data.getCan_alloc_gp()) {
            handleQueueSuccess(data);
        } else {
            startQueuePolling();
        }
    }

    /**
     * Takes Object because both the HTTP GameQueueModel and the WebSocket GQWSBodyModel end a
     * queue here. Any other type proceeds with duration 0 and no video option.
     */
    private void handleQueueSuccess(Object apiData) {
        // 防止重复触发：检查排队状态
        if (!isQueueing()) {
            ComLoggerUtils.getInstance().DShort(TAG, "未在排队中，无需处理");
            return;
        }
        // 判断当前游戏状态
        if (mIsInGame) {
            ComLoggerUtils.getInstance().DShort(TAG, "已进入游戏，无需再次进入");
            return;
        }
        // These defaults stay in place when apiData is neither model type.
        long duration = 0L;
        boolean isShow = false;
        if (apiData instanceof GameQueueModel) {
            GameQueueModel model = (GameQueueModel) apiData;
            duration = model.getAlloc_gp_duration();
            // Fast type 1 is the quick queue, and only then does the countdown dialog get its
            // video option. For example, fast_type 0 gives isShow false.
            isShow = model.getFast_type() == 1;
        } else if (apiData instanceof GQWSBodyModel) {
            GQWSBodyModel bodyModel = (GQWSBodyModel) apiData;
            duration = bodyModel.getAlloc_gp_duration();
            GameQueueEntry queueEntry = GameQueueSPHelper.getCurrentQueueEntry();
            // The WebSocket body is not used for fast type; the value comes from the entry saved
            // when the queue started, and a missing entry gives false.
            isShow = queueEntry != null && queueEntry.getGq_game_fasttype() == 1;
        }
        ComLoggerUtils.getInstance().DShort(TAG, "排队成功，显示等待弹窗");
        // The countdown dialog is shown before teardown so the user sees the grant while the queue
        // UI and service go away.
        showQueueCountdownDialog(duration, isShow);
        if (mCallback != null) {
            mCallback.onQueueSuccess(duration);
        }
        stopQueuePolling();
        QueueDialogManager.getInstance().dismiss();
        FloatBallManager.getInstance().removeFloatBallView();
        stopQueueService();
        // Clearing this last makes a later ALLOC_GP message or poll result for the same queue stop
        // at the isQueueing guard.
        mIsQueueing = false;
        mQueueSuccess = true;
        mIsInGame = false;
    }

    /**
     * 处理WebSocket排队信息
     */
    private void handleWebSocketQueueInfo(GQWSBodyModel bodyModel) {
        ComLoggerUtils.getInstance().DShort(TAG, "WebSocket 排队顺序更新: " + bodyModel.getPosition());
        // SP is updated first, so the service refresh below reads the new position's level from
        // the saved entry.
        updateDatabasePositionFromWebSocket(bodyModel);
        long position = bodyModel.getPosition();
        // A null wait text becomes "" so the dialog and float ball never receive null.
        String waitStr = bodyModel.getWait_str() != null ? bodyModel.getWait_str() : "";
        QueueDialogManager.getInstance().updatePosition(position, waitStr);
        FloatBallManager.getInstance().updatePositionAndWaitTime(position, waitStr);
        ComLoggerUtils.getInstance().DShort(TAG, "已更新悬浮球位置");
        boolean hasForegroundPermission =
                GQPermissionManager.checkForegroundServicePermission(mAppContext);
        // This path never starts the service; it only refreshes one that is already running and
        // has an entry to read the level from.
        if (hasForegroundPermission) {
            GameQueueEntry queueEntry =
                    GameQueueSPHelper.getCurrentQueueEntry();
            GameQueueFlowServiceUtil serviceUtil = GameQueueFlowServiceUtil.getInstance();
            if (queueEntry != null && serviceUtil.isGameQueueServiceStatus()) {
                serviceUtil.updateGameQueueByPositionService(position, queueEntry.getGq_game_level());
                ComLoggerUtils.getInstance().DShort(TAG, "已更新通知服务（有前台服务权限且服务运行中）");
            }
        }
        ComLoggerUtils.getInstance().DShort(TAG, "位置和等待时间已更新到底部弹窗、悬浮球" + (hasForegroundPermission ? "、服务" : ""));
    }

    /**
     * 处理WebSocket排队消息
     */
    private void handleWebSocketQueueMessage(ComEventBusMessage<Object> eventBus) {
        ComLoggerUtils.getInstance().DShort(TAG, "收到WebSocket排队消息");
        // Messages whose outer or inner JSON does not parse are dropped before the method is
        // looked at.
        GQWSBodyModel bodyModel = parseWebSocketMessage(eventBus);
        if (bodyModel == null) return;
        String method = getWebSocketMethod(eventBus);
        // Only NOTIFY_QUEUE_INFO (position update) and ALLOC_GP (machine granted) are handled;
        // other methods are ignored.
        switch (method) {
            case "NOTIFY_QUEUE_INFO":
                ComLoggerUtils.getInstance().DShort(TAG, "NOTIFY_QUEUE_INFO 消息");
                handleWebSocketQueueInfo(bodyModel);
                break;
            case "ALLOC_GP":
                ComLoggerUtils.getInstance().DShort(TAG, "ALLOC_GP 消息");
                handleQueueSuccess(bodyModel);
                break;
        }
    }

    /**
     * 解析WebSocket消息体
     */
    private GQWSBodyModel parseWebSocketMessage(ComEventBusMessage<Object> eventBus) {
        // Parsing has two stages: the outer GQWSModel, then its body field, which is parsed again
        // as JSON into GQWSBodyModel. Any exception yields null.
        try {
            GQWSModel model = ComGsonUtils.GsonToBean(
                    eventBus.getMsg().toString(),
                    GQWSModel.class);
            if (model == null || model.getBody() == null) {
                ComLoggerUtils.getInstance().DShort(TAG, "WebSocket消息解析失败: model为空");
                return null;
            }
            GQWSBodyModel bodyModel = ComGsonUtils.GsonToBean(
                    model.getBody(),
                    GQWSBodyModel.class);
            if (bodyModel == null) {
                ComLoggerUtils.getInstance().DShort(TAG, "WebSocket消息体解析失败: bodyModel为空");
                return null;
            }
            return bodyModel;
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "WebSocket消息解析异常: " + e.getMessage());
            return null;
        }
    }

    private void saveGameQueueInfoToDatabase(GameQueueModel model) {
        ComLoggerUtils.getInstance().DShort(TAG, "保存游戏排队信息到SP: " + ComGsonUtils.GsonString(model));
        // The model is kept even when the save below bails out, so polling and cancel still have
        // its ids.
        mGameQueueModel = model;
        if (mAppContext == null || mGameQueueModel == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context或Model为空，无法保存到SP");
            return;
        }
        try {
            // 从SP获取游戏详情
            String gameInfoJson = GameQueueSPHelper.getGameInfo();
            // Needs the game-detail JSON stored in SP earlier. resetState writes "" there, so
            // after a reset nothing is saved until new details are stored.
            if (gameInfoJson == null || gameInfoJson.isEmpty()) {
                ComLoggerUtils.getInstance().DShort(TAG, "游戏详情信息为空，无法保存到SP");
                return;
            }
            GameQueueGameDetailsModel gameDetailsModel = ComGsonUtils.GsonToBean(
                    gameInfoJson, GameQueueGameDetailsModel.class);
            if (gameDetailsModel == null) {
                ComLoggerUtils.getInstance().DShort(TAG, "解析游戏详情信息失败");
                return;
            }
            // 计算游戏方向
            String gameDirection;
            // Width at least height gives "1" (landscape), otherwise "0". For example, 1920x1080
            // gives "1", 1080x1920 gives "0", and a square video gives "1".
            if (gameDetailsModel.getVideo_width() >= gameDetailsModel.getVideo_height()) {
                gameDirection = "1";
                ComLoggerUtils.getInstance().DShort("GameQueueNetManager", "游戏方向: 横屏");
            } else {
                gameDirection = "0";
                ComLoggerUtils.getInstance().DShort("GameQueueNetManager", "游戏方向: 竖屏");
            }
            // The cover is the first picture with position_type 2. If none has it, the first
            // picture's URL is used, and with no pictures the cover is "".
            String coverUrl = "";
            if (gameDetailsModel.getPics() != null && !gameDetailsModel.getPics().isEmpty()) {
                for (GameQueueGameDetailsModel.GamesPicsModel pic : gameDetailsModel.getPics()) {
                    if (pic != null && pic.getPosition_type() == 2) {
                        coverUrl = pic.getUrl();
                        break;
                    }
                }
                if (coverUrl.isEmpty() && !gameDetailsModel.getPics().isEmpty()) {
                    coverUrl = gameDetailsModel.getPics().get(0).getUrl();
                }
            }
            // Player, game, room, line level and fast type are packed into one entry. The position
            // is narrowed with intValue, and the fast-show data is stored as a JSON string.
            GameQueueEntry queueEntry = new GameQueueEntry(
                    String.valueOf(ComSPHelper.getSpComUserAccountId()),
                    mGameQueueModel.getGame_id().toString(),      // gq_game_id
                    gameDetailsModel.getName(),                   // gq_game_name
                    coverUrl,
                    mGameQueueModel.getPosition().intValue(),     // gq_game_position
                    mGameQueueModel.getWait_str(),                // gq_game_wait_str
                    gameDirection,                                // gq_game_attr
                    mGameQueueModel.getRoom_id(),                 // gq_game_room_id
                    mGameQueueModel.getLine_level(),              // gq_game_level
                    mGameQueueModel.getFast_type(),               // gq_game_fasttype
                    ComGsonUtils.GsonString(mGameQueueModel.getFast_show_num())  // gq_game_fastshow_url
            );
            // Replaces the current entry that the dialogs, service, reQueue and getGameDirection
            // read.
            GameQueueSPHelper.putCurrentQueueEntry(queueEntry);
            ComLoggerUtils.getInstance().DShort(TAG, "游戏排队信息已保存到SP");
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "保存游戏排队信息到SP失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the alert's other callback, when both of its type strings are non-null.
     */
    private void showMissQueueAlert() {
        ComLoggerUtils.getInstance().DShort(TAG, "显示错过排队时间弹窗");
        showQueueAlert("MISS_GAME_QUEUE",
                null);
    }

    /**
     * 显示排队成功倒计时弹窗（可复用方法）
     */
    private void showQueueCountdownDialog(long allocGpDuration, boolean isVideoWatch) {
        // isVideoWatch is true only for the quick queue (fast type 1), as computed in
        // handleQueueSuccess.
        GameQueueAlerModel alertModel = new GameQueueAlerModel(allocGpDuration, isVideoWatch);
        showQueueAlert("ENTRY_GAME_QUEUE", alertModel);
    }

    private void startQueueInternal(String gameId, int queueType) {
        ComLoggerUtils.getInstance().DShort(TAG, "悬浮窗权限检查通过，开始排队流程");
        // The queue type is not stored here; only startQueue records it, for the permission
        // detour.
        mCurrentGameId = gameId;
        // Unregistering before registering lets every start path call this repeatedly while
        // keeping a single EventBus subscription for WebSocket messages.
        ComEventBusUtils.newInstance().unregister(this);
        ComEventBusUtils.newInstance().register(this);
        ComLoggerUtils.getInstance().DShort(TAG, "开始获取游戏详情: gameId=" + gameId + ", queueType=" + queueType);
        // The detail reply is delivered to mGameQueueCallback, so onGameQueueStart is where
        // queueing actually begins.
        GameQueueNetManager.actionGetGameDetail(
                gameId,
                queueType,
                mGameQueueCallback
        );
        ComLoggerUtils.getInstance().DShort(TAG, "游戏详情请求已发送，等待回调");
    }

    private void startQueuePolling() {
        if (mGQTimerUtils == null)
            mGQTimerUtils = new GQTimerUtils();
        ComLoggerUtils.getInstance().DShort(TAG, "开始排队轮询，间隔15秒");
        // The first check comes 15000 ms after the start, then every 15000 ms, and each tick
        // re-queries this queue through checkGameQueueByGame.
        mGQTimerUtils.interval(15000L, 15000L, new GQTimerUtils.IRxNext() {
            @Override
            public void doNext() {
                checkGameQueueByGame();
            }
        });
    }

    /**
     * 从SP获取参数启动排队服务
     */
    private void startQueueServiceFromSP(int queueType) {
        ComLoggerUtils.getInstance().DShort(TAG, "启动排队服务，从数据库获取参数");
        // The argument comes from updateGameQueueByGameService, which passes the model's line
        // level. The service reads the rest of its data from the SP entry.
        GameQueueFlowServiceUtil.getInstance().startGameQueueService(queueType, true);
        ComLoggerUtils.getInstance().DShort(TAG, "排队服务启动请求已发送");
    }

    /**
     * 停止排队轮询
     */
    private void stopQueuePolling() {
        // Safe to call when no timer exists. Nulling the timer makes the next startQueuePolling
        // build a fresh one.
        if (mGQTimerUtils != null) {
            ComLoggerUtils.getInstance().DShort(TAG, "停止排队轮询");
            mGQTimerUtils.cancle();
            mGQTimerUtils = null;
        }
    }

    /**
     * HTTP counterpart of updateDatabasePositionFromWebSocket. It writes the position into SP,
     * then updates the dialog and float ball, then the external listener. A null model or context
     * does nothing.
     */
    private void updateDatabasePosition(GameQueueModel model) {
        if (mAppContext == null || model == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context或Model为空，无法更新SP位置");
            return;
        }
        try {
            String gameId = model.getGame_id().toString();
            // The position is read as int and widened to long for SP and UI, then cast back to int
            // for the listener.
            long position = model.getPosition().intValue();
            String waitStr = model.getWait_str() != null ? model.getWait_str() : "";
            int lineLevel = model.getLine_level();
            int fastType = model.getFast_type();
            ComLoggerUtils.getInstance().DShort(TAG,
                    "更新SP排队位置: gameId=" + gameId + ", position=" + position + ", level=" + lineLevel + ", fastType=" + fastType);

            // 只更新排队相关字段（position, waitStr, level, fastType）
            GameQueueSPHelper.updateQueuePosition(gameId, position,
                    waitStr, lineLevel, fastType);

            QueueDialogManager.getInstance().updatePosition(position, waitStr);
            FloatBallManager.getInstance().updatePositionAndWaitTime(position, waitStr);
            ComLoggerUtils.getInstance().DShort(TAG, "已更新悬浮球位置");
            updateQueuePosition((int) position);
            ComLoggerUtils.getInstance().DShort(TAG, "SP排队位置更新完成");
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "更新SP排队位置失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从WebSocket更新SP排队位置
     */
    private void updateDatabasePositionFromWebSocket(GQWSBodyModel bodyModel) {
        // The WebSocket body supplies only position and wait text. Game id, level and fast type
        // are reused from the saved entry, so nothing is written if no entry exists.
        if (mAppContext == null || bodyModel == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context或BodyModel为空，无法更新SP位置");
            return;
        }
        try {
            GameQueueEntry queueEntry = GameQueueSPHelper.getCurrentQueueEntry();
            if (queueEntry == null) {
                ComLoggerUtils.getInstance().DShort(TAG, "SP中没有排队信息，无法更新位置");
                return;
            }

            String gameId = queueEntry.getGq_game_id();
            long position = bodyModel.getPosition();
            String waitStr = bodyModel.getWait_str() != null ? bodyModel.getWait_str() : "";
            int lineLevel = queueEntry.getGq_game_level();
            int fastType = queueEntry.getGq_game_fasttype();

            ComLoggerUtils.getInstance().DShort(TAG,
                    "从WebSocket更新SP排队位置: gameId=" + gameId + ", position=" + position + ", level=" + lineLevel + ", fastType=" + fastType);

            // 只更新排队相关字段（position, waitStr, level, fastType）
            GameQueueSPHelper.updateQueuePosition(gameId, position, waitStr, lineLevel, fastType);

            updateQueuePosition((int) position);
            ComLoggerUtils.getInstance().DShort(TAG, "从WebSocket更新SP排队位置完成");
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "从WebSocket更新SP排队位置失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called on queue start only while still queueing. It stores the position and starts the
     * notification service if permission exists and the service is not already running.
     */
    private void updateGameQueueByGameService(GameQueueModel model) {
        ComLoggerUtils.getInstance().DShort(TAG, "更新排队服务—updateGameQueueByGameService: " + model);
        updateDatabasePosition(model);
        boolean hasForegroundPermission =
                GQPermissionManager.checkForegroundServicePermission(mAppContext);
        ComLoggerUtils.getInstance().DShort(TAG, "权限检查结果 - 前台服务权限: " + hasForegroundPermission);
        if (hasForegroundPermission) {
            GameQueueFlowServiceUtil serviceUtil = GameQueueFlowServiceUtil.getInstance();
            if (serviceUtil.isGameQueueServiceStatus()) {
                ComLoggerUtils.getInstance().DShort(TAG, "前台服务已运行，位置和等待时间已在updateDatabasePosition中更新");
            } else {
                ComLoggerUtils.getInstance().DShort(TAG, "有前台服务权限，启动排队服务");
                startQueueServiceFromSP(model.getLine_level());
            }
        } else {
            ComLoggerUtils.getInstance().DShort(TAG, "没有前台服务权限，无法启动前台服务");
        }
    }

    /**
     * Converts a null position to 0 before handing it to the listener.
     */
    private void updateQueuePosition(Integer position) {
        if (mCallback != null) {
            mCallback.onQueuePositionUpdate(position != null ? position : 0);
        }
    }

    public void actionCheckUserGameQueue() {
        // Skipped while a queue is active, so an in-progress queue is not re-read from the server.
        if (isQueueing()) {
            ComLoggerUtils.getInstance().DShort(TAG, "正在排队，无需检查");
            return;
        }
        ComLoggerUtils.getInstance().DShort(TAG, "检查用户排队情况");
        GameQueueNetManager.actionCheckUserGameQueue(new GameQueueCallback() {

            @Override
            public void onGameQueueStart(GameQueueModel model) {
                // 检查用户排队返回继续排队，复用排队开始的逻辑（记录排队状态与排队信息）
                mCurrentGameId = String.valueOf(model.getGame_id());
                ComEventBusUtils.newInstance().unregister(GameQueueManager.this);
                ComEventBusUtils.newInstance().register(GameQueueManager.this);
                mGameQueueCallback.onGameQueueStart(model);
            }

            @Override
            public void onGameQueueResult(GameQueueModel model) {
                // 检查用户排队情况不需要处理此回调
            }

            @Override
            public void onGameQueueFail(int errorCode, String errorMsg) {
                // A failed lookup clears all local queue state and UI, including the stored
                // game-detail JSON.
                resetState("查询排队情况失败" + errorMsg);
            }
        });
    }

    public void cancelQueue() {
        // Only an active queue can be cancelled; otherwise this returns without a request or
        // callback.
        if (!mIsQueueing) {
            ComLoggerUtils.getInstance().DShort(TAG, "没有排队，不需要取消排队");
            return;
        }
        ComLoggerUtils.getInstance().DShort(TAG, "取消排队，设置正在排队标识为false");
        mIsQueueing = false;
        mCurrentGameId = "";
        mQueueSuccess = false;
        // Local state and UI are cleared before the server answers. The request still uses
        // mGameQueueModel's room id, because resetState does not clear that model.
        resetState("取消排队");
        GameQueueNetManager.actionCancleGameQueueByGame(
                mGameQueueModel != null ? mGameQueueModel.getRoom_id() : null,
                new GameQueueApiCallback() {
                    @Override
                    public void onSuccess(@NotNull String code, @NotNull ComBaseResponse response) {
                        ComLoggerUtils.getInstance().DShort(TAG, "取消排队成功");
                        if (mCallback != null) {
                            mCallback.onQueueCancelled();
                        }
                    }

                    @Override
                    public void onFail(@NotNull String code, @Nullable String errorMsg) {
                        ComLoggerUtils.getInstance().DShort(TAG, "取消排队失败: " + errorMsg);
                    }
                });
    }

    public void changeGame(String gameId, int queueType) {
        ComLoggerUtils.getInstance().DShort(TAG, "切换游戏: gameId=" + gameId + ", queueType=" + queueType);
        // With no current game, this goes through startQueue, which includes the permission check.
        if (mCurrentGameId.isEmpty()) {
            ComLoggerUtils.getInstance().DShort(TAG, "当前没有正在排队的游戏，直接开始排队");
            startQueue(gameId, queueType);
            return;
        }
        if (mCurrentGameId.equals(gameId)) {
            ComLoggerUtils.getInstance().DShort(TAG, "正在排队相同的游戏，无需切换");
            return;
        }
        ComLoggerUtils.getInstance().DShort(TAG, "从游戏 " + mCurrentGameId + " 切换到游戏 " + gameId);
        // A switch cancels first and then calls startQueueInternal directly, skipping startQueue's
        // permission check.
        cancelQueue();
        startQueueInternal(gameId, queueType);
    }

    public void changeGameQueue(String nextGameId, int nextQueueType, String gameName) {
        ComLoggerUtils.getInstance()
                .DShort(TAG, "切换游戏排队，显示确认弹窗: gameId=" + nextGameId + ", queueType=" + nextQueueType + ", gameName=" + gameName);
        // The target is kept until the user answers the CHANGE_GAME_QUEUE alert, where confirming
        // passes it to changeGame.
        mTargetGameId = nextGameId;
        mTargetQueueType = nextQueueType;
        showQueueAlert("CHANGE_GAME_QUEUE",
                new GameQueueAlerModel(gameName));
    }

    public String getCurrentGameId() {
        return mCurrentGameId;
    }

    /**
     * Returns the saved entry's orientation ("1" landscape, "0" portrait), or null when no entry
     * is stored.
     */
    public String getGameDirection() {
        GameQueueEntry queueEntry = GameQueueSPHelper.getCurrentQueueEntry();
        if (queueEntry == null) {
            ComLoggerUtils.getInstance().DShort("tag_gq_service", "SP中没有排队信息，无法准备Intent");
            return null;
        }
        return queueEntry.getGq_game_attr();
    }

    public GameQueueModel getGameQueueModel() {
        return mGameQueueModel;
    }

    /**
     * EventBus delivers these on the main thread. Only the main-line tag changes queue state;
     * connect and user-exit events are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGameQueueEvents(ComEventBusMessage<Object> eventBus) {
        String tag = eventBus.getStrEventTag();
        // 处理WebSocket消息
        switch (tag) {
            case "WEBSOCKET_MAIN_LINE_TAG":
                ComLoggerUtils.getInstance().DShort(TAG, "WebSocket 排队信息");
                handleWebSocketQueueMessage(eventBus);
                break;
            case "WEBSOCKET_CONNECT_USER_TAG":
                ComLoggerUtils.getInstance().DShort(TAG, "WebSocket 连接成功");
                break;
            case "WEBSOCKET_USER_EXITE_TAG":
                ComLoggerUtils.getInstance().DShort(TAG, "WebSocket 用户下线");
                break;
        }
    }

    public void init(Context context) {
        // Keeps the application context so the singleton holds no Activity. Lifecycle tracking is
        // set up only when that context is the Application.
        mAppContext = context.getApplicationContext();
        if (mAppContext instanceof Application) {
            ActivityManager.INSTANCE.initialize((Application) mAppContext);
            ActivityManager.INSTANCE.registerLifecycleListener(this);
        }
        QueueDialogManager.getInstance().init(mAppContext);
        FloatBallManager.getInstance().init(mAppContext);
        ComLoggerUtils.getInstance().DShort(TAG, "排队管理器已初始化");
    }

    public boolean isQueueing() {
        return mIsQueueing;
    }

    /**
     * Activity 生命周期回调实现
     */
    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        ComLoggerUtils.getInstance().DShort(TAG, "onActivityResumed 当前Activity: " + activity.getClass().getSimpleName());
        // Returning from the permission request resumes an Activity. The permission is checked
        // once here, and the pending type is cleared whether it was granted or not, so a refusal
        // ends the attempt.
        if (mPendingPermissionType != PENDING_PERMISSION_NONE) {
            ComLoggerUtils.getInstance().DShort(TAG, "检查权限申请状态，类型: " + mPendingPermissionType);
            if (mPendingPermissionType == PENDING_FOREGROUND_SERVICE_PERMISSION) {
                ComLoggerUtils.getInstance().DShort(TAG, "onActivityResumed 处理前台服务权限申请");
                boolean hasPermission = GQPermissionManager.checkForegroundServicePermission(
                        mAppContext);
                if (hasPermission) {
                    ComLoggerUtils.getInstance().DShort(TAG, "前台服务权限已授予，继续排队流程");
                    // Uses the game id and queue type that startQueue stored before requesting the
                    // permission.
                    startQueueInternal(mCurrentGameId, mCurrentQueueType);
                } else {
                    ComLoggerUtils.getInstance().DShort(TAG, "前台服务权限未授予，排队流程无法继续");
                }
                mPendingPermissionType = PENDING_PERMISSION_NONE;
            }
        }
        // On every resume during a queue, the float ball is shown unless the bottom dialog is
        // already visible.
        if (mIsQueueing && !QueueDialogManager.getInstance().isShowing()) {
            ComLoggerUtils.getInstance().DShort(TAG, "应用回到前台，显示悬浮球");
            FloatBallManager.getInstance().showFloatBallView();
        }
    }

    public void onGetPremiumClick() {
        if (mCallback != null) {
            mCallback.onGetPremiumClick();
        }
    }

    /**
     * 重置所有状态
     */
    public void resetState(String tag) {
        ComLoggerUtils.getInstance().DShort(TAG, "清空排队信息" + tag);
        // Emptying the stored game details blocks saveGameQueueInfoToDatabase until new details
        // arrive. The current queue entry is left in place, and reQueue reads it.
        GameQueueSPHelper.putGameInfo("");
        mCurrentGameId = "";
        mCurrentQueueType = 0;
        mTargetGameId = "";
        mTargetQueueType = 0;
        mIsQueueing = false;
        mQueueSuccess = false;
        mIsInGame = false;
        stopQueuePolling();
        QueueDialogManager.getInstance().dismiss();
        FloatBallManager.getInstance().removeFloatBallView();
        stopQueueService();
    }

    public void reQueue() {
        // Restarts from the saved entry, reusing its fast type as the queue type. Like
        // reQueue(String, int), it bypasses startQueue's same-game and permission checks.
        ComLoggerUtils.getInstance().DShort(TAG, "开始重新排队");
        GameQueueEntry queueEntry = GameQueueSPHelper
                .getCurrentQueueEntry();
        if (queueEntry == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "没有找到上次排队信息，无法重新排队");
            if (mCallback != null) {
                // A missing entry is reported to the listener as error -1 with a localized
                // message.
                mCallback.onQueueFailed(-1, ComBaseUtils.getString(R.string.gq_error_no_last_queue_info));
            }
            return;
        }
        String gameId = queueEntry.getGq_game_id();
        int queueType = queueEntry.getGq_game_fasttype();
        ComLoggerUtils.getInstance()
                .DShort(TAG,
                        "使用上次排队信息重新排队: gameId=" + gameId + ", queueType=" + queueType);
        mQueueSuccess = false;
        startQueueInternal(gameId, queueType);
    }

    public void reQueue(String gameId, int queueType) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始重新排队: gameId=" + gameId + ", queueType=" + queueType);
        // The previous result flag is cleared before the new queue begins.
        mQueueSuccess = false;
        startQueueInternal(gameId, queueType);
    }

    public void setCallback(GameQueueManagerCallback callback) {
        // Replaces any earlier listener; passing null silences all notifications.
        mCallback = callback;
    }

    public void showQueueAlert(String showType, GameQueueAlerModel model) {
        // The alerts need a live Activity. With none current, the alert and its follow-up actions
        // are dropped.
        Activity currentActivity = ActivityManager.INSTANCE.getCurrentActivity();
        if (currentActivity == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Activity Context为空，无法显示排队弹窗");
            return;
        }
        ComLoggerUtils.getInstance().DShort(TAG, "显示排队弹窗: type=" + showType);
        // 调用对话框管理器显示对应类型的弹窗
        GameQueueAlertDialogManager.getInstance().showGameQueueAlertByType(
                currentActivity,
                showType,
                model,
                new GameQueueAlertCallback() {

                    @Override
                    public void gameQueueAlertViewCallback(String type, int clickType) {
                        ComLoggerUtils.getInstance()
                                .DShort(TAG, "弹窗操作回调: type=" + type + ", position=" + clickType);
                        if ("ENTRY_GAME_QUEUE".equals(type)) {
                            // In every alert type, -1 means cancel and 0 means confirm; other
                            // click values do nothing.
                            if (clickType == -1) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户取消");
                            } else if (clickType == 0){
                                ComLoggerUtils.getInstance().DShort(TAG, "用户确认，进入游戏");
                                if (mCallback != null) {
                                    mCallback.enterGame();
                                } else {
                                    ComLoggerUtils.getInstance().DShort(TAG, "回调接口为空，无法进入游戏");
                                }
                            }
                        } else if ("EXIT_GAME_QUEUE".equals(type)) {
                            if (clickType == -1) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户取消退出排队");
                                // Backing out of the exit prompt brings the bottom queue dialog
                                // back.
                                QueueDialogManager.getInstance().showIfNeeded("EXIT_GAME_QUEUE");
                            } else if (clickType == 0){
                                ComLoggerUtils.getInstance().DShort(TAG, "用户确认退出排队");
                                cancelQueue();
                            }
                        } else if ("MISS_GAME_QUEUE".equals(type)) {
                            ComLoggerUtils.getInstance().DShort(TAG, "处理错过排队时间");
                            if (clickType == -1) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户取消");
                            } else if (clickType == 0){
                                ComLoggerUtils.getInstance().DShort(TAG, "用户确认重新排队");
                                // The queue is restarted before the listener hears onReQueue, so
                                // the host sees the new queue already under way.
                                reQueue();
                                if (mCallback != null) {
                                    mCallback.onReQueue();
                                } else {
                                    ComLoggerUtils.getInstance().DShort(TAG, "回调接口为空，无法通知重新排队");
                                }
                            }
                        } else if ("TIMEOUT_GAME_QUEUE".equals(type)) {
                            if (clickType == -1) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户取消");
                            } else if (clickType == 0){
                                ComLoggerUtils.getInstance().DShort(TAG, "用户确认重新排队");
                                reQueue();
                            }
                        } else if ("CHANGE_GAME_QUEUE".equals(type)) {
                            if (clickType == -1) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户取消切换游戏");
                            } else if (clickType == 0) {
                                ComLoggerUtils.getInstance().DShort(TAG, "用户确认切换游戏");
                                // The target is cleared after switching so a repeated confirm
                                // cannot switch again; an empty target means no switch is pending.
                                if (!mTargetGameId.isEmpty()) {
                                    changeGame(mTargetGameId, mTargetQueueType);
                                    mTargetGameId = "";
                                    mTargetQueueType = 0;
                                } else {
                                    ComLoggerUtils.getInstance().DShort(TAG, "没有目标游戏ID，无法切换");
                                }
                            }
                        }
                    }

                    @Override
                    public void gameQueueAlertOtherCallback(String orType, String desType) {
                        ComLoggerUtils.getInstance()
                                .DShort(TAG, "弹窗其他回调: orType=" + orType + ", desType=" + desType);
                        // orType和desType都有值时显示错过排队弹窗
                        if (orType != null && desType != null) {
                            showMissQueueAlert();
                        }
                    }
                });

    }

    public void startQueue(String gameId, int queueType) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始排队: gameId=" + gameId + ", queueType=" + queueType);
        // The decision order is as follows. The same game while queueing does nothing. A different
        // game while queueing asks for confirmation first. Otherwise the permission check decides
        // whether to start now or after the next resume.
        if (!mCurrentGameId.isEmpty()
                && mCurrentGameId.equals(gameId)
                && mIsQueueing) {
            ComLoggerUtils.getInstance().DShort(TAG, "正在排队相同的游戏，无需重新排队: gameId=" + gameId);
            return;
        }
        if (!mCurrentGameId.isEmpty()
                && !mCurrentGameId.equals(gameId)
                && mIsQueueing) {
            ComLoggerUtils.getInstance().DShort(TAG, "正在排队不同游戏，显示切换游戏确认弹窗: " + mCurrentGameId + " -> " + gameId);
            // No game name is known here, so the confirmation text is built from the id.
            changeGameQueue(gameId, queueType, "游戏ID: " + gameId);
            return;
        }
        Activity currentActivity = ActivityManager.INSTANCE.getCurrentActivity();
        boolean hasForegroundPermission =
                GQPermissionManager.checkForegroundServicePermission(mAppContext);
        // Without permission but with a current Activity, the request is deferred to
        // onActivityResumed. If there is no Activity, the queue starts at once even without
        // permission.
        if (!hasForegroundPermission && currentActivity != null) {
            ComLoggerUtils.getInstance().DShort(TAG, "没有前台服务权限，申请权限");
            mPendingPermissionType = PENDING_FOREGROUND_SERVICE_PERMISSION;
            mCurrentGameId = gameId;
            mCurrentQueueType = queueType;
            GQPermissionManager.applyForegroundServicePermission(mAppContext, currentActivity);
        } else {
            startQueueInternal(gameId, queueType);
        }
    }

    public void stopQueueService() {
        ComLoggerUtils.getInstance().DShort(TAG, "停止排队服务");
        // Called by every teardown path, whether or not the service was started.
        GameQueueFlowServiceUtil.getInstance().stopGameQueueService();
    }

    /**
     * Host-side listener for queue outcomes, position changes and the user's choices in the queue
     * alerts.
     */
    public interface GameQueueManagerCallback {

        void onQueueSuccess(long allocGpDuration);

        void onQueueFailed(int errorCode, String errorMsg);

        void onQueuePositionUpdate(int newPosition);

        void onQueueCancelled();

        void onGetPremiumClick();

        void onReQueue();

        void enterGame();
    }
}
