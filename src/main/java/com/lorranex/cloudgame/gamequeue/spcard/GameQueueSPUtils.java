/*
 * Runs the speed-up card flow for the game queue as a single shared instance that is also its own
 * GameQueueApiCallback. getGameQueueSPInfo stores the context and game id and requests the card
 * list. onSuccess dispatches on the command type: it fills listNoQueueData and shows a full-screen
 * dialog of cards. Using a card asks the server to speed up the queue. Exchanging a card opens a
 * confirm dialog, which creates a shop order, pays for it, and then offers to use the card.
 * mContext, game_Id and the chosen card model are shared by these callbacks, so they always
 * reflect the latest call.
 */
package com.lorranex.cloudgame.gamequeue.spcard;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnDismissListener;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.network.response.ComBaseResponse;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComToastUtils;
import com.lorranex.cloudgame.gamequeue.net.GameQueueApiCallback;
import com.lorranex.cloudgame.gamequeue.net.GameQueueSPLoader;
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueResponse;
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueOrderResponse;
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueSPModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameQueueSPUtils implements GameQueueApiCallback{

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile GameQueueSPUtils instance;
    /**
     * The same list object is cleared and refilled on each fetch, and row positions from the
     * adapter index into it.
     */
    private ArrayList<GameQueueSPModel> listNoQueueData = new ArrayList<>();
    private View mGameQueueSPCardView = null;
    private AlertDialogView mGameQueueSPCardAlertDialog = null;
    private GameQueueSPAdapter mGameQueueCardAdapter = null;
    private Context mContext;
    private String game_Id;
    /**
     * Card picked by the last use or exchange tap. It is read again after payment, when the
     * success dialog offers to use it.
     */
    private GameQueueSPModel mUseGLCardModel = null;
    /**
     * Product id of the last card used or exchanged; -1 until one is.
     */
    private int mGLCardSpeedProductId = -1;

    private GameQueueSPUtils() {
    }

    /**
     * The method is synchronized as well as double-checked, so only one instance is ever created.
     */
    public static synchronized GameQueueSPUtils getInstance() {
        if (instance == null) {
            synchronized (GameQueueSPUtils.class) {
                if (instance == null) {
                    instance = new GameQueueSPUtils();
                }
            }
        }
        return instance;
    }


    private void showGameQueueSPInfo() {
        // Detaches the previous card view from the previous dialog and dismisses that dialog
        // before a new view and a new dialog replace both fields.
        if (null != mGameQueueSPCardView && null != mGameQueueSPCardAlertDialog){
            mGameQueueSPCardAlertDialog.removeExtView(mGameQueueSPCardView);
            mGameQueueSPCardAlertDialog.dismissImmediately();
        }
        mGameQueueSPCardView = LayoutInflater.from(mContext).inflate(R.layout.game_queue_spcard_layout, null);
        RecyclerView recyclerView = mGameQueueSPCardView.findViewById(R.id.rv_sp_card_list);
        mGameQueueCardAdapter = new GameQueueSPAdapter(mContext, new GameQueueSPCardCallback() {
            @Override
            public void gameLineCardUse(int pos) {
                // pos indexes listNoQueueData, the same list handed to the adapter below.
                mUseGLCardModel = listNoQueueData.get(pos);
                invokeStarGameLineSpeed(mUseGLCardModel);
                // Dismissing triggers the listener set below, which drops the dialog reference;
                // the view reference is dropped here.
                mGameQueueSPCardAlertDialog.dismissImmediately();
                clearGameQueueSPCardView();
            }
            @Override
            public void gameLineCardExChange(int pos) {
                mUseGLCardModel = listNoQueueData.get(pos);
                if (mUseGLCardModel != null) {
                    invokeShowGameLineSpeedExchange(mUseGLCardModel.getPrice(), mUseGLCardModel.getProduct_id(),mUseGLCardModel.getName());
                }
                mGameQueueSPCardAlertDialog.dismissImmediately();
                clearGameQueueSPCardView();
            }
        });
        recyclerView.setAdapter(mGameQueueCardAdapter);
        mGameQueueCardAdapter.setUpdateSPCardData(listNoQueueData);
        // FullAlert with no title, message or buttons; the card list view added next is the
        // dialog's only content.
        mGameQueueSPCardAlertDialog = new AlertDialogView(null, null, null, null, null, mContext, AlertDialogView.Style.FullAlert, null);
        mGameQueueSPCardAlertDialog.addExtView(mGameQueueSPCardView);
        // Dismissal of the current dialog drops the dialog reference, so closedGameQueueSPInfo and
        // later calls see no dialog.
        final AlertDialogView cardDialog = mGameQueueSPCardAlertDialog;
        mGameQueueSPCardAlertDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The identity check keeps a late dismissal from clearing a newer dialog. If
                // dialog A is replaced by B and A's dismissal arrives afterwards, A is not B, so
                // B's reference stays.
                if (mGameQueueSPCardAlertDialog == cardDialog) {
                    clearGameQueueSPCardAlertDialog();
                }
            }
        });
        mGameQueueSPCardAlertDialog.setCancelable(true);
        mGameQueueSPCardAlertDialog.show();
    }

    public void getGameQueueSPInfo(Context context, String gameId){

        // Without both a non-empty game id and a context, nothing is stored and no request is
        // made.
        if ((!TextUtils.isEmpty(gameId) )&&null != context ){

            mContext = context;
            this.game_Id = gameId;
            GameQueueSPLoader.INSTANCE.getNoQueue(this);
        }
    }

    public void closedGameQueueSPInfo(Context context) {
        mContext = context;
        // Only a dialog that is showing is closed. The view reference is left in place, and the
        // next showGameQueueSPInfo replaces it.
        if (null != mGameQueueSPCardAlertDialog && mGameQueueSPCardAlertDialog.isShowing()) {
            if (null != mGameQueueSPCardView) {
                mGameQueueSPCardAlertDialog.removeExtView(mGameQueueSPCardView);
            }
            mGameQueueSPCardAlertDialog.dismissImmediately();
            mGameQueueSPCardAlertDialog = null;
        }
    }

    private void clearGameQueueSPCardView() {
        mGameQueueSPCardView = null;
    }
    private void clearGameQueueSPCardAlertDialog() {
        mGameQueueSPCardAlertDialog = null;
    }


    private void invokeStarGameLineSpeed(GameQueueSPModel model) {
        starGameLineSpeed(model);
    }

    private void starGameLineSpeed(GameQueueSPModel model){
        if (model == null) {
            return;
        }
        // A product type of "mjk" selects speed-up type 3; every other type selects 2.
        int speed_up_type_id =2;
        if ("mjk".equals(model.getProduct_type())) {
            speed_up_type_id = 3;
        } else {
            speed_up_type_id = 2;
        }
        mGLCardSpeedProductId = model.getProduct_id();
        // game_Id is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException
        // here.
        GameQueueSPLoader.INSTANCE.gameQueueBySpeedUp(Integer.valueOf(game_Id),"2.0",speed_up_type_id,mGLCardSpeedProductId,this);

    }
    private void orderPayment(String order_sn){
        GameQueueSPLoader.INSTANCE.shopOrderPayMent(4,order_sn,3,this);
    }
    /*GameQueueApiCallback - Start*/
    @Override
    public void onFail(@NotNull String cmdType, @Nullable String errorMsg) {
        // A failure from any command only shows the error message as a toast.
        ComToastUtils.makeText(errorMsg).show();
    }

    @Override
    public void onSuccess(@NotNull String cmdType, @NotNull ComBaseResponse response) {
        switch (cmdType){
            case "GQ_CLIENT_PRODUCTS_NOQUEUE":
                // The cast assumes each command type always arrives with its matching response
                // class.
                GameQueueSPResponse respNoQumodel  = (GameQueueSPResponse) response;
                if (null != respNoQumodel && null != respNoQumodel.getData()){
                    if (null == listNoQueueData){
                        listNoQueueData = new ArrayList<>();
                    }
                    listNoQueueData.clear();
                    listNoQueueData.addAll(respNoQumodel.getData());

                     showGameQueueSPInfo();
                }else{
                    GameQueueSPResponse error  = (GameQueueSPResponse) response;
                    ComToastUtils.makeText(error.detail).show();
                }
                break;
            case "GQ_CLIENT_SPEED_SERVICE_QUEUE":
                GameQueueResponse queueModel = (GameQueueResponse) response;
                // Result of a speed-up request; only its detail text is shown.
                ComToastUtils.makeText(queueModel.detail).show();
                break;
            case "GQ_CLIENT_PAY_SHOP_ORDER":
                GameQueueOrderResponse orderModel = (GameQueueOrderResponse) response;
                // Second step of an exchange: a created order is paid by its order number, and a
                // blank number ends the chain here.
                if (null != orderModel && !TextUtils.isEmpty(orderModel.data.getOrder_sn())){
                    orderPayment(orderModel.data.getOrder_sn());
                }
                break;
            case "GQ_CLIENT_PAY_SHOP_ORDER_PAYMENT":
                // Third step: payment finished, so the success dialog offers to use the card just
                // bought.
                showGameLineSpeedOk();
                break;

        }
    }
    /*GameQueueApiCallback - End*/
    private void showGameLineSpeedOk() {

        // The single button sits at position 0 and uses mUseGLCardModel, the card that was
        // exchanged.
        new AlertDialogView(null, ComBaseUtils.getString(R.string.gq_exchange_success), null, new
                String[]{ComBaseUtils.getString(R.string.gq_claim_now)}, null, mContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        invokeStarGameLineSpeed(mUseGLCardModel);
                        break;
                }
                ((AlertDialogView) o).dismissImmediately();
            }
        }).show();

    }
    private void invokeExchangeSpCard( int product_id, int account_type) {
        exchangeSpCard(product_id, account_type);
    }

    private void exchangeSpCard(int product_id, int account_type) {
        // Records the product id before the order is placed, so it matches the card being
        // exchanged.
        mGLCardSpeedProductId = product_id;

        // Starts the exchange chain, which continues in onSuccess at GQ_CLIENT_PAY_SHOP_ORDER.
        GameQueueSPLoader.INSTANCE.shopOrder(product_id,1,account_type,this);

    }

    private void invokeShowGameLineSpeedExchange(String price, int product_id, String name) {
        // Exchanges started from the card dialog always use account type 1.
        showGameLineSpeedExchange(price, product_id, name,1);
    }
    private void showGameLineSpeedExchange(String price, int product_id, String name, int account_type) {

        // The message is formatted with the price and card name, then parsed as HTML.
        new AlertDialogView(null, Html.fromHtml(mContext.getResources().getString(R.string.game_queue_spcard_exchanger_msg, price, name)),
                mContext.getString(R.string.gq_action_cancel), new String[]{mContext.getString(R.string.gq_action_exchange)}, null,
                mContext, AlertDialogView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    // 取消
                    case -1:
                        break;
                    case 0:
                        invokeExchangeSpCard(product_id, account_type);
                        break;
                }
                ((AlertDialogView) o).dismissImmediately();

            }
        }).show();
    }


}
