/*
 * Wraps the game client's HTTP endpoints so that callers get results through GameApiCallback
 * instead of handling Retrofit directly. Retrofit implements the DateKeyMap interface as a lazily
 * created service. Each public method builds query values or a JSON body, passes the resulting
 * Observable through getObservable, and subscribes a ComObserver that turns the response into
 * onSuccess or onFail. Every callback carries a fixed tag string such as "products" or
 * "GAME_PAD_CLIENT_DEFAULT", which is how a shared callback tells the calls apart. The gamepad and
 * feedback-label calls also write or clear JSON in ComSPHelper, so other code reads those results
 * from storage rather than from the callback.
 */
package com.lorranex.cloudgame.game.net

import android.text.TextUtils
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.game.core.GameController
import com.lorranex.cloudgame.game.model.GameBasicHandlerPadListModel
import com.lorranex.cloudgame.game.model.GameCustomHandlerPadListModel
import com.lorranex.cloudgame.game.model.GameFeedbackLabelResponse
import com.lorranex.cloudgame.game.net.model.GameApiSringResponse
import com.lorranex.cloudgame.game.net.model.GameLoadADModel
import com.lorranex.cloudgame.game.net.model.GameSaveHandlerParams
import com.lorranex.cloudgame.game.net.model.GameSaveNewHandlerParams
import com.lorranex.cloudgame.game.net.model.game.GameBalanceModel
import com.lorranex.cloudgame.game.net.model.game.GameOrderModel
import com.lorranex.cloudgame.game.net.model.game.GameProductsModel
import com.lorranex.cloudgame.game.report.model.GameReportResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * As a Kotlin object this loader has one process-wide instance, and every method below shares the
 * single service held in mClientService.
 */
object GameApikeyLoader : ObjectLoader() {

    /**
     * Retrofit builds the implementation of this interface at runtime from the annotations. Every
     * method returns Observable<Response<T>>, so the observer can see the HTTP status as well as
     * the parsed body.
     */
    interface DateKeyMap {

        @GET("/api/v1/client/products")
        fun products(@Query("category") category: String): Observable<Response<GameProductsModel>>


        @POST("/api/v1/client/order")
        fun order(
            @Query("category") category: String,
            @Body params: RequestBody
        ): Observable<Response<GameOrderModel>>

        @GET("/api/v1/client/user/account/balance")
        fun balance(@Query("account_type") accountType: String = "1"): Observable<Response<GameBalanceModel>>

        @GET("/api/v1/client/advert/gameloading")
        fun loadingAD(@Query("game_id") gameId: String): Observable<Response<GameLoadADModel>>


        @GET("/api/v1/client/gamepad/basic")
        fun basic(@Query("game_id") gameId: String, @Query("pad_type") padType: String): Observable<Response<GameBasicHandlerPadListModel>>

        @GET("/api/v1/client/gamepad/default")
        fun default(@Query("game_id") gameId: String, @Query("pad_type") padType: String): Observable<Response<GameCustomHandlerPadListModel>>

        @GET("/api/v1/client/gamepad/custom")
        fun custom(@Query("game_id") gameId: String, @Query("pad_type") padType: String): Observable<Response<GameCustomHandlerPadListModel>>

        /**
         * The version-code header default is read from ComSPHelper each time the method is called.
         * actSaveGamePadInfo passes only params by name, so the stored version code is always the
         * one sent.
         */
        @POST("/api/v1/client/gamepad")
        fun gamepad(
            @Header("version-code") versionCode: String = ComSPHelper.getVersionCode(),
            @Body params: RequestBody
        ): Observable<Response<ComBaseResponse>>

        @POST("/api/v1/client/feedback/add")
        fun addGameFeedback(
            @Body params: RequestBody
        ): Observable<Response<GameApiSringResponse>>

        @POST("/api/v1/client/user/collect")
        fun postGameCollect(
            @Body params: RequestBody
        ): Observable<Response<GameLoadADModel>>

        @POST("/api/v1/client/user/time/report")
        fun report(
            @Body params: RequestBody
        ): Observable<Response<GameReportResponse>>

        @GET("/api/v1/client/user/time")
        fun time(): Observable<Response<ComBaseResponse>>


        /**
         * Callers must supply the image, gameDecode, gameId and err_msg parts. The platform,
         * brand, model, OS version and CPU parts are filled from defaults that ComDeviceUtils
         * evaluates on each call. Each part is built with createFormData, so it carries its own
         * form field name.
         */
        @Multipart
        @POST("/api/v1/client/event_tracking/error")
        fun eventTrackingError(
            @Part image: MultipartBody.Part,
            @Part platform: MultipartBody.Part = MultipartBody.Part.createFormData("platform", "android"),
            @Part deviceBrand: MultipartBody.Part = MultipartBody.Part.createFormData("device_brand", ComDeviceUtils.getVendor()),
            @Part deviceModel: MultipartBody.Part = MultipartBody.Part.createFormData("device_model", ComDeviceUtils.getDevice()),
            @Part osVersion: MultipartBody.Part = MultipartBody.Part.createFormData("os_version", ComDeviceUtils.getSDKVersion().toString()),
            @Part cpuType: MultipartBody.Part = MultipartBody.Part.createFormData("cpu_type", ComDeviceUtils.getCPUCores().toString()),
            @Part gameDecode: MultipartBody.Part,
            @Part gameId: MultipartBody.Part,
            @Part err_msg: MultipartBody.Part
        ):Observable<Response<ComBaseResponse>>

        @GET("/api/v1/client/feedback")
        fun getFeedbackLabel(): Observable<Response<GameFeedbackLabelResponse>>

    }

    /**
     * The default Kotlin lazy is synchronized, so the Retrofit service is created once, on first
     * use, even if several threads call in at the same time.
     */
    private val mClientService: DateKeyMap by lazy {
        RetrofitServiceManager.getInstance().createService(DateKeyMap::class.java)
    }


    /**
     * Succeeds only when a body was parsed and its data is non-null. A parsed body with null data
     * fails with a localized message. A missing body fails with the HTTP status as text; for
     * example, a 500 reply with no parseable body gives onFail("products", "500").
     */
    fun products(category: String, callback: GameApiCallback) {
        getObservable(mClientService.products(category))
            .subscribe(object : ComObserver<GameProductsModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameProductsModel?) {
                    response?.let {
                        if (it.data == null) {
                            callback.onFail("products",ComBaseUtils.getString(R.string.api_error_get_products))
                        } else {
                            callback.onSuccess("products", it)
                        }
                    }?:run {
                        callback.onFail("products",httpCode.toString())
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("products",message)
                }
            })
    }

    /**
     * The product id and count both default to 0 and go into the JSON body, while category goes in
     * the query string. Any body code other than 0, or a missing body, produces the same localized
     * "order failed" message, so callers cannot tell those cases apart.
     */
    fun order(productId: Int = 0, productNum: Int = 0, category: String, callback: GameApiCallback) {
        val map = HashMap<String, Any>()
        map["product_id"] = productId
        map["product_num"] = productNum
        getObservable(mClientService.order(category, RetrofitRequestByPostJson.getRequestByEntry(map)!!))
            .subscribe(object : ComObserver<GameOrderModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameOrderModel?) {
                    response?.apply {
                        if (this.code == 0) {
                            callback.onSuccess("order", this)
                        } else {
                            callback.onFail("order",ComBaseUtils.getString(R.string.api_error_order_failed))
                        }
                    }?:run {
                        callback.onFail("order",ComBaseUtils.getString(R.string.api_error_order_failed))
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("order",message)
                }
            })
    }

    /**
     * Forwards the parsed body to onSuccess without checking its code or data, so callers must
     * inspect the model themselves.
     */
    fun balance(callback: GameApiCallback) {
        getObservable(mClientService.balance())
            .subscribe(object : ComObserver<GameBalanceModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameBalanceModel?) {
                    callback.onSuccess("balance", response!!)
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("balance",message)
                }
            })
    }

    /**
     * A non-null data field decides success, and the whole model is passed on, not just data. When
     * data is null, the server's msg becomes the failure text.
     */
    fun loadingAD(gameId: String, callback: GameApiCallback) {
        getObservable(mClientService.loadingAD(gameId))
            .subscribe(object : ComObserver<GameLoadADModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameLoadADModel?) {
                    response?.data?.let {
                        callback.onSuccess("GAME_LOADING_AD", response)
                    } ?: run {
                        callback.onFail("GAME_LOADING_AD", response!!.msg)
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("GAME_LOADING_AD", message)
                }
            })
    }

    /**
     * When the code is 0 and the list is non-empty, the entire data list is stored as JSON in the
     * basic-pad slot before onSuccess fires, so readers of ComSPHelper see the new layouts by the
     * time the callback runs.
     */
    fun getGamePadInfoByBasic(gameId: String, padType: String, callback: GameApiCallback) {
        getObservable(mClientService.basic(gameId, padType))
            .subscribe(object : ComObserver<GameBasicHandlerPadListModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameBasicHandlerPadListModel?) {
                    ComLoggerUtils.getInstance().EShort("tag_gamepad_default", ComGsonUtils.GsonString(response))
                    if (response != null && response.code == 0) {
                        if (response.data.size > 0) {
                            ComSPHelper.putBasicGamePad(ComGsonUtils.GsonString(response.data))
                            callback.onSuccess("GAME_PAD_CLIENT_BASIC", response)
                        }
                    } else if (response != null && response.code == 201026) {
                        ComSPHelper.putDefaultGamePad("")
                    } else {
                        ComSPHelper.putDefaultGamePad("")
                        callback.onFail("GAME_PAD_CLIENT_BASIC",ComBaseUtils.getString(R.string.api_error_get_basic_keys))
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    ComSPHelper.putDefaultGamePad("")
                    callback.onFail("GAME_PAD_CLIENT_BASIC",ComBaseUtils.getString(R.string.api_error_get_basic_keys))
                }
            })

    }

    /**
     * Unlike the basic and default calls, a successful custom response is handed to the callback
     * without being stored here. Any other outcome empties the stored custom layout so that an
     * earlier one is not reused.
     */
    fun getGamePadInfoByCustom(gameId: String, padType: String, callback: GameApiCallback) {
        getObservable(mClientService.custom(gameId, padType))
            .subscribe(object : ComObserver<GameCustomHandlerPadListModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameCustomHandlerPadListModel?) {
                    ComLoggerUtils.getInstance().EShort("tag_gamepad_custom", ComGsonUtils.GsonString(response))
                    if (response != null && response.code == 0) {
                        callback.onSuccess("GAME_PAD_CLIENT_CUSTOM", response)
                    } else if (response != null && response.code == 201026) {
                        ComSPHelper.putCustomGamaPad("")
                    } else {
                        ComSPHelper.putCustomGamaPad("")
                        callback.onFail("GAME_PAD_CLIENT_CUSTOM",ComBaseUtils.getString(R.string.api_error_get_key_data))
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    ComSPHelper.putCustomGamaPad("")
                    callback.onFail("GAME_PAD_CLIENT_CUSTOM",ComBaseUtils.getString(R.string.api_error_get_key_data))
                }
            })
    }

    /**
     * Only the last element of data is stored as the default layout. For example, if the server
     * returns three layouts, only the third is written to ComSPHelper, while the callback still
     * receives the full response.
     */
    fun getGamePadInfoByDefault(gameId: String, padType: String, callback: GameApiCallback) {
        getObservable(mClientService.default(gameId, padType))
            .subscribe(object : ComObserver<GameCustomHandlerPadListModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameCustomHandlerPadListModel?) {
                    ComLoggerUtils.getInstance().EShort("tag_gamepad_default", ComGsonUtils.GsonString(response))
                    if (response != null && response.code == 0) {
                        if (response.data.size > 0) {
                            ComSPHelper.putDefaultGamePad(ComGsonUtils.GsonString(response.data.last()))
                            callback.onSuccess("GAME_PAD_CLIENT_DEFAULT", response)
                        }
                    } else if (response != null && response.code == 201026) {
                        ComSPHelper.putDefaultGamePad("")
                    } else {
                        ComSPHelper.putDefaultGamePad("")
                        callback.onFail("GAME_PAD_CLIENT_DEFAULT",ComBaseUtils.getString(R.string.api_error_get_default_keys))
                    }
                }

                // A transport or parse error clears the stored default layout, the same as a
                // rejected response, and reports the fixed localized message rather than the error
                // text.
                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    ComSPHelper.putDefaultGamePad("")
                    callback.onFail("GAME_PAD_CLIENT_DEFAULT",ComBaseUtils.getString(R.string.api_error_get_default_keys))
                }
            })
    }


    /**
     * An id of 0 marks a layout that has not been saved yet. Its params are serialized by Gson and
     * read back as GameSaveNewHandlerParams, so the body holds only the fields that class
     * declares. A non-zero id sends the params object as it is. Both cases go to the same
     * endpoint.
     */
    fun actSaveGamePadInfo(params: GameSaveHandlerParams, callback: GameApiCallback) {
        var requestBody: RequestBody
        if (params.id == 0) {
            requestBody =
                RetrofitRequestByPostJson.getRequestByEntry(ComGsonUtils.GsonToBean(ComGsonUtils.GsonString(params), GameSaveNewHandlerParams::class.java))!!
        } else {
            requestBody = RetrofitRequestByPostJson.getRequestByEntry(params)!!
        }
        // The named argument leaves versionCode at its default, so the stored version code header
        // is attached.
        getObservable(mClientService.gamepad( params = requestBody))
            .subscribe(object : ComObserver<ComBaseResponse>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: ComBaseResponse?) {
                    response?.let {
                        if (it.code == 0) {
                            callback.onSuccess("GAME_PAD_CLIENT_SAVE", response)
                        } else {
                            callback.onFail("GAME_PAD_CLIENT_SAVE",ComBaseUtils.getString(R.string.api_error_update_key_config))
                        }
                    }?:run {
                        callback.onFail("GAME_PAD_CLIENT_SAVE",ComBaseUtils.getString(R.string.api_error_update_key_config))
                    }
                }

                // Network failures report the same localized message as a rejected save, and the
                // error text is dropped.
                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                     callback.onFail("GAME_PAD_CLIENT_SAVE",ComBaseUtils.getString(R.string.api_error_update_key_config))
                }

            })
    }

    /**
     * Sends the request and ignores both outcomes. Nothing is returned to the caller and there is
     * no callback.
     */
    fun time() {
        getObservable(mClientService.time())
            .subscribe(object : ComObserver<ComBaseResponse>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: ComBaseResponse?) {
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                }

            })
    }

    /**
     * gameId.toInt() runs before any request is made, so a non-numeric id such as "abc" throws
     * NumberFormatException on the caller's thread. sid defaults to an empty string and is sent as
     * it is.
     */
    fun userTimeReport(sid: String = "", gameId: String, callback: GameApiCallback) {
        val map = HashMap<String, Any>()
        map["sid"] = sid
        map["game_id"] = gameId.toInt()
        getObservable(mClientService.report(RetrofitRequestByPostJson.getRequestByEntry(map)!!))
            .subscribe(object : ComObserver<GameReportResponse>() {

                // The body is typed non-null here, and whether data is present decides success.
                // When data is absent, the server's msg is the failure text.
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameReportResponse) {
                    response.data?.let {
                        callback.onSuccess("report", response)
                    } ?: run {
                        callback.onFail("report", response.msg)
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("report",message)
                }
            })
    }

    /**
     * On code 0 with non-null data, the labels are cached in ComSPHelper as JSON before the
     * callback fires, so later screens can read them without another request.
     */
    fun getFeedbackLabel(callback: GameApiCallback){
        getObservable(mClientService.getFeedbackLabel()).subscribe(object :ComObserver<GameFeedbackLabelResponse>(){
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameFeedbackLabelResponse
            ) {
                if (response.code==0 && response.data != null){
                    ComSPHelper.putFeedbackLabel(ComGsonUtils.GsonString(response.data))
                    callback.onSuccess("CLIENT_GAME_FEEDBACK_LABEL",response)
                }else{
                    if (!TextUtils.isEmpty(errorResponse)) {
                        callback.onFail("CLIENT_GAME_FEEDBACK_LABEL",response.msg)
                    } else {
                        callback.onFail("CLIENT_GAME_FEEDBACK_LABEL",errorResponse)
                    }
                }

            }

            override fun onRequestDataError(errorCode: Int, httpCode: Int, message: String?) {
                callback.onFail("CLIENT_GAME_FEEDBACK_LABEL",message)
            }
        })
    }

    /**
     * An empty id fails at once, synchronously, and no request is made. A non-empty id must be
     * numeric, because toInt() would otherwise throw before the request. The body is built from a
     * map through getRequestByMap, so the request body is not force-unwrapped here.
     */
    fun postCollectApi(gameId: String, callback: GameApiCallback) {
        if (gameId.length == 0){
            callback.onFail("CLIENT_GAME_COLLECT",ComBaseUtils.getString(R.string.game_error_invalid_game_id))
            return
        }
        getObservable(mClientService.postGameCollect(RetrofitRequestByPostJson.getRequestByMap(mapOf("game_id" to gameId.toInt()))))
            .subscribe(object : ComObserver<GameLoadADModel>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameLoadADModel) {
                    if (response.code == 0) {
                        callback.onSuccess("CLIENT_GAME_COLLECT", response)
                    } else {
                        if (!TextUtils.isEmpty(errorResponse)) {
                            callback.onFail("CLIENT_GAME_COLLECT",response.msg)
                        } else {
                            callback.onFail("CLIENT_GAME_COLLECT",errorResponse)
                        }
                    }
                }

                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                    callback.onFail("CLIENT_GAME_COLLECT",message)
                }
            })
    }

    /**
     * Collects the session context the server needs, including the game id from storage and the
     * game server's address, and posts it together with the user's feedback.
     */
    fun addGameFeedback(feedbackType: String,
                                   feedback: String,
                                   contact: String,
                                   callback: GameApiCallback) {
        // The running game's id, saved when the game screen read the game's details (the queue's
        // stored game info is cleared once the game has started).
        val gameId = ComSPHelper.getSPComGameId().toInt()
        // jniGlobalInfo may be null. In that case, or when gs_ip is null, the body carries an
        // empty server_ip, and server_port stays 0 unless jniGlobalInfo is present.
        val serverInfo = GameController.getInstance().jniGlobalInfo
        var serverIp = ""
        var serverPort = 0
        if (serverInfo != null) {
            serverIp = serverInfo.gs_ip ?: ""
            serverPort = serverInfo.gs_tcp_port
        }
        // The keys in this map become the JSON field names. game_id is an Int here because the
        // stored id was converted above, and that conversion throws if the stored value is not
        // numeric.
        val map = hashMapOf<String, Any>()
        map["game_id"] = gameId
        map["server_ip"] = serverIp
        map["server_port"] = serverPort
        map["feedback_type"] = feedbackType
        map["feedback"] = feedback
        map["contact"] = contact
        getObservable(mClientService.addGameFeedback(RetrofitRequestByPostJson.getRequestByEntry(map)!!))
            .subscribe(object : ComObserver<GameApiSringResponse>() {
                override fun onRequestDataReady(httpCode: Int, errorResponse: String?, response: GameApiSringResponse) {
                    if (response.code == 0) {
                        callback.onSuccess("CLIENT_GAME_ADD_FEEDBACK", response)
                    } else {
                        if (!TextUtils.isEmpty(errorResponse)) {
                            callback.onFail("CLIENT_GAME_ADD_FEEDBACK",response.msg)
                        } else {
                            callback.onFail("CLIENT_GAME_ADD_FEEDBACK",errorResponse)
                        }
                    }
                }

                override fun onRequestDataError(errorCode: Int, httpCode: Int, message: String?) {
                    callback.onFail("CLIENT_GAME_ADD_FEEDBACK",message)
                }
            })
    }
}
