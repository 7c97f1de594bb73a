/*
 * Fetches the home popup flash-sale advert and reports user operations on it, using a lazily built
 * Retrofit service. getFlashSaleActivity GETs the advert data, and flashSaleActivityOperate POSTs
 * a popup id and an operate value as a JSON map. Both subscribe a ComObserver to the inherited
 * getObservable and report through GameApiCallback under a fixed tag. Unlike
 * GameApiArchivesLoader, success needs both code 0 and non-null data, and only the data field, not
 * the whole response, is passed to onSuccess.
 */
package com.lorranex.cloudgame.game.net

import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.game.net.model.FlashSaleActivityResponse
import com.lorranex.cloudgame.game.net.model.GameApiSringResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 获取闪购广告
 */
object GameFlashSaleActivityLoader : ObjectLoader() {

    /**
     * The service is built on first access and shared by both requests.
     */
    private val mClientService: DateService by lazy {
        RetrofitServiceManager.getInstance().createService(DateService::class.java)
    }

    fun flashSaleActivityOperate(popupId: Int, operate: Int, callback: GameApiCallback) {
        val params = mapOf<String, Int>(
            "popup_id" to popupId,
            "operate" to operate,
        )
        // The two-entry map, for example popup_id 7 and operate 1, is serialized by
        // getRequestByMap into the POST body.
        val requestBody = RetrofitRequestByPostJson.getRequestByMap(params)
        getObservable(mClientService.flashSaleActivityOperate(requestBody))
            .subscribe(object : ComObserver<GameApiSringResponse>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameApiSringResponse) {
                    val result = response.data
                    // A code-0 reply with null data still goes to onFail, with response.detail as
                    // the message.
                    if (response.code == 0 && result != null) {
                        callback.onSuccess("CLIENT_FLASH_SALE_ACTIVITY_OPERATE", result)
                    } else {
                        callback.onFail("CLIENT_FLASH_SALE_ACTIVITY_OPERATE", response.detail)
                    }
                }

                // Request-level errors pass only the message on; errorCode and serverCode are
                // dropped.
                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("CLIENT_FLASH_SALE_ACTIVITY_OPERATE", message)
                }
            })
    }

    /**
     * 获取闪购广告数据
     */
    fun getFlashSaleActivity(callback: GameApiCallback) {
        getObservable(mClientService.flashSaleActivity())
            .subscribe(object : ComObserver<FlashSaleActivityResponse>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: FlashSaleActivityResponse) {
                    val result = response.data
                    // The same rule applies here: only code 0 with data present succeeds, and
                    // result then carries just the advert payload to the caller.
                    if (response.code == 0 && result != null) {
                        callback.onSuccess("CLIENT_FLASH_SALE_ACTIVITY", result)
                    } else {
                        callback.onFail("CLIENT_FLASH_SALE_ACTIVITY", response.detail)
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("CLIENT_FLASH_SALE_ACTIVITY", message)
                }
            })
    }

    /**
     * Both endpoints sit under the home popup advert path: the GET reads the advert, and the POST
     * reports an operation on it.
     */
    interface DateService {
        @POST("/api/v1/client/home/popup/advert/operate")
        fun flashSaleActivityOperate(@Body params: RequestBody): Observable<Response<GameApiSringResponse>>


        @GET("/api/v1/client/home/popup/advert")
        fun flashSaleActivity(): Observable<Response<FlashSaleActivityResponse>>
    }
}
