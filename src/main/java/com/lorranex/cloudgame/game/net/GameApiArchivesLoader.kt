/*
 * Sends three client product and server requests through a lazily built Retrofit service and
 * reports each outcome to a GameApiCallback. Each public method builds a call on DateService,
 * wraps it with the inherited getObservable, and subscribes a ComObserver. Each of the observer's
 * handlers ends in one onSuccess or onFail call, tagged with a fixed request-type string per
 * method. A reply with code 0 is a success, and the whole response object goes to onSuccess, so
 * callers must cast result according to the tag.
 */
package com.lorranex.cloudgame.game.net

import android.text.TextUtils

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.game.net.error.GameErrorResponseEntry
import com.lorranex.cloudgame.game.net.model.game.GameExtraTimeResponse
import com.lorranex.cloudgame.game.net.model.game.GameOneHourResponse
import com.lorranex.cloudgame.game.net.model.gp.GameAllocgpParams
import com.lorranex.cloudgame.game.net.model.gp.GameAllocgpResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * As a singleton, every caller shares the one service instance below.
 */
object GameApiArchivesLoader : ObjectLoader() {

    /**
     * The service is created on first use and then reused; Kotlin's default lazy mode synchronizes
     * that first creation.
     */
    private val mClientService: DateService by lazy {
        RetrofitServiceManager.getInstance().createService(DateService::class.java)
    }

    /**
     * type is sent unchanged as the type query parameter of the extratime GET.
     */
    fun actionGameExtraTime(type: Int, callback: GameApiCallback) {
        getObservable(mClientService.extraTime(type))
                .subscribe(object : ComObserver<GameExtraTimeResponse>() {
                    override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameExtraTimeResponse) {
                        ComLoggerUtils.getInstance().EShort("tag_game_extratime", ComGsonUtils.GsonString(response))
                        // Only code 0 counts as success; any other code passes response.detail to
                        // onFail as the error text.
                        if (response.code == 0) {
                            callback.onSuccess("CLIENT_EXTRA_TIME", response)
                        } else {
                            callback.onFail("CLIENT_EXTRA_TIME", response.detail)
                        }
                    }

                    // Request-level errors forward only the message; errorCode and serverCode are
                    // dropped.
                    override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                        callback.onFail("CLIENT_EXTRA_TIME", message)
                    }
                })
    }

    /**
     * Follows the same flow as actionGameExtraTime, but takes no parameters and uses the
     * CLIENT_ONE_HOUR tag.
     */
    fun actionGameOneHuor(callback: GameApiCallback) {
        getObservable(mClientService.oneHour())
                .subscribe(object : ComObserver<GameOneHourResponse>() {
                    override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameOneHourResponse) {
                        ComLoggerUtils.getInstance().EShort("tag_game_onehour", ComGsonUtils.GsonString(response))
                        if (response.code == 0) {
                            callback.onSuccess("CLIENT_ONE_HOUR", response)
                        } else {
                            callback.onFail("CLIENT_ONE_HOUR", response.detail)
                        }
                    }

                    override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                        callback.onFail("CLIENT_ONE_HOUR", message)
                    }
                })
    }

    fun allocgp(gameId: String, gameMode: String, callback: GameApiCallback) {
        val params = GameAllocgpParams()
        // Both ids are sent as numeric fields, so they are parsed here; non-numeric text makes
        // toInt throw NumberFormatException before any request is sent.
        params.game_id = gameId.toInt()
        params.game_mode = gameMode.toInt()
        // The params object is serialized into a JSON request body for the POST.
        val requestBody = RetrofitRequestByPostJson.getRequestByEntry(params)
        getObservable(mClientService.allocgp(requestBody))
                .subscribe(object : ComObserver<GameAllocgpResponse>() {
                    override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameAllocgpResponse) {
                        ComLoggerUtils.getInstance().EShort("tag_mainjzapi_allocgp", ComGsonUtils.GsonString(response))
                        if (response.code == 0) {
                            callback.onSuccess("client_allocgp_type", response)
                        } else if (!TextUtils.isEmpty(errorResponse)) {
                            val errResponse = ComGsonUtils.GsonToBean(errorResponse, GameErrorResponseEntry::class.java)
                            callback.onFail("client_allocgp_type", "Request failed, " + errResponse.detail)
                        } else {
                            callback.onFail("client_allocgp_type", ComBaseUtils.getString(R.string.game_error_get_data_failed))
                        }
                    }

                    override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                        callback.onFail("client_allocgp_type", message)
                    }
                })
    }

    /**
     * Retrofit declarations; each call keeps the Response wrapper inside an Observable rather than
     * returning only the body.
     */
    interface DateService {
        /** 游戏额外加购时间 */
        @GET("/api/v1/client/products/extratime")
         fun extraTime(@Query("type") type: Int): Observable<Response<GameExtraTimeResponse>>

        /** 游戏付费增加一小时 */
        @GET("/api/v1/client/products/onehour")
        fun oneHour(): Observable<Response<GameOneHourResponse>>

        /** 配置 */
        @POST("/api/v1/client/server/allocgp")
        fun allocgp(@Body params: RequestBody): Observable<Response<GameAllocgpResponse>>
    }
}
