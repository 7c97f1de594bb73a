/*
 * Runs the cloud-game queue as a chain of asynchronous GameQueueLoader requests, where each
 * success callback starts the next step: game details, then game save status, then queue config,
 * then the queue application. The chain ends in onGameQueueStart, or in onGameQueueFail with code
 * 0 at the first step that fails. Along the way, game details and queue config are cached as JSON
 * through GameQueueSPHelper. The config's speed-up entries become the fast_show_num list that the
 * apply step attaches to the returned queue model. Separate static methods cancel a queue, poll
 * its position, check the queue result or the user's existing queue, and fetch game details alone.
 */
package com.lorranex.cloudgame.gamequeue.manager;

import androidx.annotation.NonNull;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.network.response.ComBaseResponse;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueCallback;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueCheckUserStatusCallback;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueDetailsCallback;
import com.lorranex.cloudgame.gamequeue.callback.GameQueueFinishCallback;
import com.lorranex.cloudgame.gamequeue.net.GameQueueApiCallback;
import com.lorranex.cloudgame.gamequeue.net.GameQueueLoader;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueConfigModel;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueFastNum;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueGameDetailsModel;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueSpeedUpType;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueGameDetailsResponse;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueQueueConfigResponse;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueResponse;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameQueueNetManager {

    private static final String TAG = "GameQueueNetManager";

    /**
     * Last step of the chain started by actionGetGameDetail, reached from actionRequeGameQueue. It
     * can also be called directly with a prepared fast_show_num list. The list is only used to
     * fill in the response model and is never sent to the server.
     */
    public static void applyGameQueue(String gameId, int fast_type, ArrayList<GameQueueFastNum> fast_show_num, GameQueueCallback statusCallback) {
        actionApplyGameQueue(gameId, fast_type, fast_show_num, statusCallback);
    }

    /***
     * 申请排队
     * */
    private static void actionApplyGameQueue(String gameId, int fast_type, List<GameQueueFastNum> fast_show_num, GameQueueCallback statusCallback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始申请游戏排队: gameId=" + gameId + ", fast_type=" + fast_type);
        
        // Only gameId and fast_type go into the request. fast_show_num stays in this closure until
        // the response arrives.
        GameQueueLoader.INSTANCE.actionRequestQueueV2(gameId, fast_type, new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse response) {
                ComLoggerUtils.getInstance().DShort(TAG, "申请游戏排队请求成功: gameId=" + gameId);
                GameQueueResponse applyQueueResponse =  (GameQueueResponse) response;
                if (applyQueueResponse != null) {
                    GameQueueModel model = applyQueueResponse.getData();
                    // If the response has no data, the chain ends through onGameQueueFail.
                    // If statusCallback is null, this is only logged.
                    if (model != null && statusCallback != null) {
                        // The server's own fast_show_num wins when present. The locally built list
                        // is only a fallback. For example, a config with entries (fast_type 1, num
                        // 5) and (fast_type 2, num 0) fills in those two pairs when the response
                        // model has none.
                        if (model.getFast_show_num() == null) {
                            model.setFast_show_num(fast_show_num);
                        }

                        ComLoggerUtils.getInstance().DShort(TAG, "排队申请成功，开始排队流程");
                        // Success is reported only through onGameQueueStart, carrying the model
                        // returned by the server rather than any locally built object.
                        statusCallback.onGameQueueStart(model);
                    } else {
                        ComLoggerUtils.getInstance().DShort(TAG, ComBaseUtils.getString(R.string.gq_error_queue_apply_response) + ": model=" + (model != null ? "有数据" : "null"));
                        if (statusCallback != null) {
                            statusCallback.onGameQueueFail(0, ComBaseUtils.getString(R.string.gq_error_queue_apply_response));
                        }
                    }
                } else {
                    // Reached when the cast response is null. The same resource string is used for
                    // both the log and the failure message.
                    ComLoggerUtils.getInstance().DShort(TAG, ComBaseUtils.getString(R.string.gq_error_queue_apply_empty));
                    if (statusCallback != null) {
                        statusCallback.onGameQueueFail(0, ComBaseUtils.getString(R.string.gq_error_queue_apply_empty));
                    }
                }
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "申请游戏排队请求失败: gameId=" + gameId + ", error=" + msg);
                if (statusCallback != null) {
                    // Transport or server failures pass the loader's message through unchanged.
                    // The code is always 0, so callers cannot tell this failure apart from the two
                    // response-shape failures above by code.
                    statusCallback.onGameQueueFail(0, msg);
                }
            }
        });
    }

    /***
     * 取消排队
     * */
    public static void actionCancleGameQueueByGame(String room_id, GameQueueApiCallback callback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始取消排队: roomId=" + room_id);
        // Both outcomes are forwarded to callback with no null check, so callers must pass a
        // non-null callback. The response is not inspected here.
        GameQueueLoader.INSTANCE.cancleGameQueue(room_id, new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "取消排队请求成功: roomId=" + room_id);
                callback.onSuccess(tag, data);
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "取消排队请求失败: roomId=" + room_id + ", error=" + msg);
                callback.onFail(code, msg);
            }
        });
    }

    /***
     * 校验排队结果
     * */
    public static void actionCheckFinishGameQueue(String roomId, String pollId, GameQueueFinishCallback callback) {
        // roomId and pollId fill the loader's first two parameters, the same slots that
        // actionCheckGameQueueByGameV2 fills with gameId and roomId. Both methods pass the same
        // "2.0" literal.
        GameQueueLoader.INSTANCE.checkGameQueueByGameV2(roomId, pollId, "2.0", new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse response) {
                if (response != null) {
                    GameQueueResponse checkQueueResultResponse =  (GameQueueResponse) response;
                    GameQueueModel model = checkQueueResultResponse.getData();
                    // The callback fires only for a response whose model has a nonzero game id. A
                    // null model or a game id of 0 produces no callback at all.
                    if (callback != null &&  model != null && model.getGame_id() != 0) {
                        callback.checkGameQueueFinishCallback(checkQueueResultResponse.getData());
                    }
                }
            }

            // Failures are dropped here, so a caller waiting on checkGameQueueFinishCallback gets
            // nothing when the request fails.
            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
            }
        });
    }

    /***
     * 轮询排队状态
     * */
    public static void actionCheckGameQueueByGameV2(String gameId, String roomId, GameQueueCallback callback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始查询游戏排队情况: gameId=" + gameId + ", roomId=" + roomId);
        GameQueueLoader.INSTANCE.checkGameQueueByGameV2(gameId, roomId, "2.0", new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "查询游戏排队情况请求成功: gameId=" + gameId + ", roomId=" + roomId);
                GameQueueModel model = null;
                GameQueueResponse baseResult = (GameQueueResponse) data;
                if (callback != null) {
                    // A null callback means the response is read only for logging. The model is
                    // not read and nothing further happens.
                    model = baseResult.getData();
                    if (model != null) {
                        ComLoggerUtils.getInstance().DShort(TAG, "排队情况: position=" + model.getPosition() + ", can_alloc_gp=" + model.getCan_alloc_gp());
                        // onGameQueueResult is the polling outcome, unlike onGameQueueStart, which
                        // the apply and user-check paths use.
                        callback.onGameQueueResult(model);
                    } else {
                        // the server answered with an error (e.g. the queue no longer exists)
                        callback.onGameQueueFail(0, baseResult.detail);
                    }
                }
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "查询游戏排队情况请求失败: gameId=" + gameId + ", roomId=" + roomId + ", error=" + msg);
                // Unlike onSuccess, this path does not check callback for null.
                callback.onGameQueueFail(0, msg);
            }
        });
    }


    /**
     * 用户排队检查
     *
     * @param callback
     */
    public static void actionCheckUserGameQueue(GameQueueCallback callback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始检查用户游戏排队信息");
        
        GameQueueLoader.INSTANCE.checkUserGameQueueV2(new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "检查用户游戏排队信息请求成功");
                GameQueueResponse baseResult = (GameQueueResponse) data;
                if (callback != null) {
                    GameQueueModel model = baseResult.getData();
                    if (model != null) {
                        ComLoggerUtils.getInstance().DShort(TAG, "用户排队信息: gameId=" + model.getGame_id() + ", position=" + model.getPosition());
                    }
                    // onGameQueueStart is called even when model is null, so the callback must
                    // handle a null model here. This differs from actionApplyGameQueue, which
                    // turns a null model into onGameQueueFail.
                    callback.onGameQueueStart(model);
                }
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "检查用户游戏排队信息请求失败: error=" + msg);
                // callback is used without a null check on this path.
                callback.onGameQueueFail(0, msg);
            }
        });
    }


    /**
     * 查询用户游戏排队配置信息
     * 返回 加速类型以及加速类型对应的 排队显示人数
     */
    private static void actionCheckUserGameQueueConfig(String gameId, GameQueueModel model, final GameQueueCheckUserStatusCallback callback) {
        // Shares the config request with actionRequeGameQueue, but the outcome is reported through
        // GameQueueCheckUserStatusCallback instead of continuing to an apply step.
        GameQueueLoader.INSTANCE.actionRequestQueueConfig(gameId, new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NonNull String tag, @NonNull ComBaseResponse data) {
                GameQueueQueueConfigResponse baseResult = (GameQueueQueueConfigResponse) data;
                GameQueueConfigModel configModel = baseResult.getData();
                if (configModel != null) {
                    ComLoggerUtils.getInstance().DShort("tag_gq_new_params","--check---user--config---:" + ComGsonUtils.GsonString(configModel));
                    // The whole config model is stored as JSON, replacing whatever was cached
                    // before.
                    GameQueueSPHelper.putGameQueueConfig(ComGsonUtils.GsonString(configModel));
                    // The callback receives the model passed in by the caller, not the config.
                    // Null is passed whenever the config is missing or the request fails.
                    callback.checkUserGameQueueCallback(model);
                } else {
                    callback.checkUserGameQueueCallback(null);
                }
            }

            @Override
            public void onFail(@NonNull String code, @Nullable String msg) {
                // On failure the cached config is overwritten with an empty string, so the value
                // stored for a previous request does not remain.
                GameQueueSPHelper.putGameQueueConfig("");
                callback.checkUserGameQueueCallback(null);
            }
        });

    }


    /**
     * 查询游戏信息
     *
     * @param gameId
     */
    public static void actionGameQueueGameDetail(String gameId, GameQueueDetailsCallback callback) {
        // Integer.parseInt throws NumberFormatException for a gameId that is not a decimal
        // integer. That happens synchronously, before any request is made.
        GameQueueLoader.INSTANCE.getGameDetails(Integer.parseInt(gameId), new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                GameQueueGameDetailsResponse baseResult = (GameQueueGameDetailsResponse) data;
                // Caching and a successful callback both require code 0 and data. Anything else is
                // reported to the callback as a failure.
                if (baseResult.code == 0 && baseResult.getData() != null) {
                    GameQueueSPHelper.putGameInfo(ComGsonUtils.GsonString(baseResult.getData()));
                }
                // This repeats the caching condition. So a response is cached and reported as a
                // success exactly when code is 0 and data is present.
                if (callback != null && baseResult.code == 0 && baseResult.getData() != null) {
                    callback.gameQueueDetailCallback(true, baseResult.getData());
                } else {
                    if (callback != null) {
                        // Every non-success outcome reaches the callback as (false, null), whether
                        // the cause was a bad code, missing data or a failed request.
                        callback.gameQueueDetailCallback(false,null);
                    }
                }
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                if (callback != null) {
                    callback.gameQueueDetailCallback(false,null);
                }
            }

        });
    }


    /**
     * 获取游戏详情
     *
     * @param gameId
     */
    public static void actionGetGameDetail(String gameId, int fast_type, GameQueueCallback statusCallback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始获取游戏详情: gameId=" + gameId + ", fast_type=" + fast_type);
        
        // This is the entry point of the full queue chain. fast_type and statusCallback are passed
        // unchanged to every later step.
        GameQueueLoader.INSTANCE.getGameDetails(Integer.parseInt(gameId), new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "游戏详情请求成功: gameId=" + gameId);
                GameQueueGameDetailsResponse baseResult = (GameQueueGameDetailsResponse) data;
                // The chain moves on only when code is 0 and data is present. Any other response
                // stops here with a fixed resource message instead of the server's.
                if (baseResult != null && baseResult.code == 0 && baseResult.getData() != null) {
                    GameQueueGameDetailsModel model = baseResult.getData();

                    GameQueueSPHelper.putGameInfo(ComGsonUtils.GsonString(baseResult.getData()));
                    ComLoggerUtils.getInstance().DShort(TAG, "游戏详情已缓存");

                    // 请求成功 才能到这里面来
                    // 获取游戏存档信息
                    ComLoggerUtils.getInstance().DShort(TAG, "开始获取游戏存档信息");
                    // actionGetGameStatusEntry only forwards to actionGetGameStatus, so the next
                    // request is the save-status call.
                    actionGetGameStatusEntry(gameId, fast_type, statusCallback);
                } else {
                    ComLoggerUtils.getInstance().DShort(TAG, "游戏详情响应异常: response=" + (baseResult != null ? "code=" + baseResult.code : "null"));
                    if (statusCallback != null) {
                        statusCallback.onGameQueueFail(0, ComBaseUtils.getString(R.string.gq_error_game_detail_response));
                    }
                }
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "游戏详情请求失败: gameId=" + gameId + ", error=" + msg);
                if (statusCallback != null) {
                    statusCallback.onGameQueueFail(0, msg);
                }
            }
        });
    }

    /**
     * Public wrapper that lets callers start the chain at the save-status step, skipping game
     * details.
     */
    public static void actionGetGameStatusEntry(String gameId, int fast_type, GameQueueCallback callback) {
        actionGetGameStatus(gameId, fast_type, callback);
    }


    /**
     * Picks the picture whose position_type is 2, and falls back to the first picture's url. It
     * returns an empty string for a null or empty list, a null url, or any exception. Example:
     * [type 1 "a", type 2 "b"] gives "b", while [type 1 "a", type 3 "c"] gives "a".
     */
    private static String getGameIconFromPics(List<GameQueueGameDetailsModel.GamesPicsModel> pics) {
        try {
            if (pics == null || pics.isEmpty()) {
                ComLoggerUtils.getInstance().DShort(TAG, ComBaseUtils.getString(R.string.gq_error_game_pics_empty));
                return "";
            }

            ComLoggerUtils.getInstance().DShort(TAG, "开始筛选游戏图标，图片数量: " + pics.size());

            // Iterate through all elements to find position_type == 2
            for (GameQueueGameDetailsModel.GamesPicsModel pic : pics) {
                // Null entries are skipped. Only the first match in list order is returned.
                if (pic != null && pic.getPosition_type() == 2) {
                    String url = pic.getUrl();
                    ComLoggerUtils.getInstance().DShort(TAG, "找到游戏图标: position_type=" + pic.getPosition_type() + ", url=" + url);
                    return url != null ? url : "";
                }
            }

            ComLoggerUtils.getInstance().DShort(TAG, "未找到position_type==2的图片");

            // Safely get first element's url
            if (!pics.isEmpty() && pics.get(0) != null) {
                String fallbackUrl = pics.get(0).getUrl();
                ComLoggerUtils.getInstance().DShort(TAG, "使用第一个图片作为备选: url=" + fallbackUrl);
                return fallbackUrl != null ? fallbackUrl : "";
            }

            return "";
        } catch (Exception e) {
            ComLoggerUtils.getInstance().DShort(TAG, "筛选游戏图标异常: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取游戏存档
     *
     * @param gameId
     */
    private static void actionGetGameStatus(String gameId, int fast_type, GameQueueCallback statusCallback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始获取游戏存档: gameId=" + gameId + ", fast_type=" + fast_type);
        
        // Save status is the middle step of the chain, between game details and queue config.
        GameQueueLoader.INSTANCE.getGameStatus(gameId, new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "游戏存档请求成功: gameId=" + gameId);
                // The save-status response is only logged. Any successful response, whatever it
                // contains, moves on to the config request.
                if (data != null) {
                    ComLoggerUtils.getInstance().DShort(TAG, "存档响应: " + ComGsonUtils.GsonString(data));
                }

                ComLoggerUtils.getInstance().DShort(TAG, "开始请求排队配置信息");
                // The name differs from actionRequestQueueConfig, but this is the config step,
                // which then applies for the queue.
                actionRequeGameQueue(gameId, fast_type, statusCallback);
            }

            @Override
            public void onFail(@NotNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "游戏存档请求失败: gameId=" + gameId + ", error=" + msg);
                if (statusCallback != null) {
                    statusCallback.onGameQueueFail(0, msg);
                }
            }
        });
    }


    /**
     * 查询排队配置信息,在申请排队之前请求
     */
    public static void actionRequeGameQueue(String gameId, int fast_type, GameQueueCallback statusCallback) {
        ComLoggerUtils.getInstance().DShort(TAG, "开始请求排队配置: gameId=" + gameId + ", fast_type=" + fast_type);
        
        // The config request has to finish before the apply request, because the apply step uses
        // the fast_show_num list built from it.
        GameQueueLoader.INSTANCE.actionRequestQueueConfig(gameId, new GameQueueApiCallback() {
            @Override
            public void onSuccess(@NonNull String tag, @NonNull ComBaseResponse data) {
                ComLoggerUtils.getInstance().DShort(TAG, "排队配置请求成功: gameId=" + gameId);
                GameQueueQueueConfigResponse baseResult = (GameQueueQueueConfigResponse) data;
                GameQueueConfigModel configModel = baseResult.getData();
                // The list starts empty and stays empty when the config or its list is null. The
                // apply step still goes ahead with it.
                ArrayList<GameQueueFastNum> fast_show_num = new ArrayList<>();

                if (configModel != null) {
                    ComLoggerUtils.getInstance().DShort(TAG, "=== 排队配置信息 ===");
                    ComLoggerUtils.getInstance().DShort(TAG, "配置列表数量: " + (configModel.getList() != null ? configModel.getList().size() : 0));

                    ComLoggerUtils.getInstance().DShort("tag_gq_new_params","--config---:" + ComGsonUtils.GsonString(configModel));
                    GameQueueSPHelper.putGameQueueConfig(ComGsonUtils.GsonString(configModel));

                    // 此处解析，组装排队申请的参数
                    if (configModel.getList() != null) {
                        // Each speed-up entry becomes one GameQueueFastNum pair, in list order.
                        // Duplicate fast_type values are kept as separate entries.
                        for (GameQueueSpeedUpType speedUpType : configModel.getList()) {
                            GameQueueFastNum temp = new GameQueueFastNum();
                            temp.setFast_type(speedUpType.getFast_type());
                            temp.setNum(speedUpType.getFast_show_num());
                            fast_show_num.add(temp);

                            ComLoggerUtils.getInstance().DShort(TAG, "加速类型: " + speedUpType.getFast_type() + ", 显示数量: " + speedUpType.getFast_show_num());
                        }
                    }
                    ComLoggerUtils.getInstance().DShort(TAG, "==================");
                } else {
                    ComLoggerUtils.getInstance().DShort(TAG, ComBaseUtils.getString(R.string.gq_error_queue_config_empty));
                }

                ComLoggerUtils.getInstance().DShort(TAG, "开始申请游戏排队");
                // Reached whenever the config request succeeds, even without config data. Only a
                // failed config request stops the chain before the apply step.
                applyGameQueue(gameId, fast_type, fast_show_num, statusCallback);
            }

            @Override
            public void onFail(@NonNull String code, @Nullable String msg) {
                ComLoggerUtils.getInstance().DShort(TAG, "排队配置请求失败: gameId=" + gameId + ", error=" + msg);
                // A failed config request clears the cached config before reporting. Later readers
                // of GameQueueSPHelper then do not see a config from an earlier game.
                GameQueueSPHelper.putGameQueueConfig("");
                if (statusCallback != null) {
                    statusCallback.onGameQueueFail(0, msg);
                }
            }
        });
    }


}
