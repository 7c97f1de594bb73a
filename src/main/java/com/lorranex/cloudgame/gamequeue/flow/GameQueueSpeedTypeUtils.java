/*
 * Decides how to speed up a queued game and starts it. checkGameQueueMJCard and
 * checkGameQueueShiChangCard store the context and game id in fields, then ask GameQueueSPLoader
 * for the user's products; replies arrive in onSuccess or onFail, which dispatch on the event
 * name. From a product reply the code either opens a purchase page, shows a confirm dialog before
 * spending a card, or requests the speed-up at once with this object as the callback. A speed-up
 * reply ends in a broadcast event or a toast. The singleton keeps a single context and game id, so
 * a second check call before the first reply makes both replies use the latest values.
 */
package com.lorranex.cloudgame.gamequeue.flow;

import android.content.Context;
import android.text.Html;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.network.response.ComBaseResponse;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComToastUtils;
import com.lorranex.cloudgame.gamequeue.aroute.GQArouteUtils;
import com.lorranex.cloudgame.gamequeue.event.GameQueueEventManager;
import com.lorranex.cloudgame.gamequeue.net.GameQueueApiCallback;
import com.lorranex.cloudgame.gamequeue.net.GameQueueSPLoader;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;
import com.lorranex.cloudgame.gamequeue.net.productmodel.GameQueueProductCard;
import com.lorranex.cloudgame.gamequeue.net.productmodel.GameQueueProductModel;
import com.lorranex.cloudgame.gamequeue.net.productmodel.GameQueueProductTime;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueProductAllResponse;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueResponse;
import com.lorranex.cloudgame.gamequeue.spcard.GameQueueSPResponse;
import com.lorranex.cloudgame.gamequeue.spcard.GameQueueSPUtils;
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueSPModel;
import com.lorranex.cloudgame.gamequeue.view.GameQueueDialogSpeedView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameQueueSpeedTypeUtils implements GameQueueApiCallback {

    /**
     * Game id from the latest check call, read when the reply is handled; it must hold a decimal
     * integer, because each speed-up request parses it with Integer.valueOf, which throws
     * NumberFormatException otherwise.
     */
    private String strGameId = "";

    private static volatile GameQueueSpeedTypeUtils instance;

    public static synchronized GameQueueSpeedTypeUtils getInstance() {
        if (instance == null) {
            synchronized (GameQueueSPUtils.class) {
                if (instance == null) {
                    instance = new GameQueueSpeedTypeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Context from the latest check call, used to build dialogs, load strings and open pages; it
     * is held until the next check call replaces it.
     */
    private Context mContext;

    private GameQueueSpeedTypeUtils() {
    }
    /************************************   Action   ********************************************/
    /**
     * GQ_CLIENT_PRODUCTS_NOQUEUE 加速卡列表
     */
    private ArrayList<GameQueueSPModel> listMJCardData = new ArrayList<>();

    /**
     * Runs on the card-list reply. It scans every entry and keeps the fields of the last one typed
     * "mjk", so of two such entries the later one wins; with none, num stays 0.
     */
    private void actionGameQueueMJCard() {
        String strProductName = "";
        int product_id = 0;
        int num = 0;

        for (GameQueueSPModel modelSP : listMJCardData) {
            if ("mjk".equals(modelSP.getProduct_type())) {
                num = modelSP.getNum();
                product_id = modelSP.getProduct_id();
                strProductName = modelSP.getTitle();
                modelSP.getPrice();
            }
        }


        // With no usable card, or none found, the product page opens with view type 3 and the
        // found id (0 when nothing matched); with num of 2, for example, the user is asked instead
        // to confirm spending that card.
        if (num <= 0) {
            actionGameQueueSpeedBuyCard(3,
                    product_id,
                    strGameId, mContext.getClass().getSimpleName());
        } else {
            actionGameQueueSpeedUseMJK(strProductName,
                    strGameId, 3, product_id);
        }
    }

    /**
     * GQ_CLIENT_PRODUCT_ALL 时长卡
     */
    private void actionGameQueueShiChangCard(GameQueueProductModel gameQueueProductModel) {

        // Three outcomes in order of priority: stored play time, then a held "jsk" card, then
        // purchase.
        GameQueueProductTime modelTime = gameQueueProductModel.getProduct_time();
        List<GameQueueProductCard> listJSK = gameQueueProductModel.getProduct_list();


        String strProductName = "";
        long product_id = 0L;
        int time = 0;
        // A reply without a time block leaves time at 0, so the stored-time branch is skipped.
        if (modelTime != null) {
            time = Integer.valueOf(modelTime.getPermanent_play_time());
        }

        int num = 0;

        // As with the card list, the last "jsk" entry wins.
        for (GameQueueProductCard gameQueueProductCard : listJSK) {
            if ("jsk".equals(gameQueueProductCard.getProduct_type())) {
                product_id = gameQueueProductCard.getProduct_id();
                num = gameQueueProductCard.getNum();
                strProductName = gameQueueProductCard.getTitle();
            }
        }

        // Any stored time, for example 30, requests the speed-up at once with fast type 5 and
        // product id -1, with no dialog and without using the card found above.
        if (time > 0) {//游戏时长 直接使用
            //直接使用时长卡加速
            GameQueueSPLoader.INSTANCE.gameQueueBySpeedUp(Integer.valueOf(strGameId),
                    "2.0",
                    5, -1, this);
            return;
        }
        // A held card goes through the confirm dialog with fast type 7; without one, the product
        // page opens with view type 7 and mode 3.
        if (num > 0) {
            actionGameQueueSpeedUseShiChangCard(strProductName,
                    strGameId, 7, (int) product_id);
        } else {
            actionGameQueueSpeedBuyCard(7,
                    3, strGameId, mContext.getClass().getSimpleName());
        }
    }

    /**
     * vip加速动作
     */
    public void actionGameQueueSpeedByVip(Context context, int type, int mode, String strGameId, String strPageName, int fast_type) {
        // Only forwards its arguments to the router; it reads neither mContext nor strGameId, so
        // no check call is needed first.
        GQArouteUtils.startModuleMainJZVIPActivity(context, type, mode, strGameId, strPageName, fast_type);
    }

    /**
     * 加速卡-直接购买一次加速
     */

    private void actionGameQueueSpeedBuyCard(int oPageViewType, int mode, String strGameId, String strPageName) {
        // Uses the stored mContext, so a check call must have set it.
        GQArouteUtils.startModuleMainJZProductActivity(mContext,
                oPageViewType,
                mode, strGameId, strPageName);
    }

    /**
     * 加速卡-使用加速卡加速弹框
     */
    private void actionGameQueueSpeedUseMJK(String toWhere, String strGameId, int fast_type, int product_id) {

        GameQueueDialogSpeedView dialog = new GameQueueDialogSpeedView(mContext);
        dialog.create();
        // The resource string is formatted with the card title and then parsed as HTML, so its
        // markup shows as styled text.
        String html = mContext.getResources().getString(R.string.game_queue_spcard_use_msg, toWhere);
        dialog.initSpeedCartTypeContent(Html.fromHtml(html));
        dialog.setCallback(new GameQueueDialogSpeedView.GameQueueSpeedDialogCallback() {
            @Override
            public void gameQueueSpeedDialogCallback(boolean isCancel) {
                // The dialog closes on either button; only a confirm (isCancel false) sends the
                // request, with this singleton as the callback so the reply reaches onSuccess or
                // onFail.
                dialog.dismiss();
                if (!isCancel) {
                    GameQueueSPLoader.INSTANCE.gameQueueBySpeedUp(Integer.valueOf(strGameId),
                            "2.0",
                            fast_type, product_id, GameQueueSpeedTypeUtils.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 时长卡-使用时长卡加速弹框
     */
    private void actionGameQueueSpeedUseShiChangCard(String toWhere, String strGameId, int fast_type, int product_id) {

        // Same flow as the card dialog above; only the fast type passed by the caller differs (7
        // here).
        GameQueueDialogSpeedView dialog = new GameQueueDialogSpeedView(mContext);
        dialog.create();
        String html = mContext.getResources().getString(R.string.game_queue_spcard_use_msg, toWhere);
        dialog.initSpeedCartTypeContent(Html.fromHtml(html));
        dialog.setCallback(new GameQueueDialogSpeedView.GameQueueSpeedDialogCallback() {
            @Override
            public void gameQueueSpeedDialogCallback(boolean isCancel) {
                dialog.dismiss();
                if (!isCancel) {
                    GameQueueSPLoader.INSTANCE.gameQueueBySpeedUp(Integer.valueOf(strGameId),
                            "2.0",
                            fast_type, product_id, GameQueueSpeedTypeUtils.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 加速返回结果
     */

    private void actionGameQueueSpeedResult(GameQueueModel data) {

        // A reply without data shows nothing, not even the failure toast.
        if (data == null) {
            return;
        }
        // Only line level 3 counts as success and is broadcast; any other level, for example 1,
        // shows the speed-up failure toast.
        if (data.getLine_level() == 3) {
            GameQueueEventManager.sendGameQueueSpeedByCard(data);
        } else {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_speed_failed)).show();
        }
    }

    /**
     * Starts a speed-up from three numeric strings with no dialog or product lookup, and the
     * context is not read. Each string must parse as a decimal integer, or Integer.valueOf throws
     * NumberFormatException before any request is sent.
     */
    public void actionGameQueueSpeedByCardType(Context context, String fastType, String productIdType, String gameIdType) {
        int product_id = Integer.valueOf(productIdType);
        int fast_type = Integer.valueOf(fastType);
        GameQueueSPLoader.INSTANCE.gameQueueBySpeedUp(Integer.valueOf(gameIdType),
                "2.0",
                fast_type, product_id, this);
    }

    /**
     * 请求加速卡列表
     */
    public void checkGameQueueMJCard(Context context, String strGameId) {
        // Both fields are set before the request so that the reply handler sees this call's
        // context and game id.
        mContext = context;
        this.strGameId = strGameId;
        GameQueueSPLoader.INSTANCE.getNoQueue(this);
    }

    /**
     * 请求时长卡列表
     */
    public void checkGameQueueShiChangCard(Context context, String strGameId) {
        mContext = context;
        this.strGameId = strGameId;
        GameQueueSPLoader.INSTANCE.productsAll(this);
    }


    //---------------------------------------------
    //回调相关
    //---------------------------------------------


    @Override
    public void onSuccess(@NotNull String event, @NotNull ComBaseResponse data) {
        switch (event) {
            case "GQ_CLIENT_PRODUCTS_NOQUEUE":
                // The cast follows the event name, so each event must carry its matching response
                // type or a ClassCastException is thrown.
                GameQueueSPResponse gameQueueSPResponse = (GameQueueSPResponse) data;
                if (gameQueueSPResponse != null && gameQueueSPResponse.getData() != null) {
                    if (listMJCardData == null) {
                        listMJCardData = new ArrayList<>();
                    }
                    // Clearing first keeps only this reply's cards; otherwise entries from an
                    // earlier reply would be scanned too.
                    listMJCardData.clear();
                    listMJCardData.addAll(gameQueueSPResponse.getData());
                    actionGameQueueMJCard();
                } else {
                    ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_speed_card_failed)).show();
                }

                break;
            case "GQ_CLIENT_PRODUCT_ALL":
                GameQueueProductAllResponse gameQueueProductAllResponse = (GameQueueProductAllResponse) data;
                // A reply with no data shows the general speed-up failure toast, not the time-card
                // toast used by onFail.
                if (gameQueueProductAllResponse.getData() != null) {
                    actionGameQueueShiChangCard(gameQueueProductAllResponse.getData());
                } else {
                    ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_speed_failed)).show();
                }
                break;
            case "GQ_CLIENT_SPEED_SERVICE_QUEUE":
                // The model may be null; actionGameQueueSpeedResult then returns without any
                // message.
                GameQueueResponse gameQueueDataResponse = (GameQueueResponse) data;
                GameQueueModel gameQueueDataModel = gameQueueDataResponse.getData();
                actionGameQueueSpeedResult(gameQueueDataModel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(@NotNull String event, @Nullable String msg) {
        // Each failed request type gets its own toast; msg is not shown, and unknown events are
        // ignored.
        switch (event) {
            case "GQ_CLIENT_PRODUCTS_NOQUEUE":

                ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_speed_card_failed)).show();
                break;
            case "GQ_CLIENT_PRODUCT_ALL":
                ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_time_card_failed)).show();
                break;
            case "GQ_CLIENT_SPEED_SERVICE_QUEUE":
                ComToastUtils.makeText(ComBaseUtils.getString(R.string.gq_acceleration_failed)).show();
                break;
            default:
                break;
        }
    }
}
