/*
 * Wraps five endpoints of a game-queue service behind callback functions: joining the queue with a
 * speed-up option, listing all products, listing no-queue products, creating an order and paying
 * for it. Each public function builds a JSON body where the endpoint needs one and calls the
 * shared Retrofit service. It then passes the Observable through getObservable from ObjectLoader
 * and subscribes a ComObserver. The observer logs the parsed response as JSON. It then reports to
 * GameQueueApiCallback under a fixed key per endpoint: onSuccess when code is 0, onFail for other
 * codes or request errors.
 */
package com.lorranex.cloudgame.gamequeue.net

import android.text.TextUtils
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueProductAllResponse
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueResponse
import com.lorranex.cloudgame.gamequeue.spcard.GameQueueSPResponse
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueOrderPaymentResponse
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueOrderResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

object GameQueueSPLoader: ObjectLoader() {
    /**
     * Kotlin's default lazy is synchronized, so the first access from any thread creates a single
     * service through the RetrofitServiceManager singleton, and later calls reuse it.
     */
    private val mGameQueueSPService: GameQueueSPService by lazy {
        RetrofitServiceManager.getInstance().createService(GameQueueSPService::class.java)
    }

    /**
     * Sends a nested body with empty room_id and label and a "fast" object whose num is always 1.
     * For example, gameid 12, version "1.0", fast_type 2 and product_id 0 give
     * {"room_id":"","game_id":12,"label":"","version":"1.0","fast":{"fast_type":2,"num":1}}.
     */
    fun gameQueueBySpeedUp(gameid: Int,version: String,fast_type:Int,product_id:Int,callback: GameQueueApiCallback) {
        val fastHash = mutableMapOf<String,Any>(
                "fast_type" to fast_type,
                "num" to 1
        )
        // A product_id of zero or below is left out of the fast object rather than sent. With
        // product_id 5 the fast object becomes {"fast_type":2,"num":1,"product_id":5}.
        if (product_id > 0) {
            fastHash["product_id"] = product_id
        }
        val gameTypeHash = mapOf(
                "room_id" to "",
                "game_id" to gameid,
                "label" to "",
                "version" to version,
                "fast" to fastHash
        )
        // The nested map goes through getRequestByEntry, while the flat maps in shopOrder and
        // shopOrderPayment go through getRequestByMap.
        val subscription = getObservable(
                mGameQueueSPService.gameQueueBySpeedUp(
                        RetrofitRequestByPostJson.getRequestByEntry(gameTypeHash)
                )
        )
        subscription.subscribe(object: ComObserver<GameQueueResponse>() {
            override fun onRequestDataReady(
                    httpCode: Int,
                    errorResponse: String?,
                    response: GameQueueResponse
            ) {
                ComLoggerUtils.getInstance().EShort("tag_gameline_card",ComGsonUtils.GsonString(response))
                // Branch order matters. Code 0 counts as success even when errorResponse is
                // non-empty, and errorResponse only decides which failure message is used:
                // "Request failed, " plus detail, or a localized string resource.
                when {
                    response.code == 0 -> {
                        callback.onSuccess("GQ_CLIENT_SPEED_SERVICE_QUEUE", response)
                    }
                    !TextUtils.isEmpty(errorResponse) -> {
                        callback.onFail("GQ_CLIENT_SPEED_SERVICE_QUEUE", "Request failed, " + response.detail)
                    }
                    else -> {
                        callback.onFail("GQ_CLIENT_SPEED_SERVICE_QUEUE", ComBaseUtils.getString(R.string.gq_error_get_data_failed))
                    }
                }
            }

            // Only the message reaches the callback, and it may be null. errorCode and serverCode
            // are dropped.
            override fun onRequestDataError(errorCode: Int,serverCode: Int,message: String?) {
                callback.onFail("GQ_CLIENT_SPEED_SERVICE_QUEUE", message)
            }
        })
    }

    fun getNoQueue(callback: GameQueueApiCallback) {
        val subscription = getObservable(mGameQueueSPService.noqueue())
        subscription.subscribe(object : ComObserver<GameQueueSPResponse>() {
            override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameQueueSPResponse) {
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_products_noqueue", ComGsonUtils.GsonString(response))
                // For any non-zero code, both failure branches pass response.detail, so
                // errorResponse has no effect on what the callback receives here.
                when {
                    response.code == 0 -> {
                        callback.onSuccess("GQ_CLIENT_PRODUCTS_NOQUEUE", response)
                    }
                    !TextUtils.isEmpty(errorResponse) -> {
                        callback.onFail("GQ_CLIENT_PRODUCTS_NOQUEUE", response.detail)
                    }
                    else -> {
                        callback.onFail("GQ_CLIENT_PRODUCTS_NOQUEUE", response.detail)
                    }
                }
            }

            override fun onRequestDataError(errorCode: Int,serverCode: Int,message: String?) {
                callback.onFail("GQ_CLIENT_PRODUCTS_NOQUEUE", message)
            }
        })
    }

    /**
     * Fetches the full product list with no request body. The whole parsed response goes to
     * onSuccess, with the key GQ_CLIENT_PRODUCT_ALL used on every path.
     */
    fun productsAll(callback: GameQueueApiCallback) {
        val subscription = getObservable(mGameQueueSPService.productsAll())
        subscription.subscribe(object: ComObserver<GameQueueProductAllResponse>() {
            override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameQueueProductAllResponse) {
                ComLoggerUtils.getInstance().EShort("tag_products_all", ComGsonUtils.GsonString(response))
                when {
                    response.code == 0 -> {
                        callback.onSuccess("GQ_CLIENT_PRODUCT_ALL", response)
                    }
                    else -> {
                        // The server's detail is preferred; when it is null or empty, the error
                        // body is sent instead. For example, code 3 with an empty detail and
                        // errorResponse "{...}" passes "{...}", which may itself be null.
                        callback.onFail(
                                "GQ_CLIENT_PRODUCT_ALL",
                                if (response.detail.isNullOrEmpty()) {
                                    errorResponse
                                } else {
                                    response.detail
                                }
                        )
                    }
                }
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_CLIENT_PRODUCT_ALL", message)
            }
        })
    }

    /**
     * Posts a flat body with product_id, product_num and account_type. A response with code 0 is
     * handed to onSuccess as a GameQueueOrderResponse.
     */
    fun shopOrder(product_id: Int,product_num:Int,account_type: Int,callback: GameQueueApiCallback) {

        val hash = mapOf(
                "product_id" to product_id,
                "product_num" to product_num,
                "account_type" to account_type
        )

        val subscription = getObservable(
                mGameQueueSPService.shopOrder(
                        RetrofitRequestByPostJson.getRequestByMap(hash)
                )
        )
        subscription.subscribe(object: ComObserver<GameQueueOrderResponse>(){
            override fun onRequestDataReady(
                    httpCode: Int,
                    errorResponse: String?,
                    response: GameQueueOrderResponse
            ) {
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_order", ComGsonUtils.GsonString(response))

                when {
                    response.code == 0 -> {
                        callback.onSuccess("GQ_CLIENT_PAY_SHOP_ORDER", response)
                    }
                    else -> {
                        callback.onFail("GQ_CLIENT_PAY_SHOP_ORDER",
                                if (response.detail.isNullOrEmpty())
                                    errorResponse
                                    else
                                    response.detail
                        )
                    }
                }
            }
            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                // Unlike the queue and product calls, the order calls log request errors under the
                // same tag as successful responses before reporting failure.
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_order", message)
                callback.onFail("GQ_CLIENT_PAY_SHOP_ORDER", message)
            }
        })
    }

    /**
     * Posts pay_client, order_sn and pay_type as a flat body. Failure messages follow the same
     * detail-then-errorResponse fallback as shopOrder, under the key
     * GQ_CLIENT_PAY_SHOP_ORDER_PAYMENT.
     */
    fun shopOrderPayMent(pay_client: Int,order_sn: String,pay_type:Int,callback: GameQueueApiCallback) {
        val hash = mapOf(
                "pay_client" to pay_client,
                "order_sn" to order_sn,
                "pay_type" to pay_type
        )

        val subscription = getObservable(
                mGameQueueSPService.shopOrderPayment(
                        RetrofitRequestByPostJson.getRequestByMap(hash)
                )
        )
        subscription.subscribe(object: ComObserver<GameQueueOrderPaymentResponse>(){
            override fun onRequestDataReady(
                    httpCode: Int,
                    errorResponse: String?,
                    response: GameQueueOrderPaymentResponse
            ) {
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_order_payment", ComGsonUtils.GsonString(response))

                when {
                    response.code == 0 -> {
                        callback.onSuccess("GQ_CLIENT_PAY_SHOP_ORDER_PAYMENT", response)
                    }
                    else -> {
                        callback.onFail("GQ_CLIENT_PAY_SHOP_ORDER_PAYMENT",
                                if (response.detail.isNullOrEmpty())
                                    errorResponse
                                else
                                    response.detail
                        )
                    }
                }
            }
            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_order_payment", message)
                callback.onFail("GQ_CLIENT_PAY_SHOP_ORDER_PAYMENT", message)
            }
        })
    }


    /**
     * The paths start with "/", so Retrofit resolves them against the host of the base URL and
     * ignores any path segment in that URL. Each method returns Observable<Response<T>> so the
     * wrapper keeps the HTTP status and error body alongside the parsed body.
     */
    interface GameQueueSPService {
        @GET("/api/v1/client/products/noqueue")
        fun noqueue(): Observable<Response<GameQueueSPResponse>>

        @GET("/api/v1/client/products/all")
        fun productsAll(): Observable<Response<GameQueueProductAllResponse>>

        /**
         * The POST methods take a prebuilt RequestBody, so the field names and JSON shape are
         * fixed by the loader functions above, not by this interface.
         */
        @POST("/api/v1/client/server/queue")
        fun gameQueueBySpeedUp(@Body params: RequestBody): Observable<Response<GameQueueResponse>>

        @POST("/api/v1/client/order")
        fun shopOrder(@Body params: RequestBody): Observable<Response<GameQueueOrderResponse>>

        @POST("/api/v1/client/order/payment")
        fun shopOrderPayment(@Body params: RequestBody): Observable<Response<GameQueueOrderPaymentResponse>>
    }
}
