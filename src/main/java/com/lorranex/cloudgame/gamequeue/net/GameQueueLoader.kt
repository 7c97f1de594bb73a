/*
 * Wraps the cloud-game queue HTTP API. Each public method builds a Retrofit call on the lazily
 * created GameQueueService, passes it through the inherited getObservable, and subscribes a
 * ComObserver that turns the reply into one GameQueueApiCallback call. Every result is tagged with
 * a fixed request key string, so a single callback object can tell the requests apart. Success is
 * judged per endpoint from the response code, and failure messages come from the server detail,
 * the raw error body or a fixed fallback text. Queue joins and game queue checks pick between two
 * endpoint paths by testing whether the stored client app id contains 233.
 */
package com.lorranex.cloudgame.gamequeue.net

import android.text.TextUtils

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueErrorModel
import com.lorranex.cloudgame.gamequeue.net.request.GameQueueParams
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueGameDetailsResponse
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueGameStatusResponse
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueGameTimeResponse
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueQueueConfigResponse
import com.lorranex.cloudgame.gamequeue.net.response.GameQueueResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A Kotlin object, so all callers share one loader and one service instance.
 */
object GameQueueLoader : ObjectLoader() {

    /**
     * Built on the first request and reused afterwards. Kotlin's default lazy is synchronized, so
     * concurrent first calls still create just one service.
     */
    private val mGameQueueService: GameQueueService by lazy {
        RetrofitServiceManager.getInstance().createService(GameQueueService::class.java)
    }

    /**
     * Fetches the queue configuration for a game. Only code 0 counts as success; any other code
     * reports a fixed failure text instead of the server's detail.
     */
    fun actionRequestQueueConfig(gameid: String, callback: GameQueueApiCallback) {
        getObservable(mGameQueueService.requestQueueConfig(gameid))
            .subscribe(object : ComObserver<GameQueueQueueConfigResponse>() {
                override fun onRequestDataReady(
                    httpCode: Int,
                    errorResponse: String?,
                    response: GameQueueQueueConfigResponse
                )  {
                    if (response.code == 0) {
                        callback.onSuccess("GQ_API_REQUEST_SERVICE_QUEUE_CONFIG",response)
                    } else  {
                        callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_CONFIG","获取数据失败")
                    }
                }

                // Transport or HTTP errors forward ComObserver's message unchanged, and errorCode
                // and serverCode are dropped; the other methods handle errors the same way.
                override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                   callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_CONFIG",message)
                }

            })
    }

    /**
     * Joins the queue for a game. The body is a GameQueueParams JSON with game_id and, when
     * fast_type is zero or more, a nested fast object; a negative fast_type such as -1 leaves fast
     * unset.
     */
    fun actionRequestQueueV2(gameid: String,fast_type:Int, callback: GameQueueApiCallback){
         var clientAppId = ComSPHelper.getSpComClientAppId();
        var params = GameQueueParams()
        // gameid must be a decimal integer string, since String.toInt throws NumberFormatException
        // otherwise, before any request is sent.
        params.game_id = gameid.toInt()
        if (fast_type >= 0) {
            var fastPar = GameQueueParams.FastParams()
            fastPar.fast_type = fast_type
            params.fast = fastPar
        }
        var requesBody = RetrofitRequestByPostJson.getRequestByEntry(params)
        // An app id containing 233 posts to the plain queue path, and any other id posts to the
        // queue/v2 path. Both calls take the same body and return the same response type.
        var observable = if (clientAppId!!.contains("233"))  getObservable(mGameQueueService.requestQueue233(requesBody)) else getObservable(mGameQueueService.requestQueueV2(requesBody))
        observable.subscribe(object : ComObserver<GameQueueResponse>() {
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueResponse
            )  {
                // Outcomes are checked in this order: code 0 with data succeeds; code 601014 fails
                // with the server's detail; otherwise a non-empty raw error body is parsed as
                // GameQueueErrorModel for its detail; if none of these apply, the fixed failure
                // text is sent. Code 0 with null data therefore falls through to the error-body
                // branches.
                if (response.code == 0 && response.data!=null) {
                    callback.onSuccess("GQ_API_REQUEST_SERVICE_QUEUE_V2",response)
                } else if(response.code == 601014)  {
                    callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_V2",response.detail)
                }else if(!TextUtils.isEmpty(errorResponse)){
                    val errorJson = ComGsonUtils.GsonToBean(errorResponse,GameQueueErrorModel::class.java)
                    callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_V2",errorJson.detail)
                }else{
                    callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_V2","获取数据失败")
                }
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_REQUEST_SERVICE_QUEUE_V2",message)
            }

        })
    }

    /**
     * Asks for the user's play time for a game. Success needs code 0 and non-null data; any other
     * reply passes the raw error body as the failure message, and that body may be null.
     */
    fun checkGQUserGameTime(game_id:String, callback: GameQueueApiCallback){
          val observer = getObservable(mGameQueueService.userTime(game_id))
        observer.subscribe(object : ComObserver<GameQueueGameTimeResponse>() {
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueGameTimeResponse
            )  {
                if (response.code == 0 && response.data!=null) {
                    callback.onSuccess("GQ_API_REQUEST_USER_GAME_TIME",response)
                } else  {
                    callback.onFail("GQ_API_REQUEST_USER_GAME_TIME",errorResponse)
                }
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_REQUEST_USER_GAME_TIME",message)
            }

        })
    }

    /**
     * Checks the queue state for a game and room, with version defaulting to 2.0. Every ready
     * response goes to onSuccess whatever its code, so the caller must inspect the code itself.
     */
    fun checkGameQueueByGameV2(gameid:String,roomid:String,version:String  = "2.0",callback: GameQueueApiCallback){
          var clientAppId = ComSPHelper.getSpComClientAppId();


        // Uses the same 233 rule as actionRequestQueueV2, but as GET requests carrying game_id,
        // room_id and version as query parameters.
        var observer =  if(clientAppId!!.contains("233")) getObservable(mGameQueueService.checkQueueByGame233(gameid,roomid,version)) else getObservable(mGameQueueService.checkQueueByGameV2(gameid,roomid,version))
        observer.subscribe(object : ComObserver<GameQueueResponse>() {
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueResponse
            )  {
                callback.onSuccess("GQ_API_CHECK_SERVICE_QUEUE_BY_GAME",response)
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_CHECK_SERVICE_QUEUE_BY_GAME",message)
            }

        })
    }

    /**
     * Checks whether the current user is in any queue. It sends a parameterless GET on the plain
     * queue path whatever the client app id is; code 0 succeeds and other codes fail with the
     * server's detail.
     */
    fun checkUserGameQueueV2(callback: GameQueueApiCallback){
          var observer = getObservable(mGameQueueService.checkUserGamelineV2())
        observer.subscribe(object :ComObserver<GameQueueResponse>(){
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueResponse
            )  {
                if (response.code == 0) {
                    callback.onSuccess("GQ_API_CHECK_USER_SERVICE_QUEUE",response)
                } else  {
                    callback.onFail("GQ_API_CHECK_USER_SERVICE_QUEUE",response.detail)
                }
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_CHECK_USER_SERVICE_QUEUE",message)
            }

        })
    }

    /**
     * Loads game details by numeric id. As in the room check, every ready response is reported as
     * a success.
     */
    fun getGameDetails(gameid:Int,callback: GameQueueApiCallback){
         val ob =  getObservable(mGameQueueService.gameDetails(gameid))
        ob.subscribe(object : ComObserver<GameQueueGameDetailsResponse>(){
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueGameDetailsResponse
            )  {
              callback.onSuccess("GQ_API_GAMEDETAILS_SERVICE_QUEUE",response)
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_GAMEDETAILS_SERVICE_QUEUE",message)
            }

        })
    }

    fun getGameStatus(gameid:String,callback: GameQueueApiCallback){
        val ob = getObservable(mGameQueueService.requestGameStatus(gameid))
        ob.subscribe(object :ComObserver<GameQueueGameStatusResponse>(){
            override fun onRequestDataReady(
                httpCode: Int,
                errorResponse: String?,
                response: GameQueueGameStatusResponse
            )  {
                // Codes 0, 201017, 201019 and 201020 all count as success, so the caller must read
                // the code to tell them apart. Code 201018 fails with the server's detail.
                when(response.code){
                   0,
                      201017,
                    201019,
                    201020 ->{
                          callback.onSuccess("GQ_API_PROFILE_STATUS",response)
                      }
                    201018 ->{
                        callback.onFail("GQ_API_PROFILE_STATUS",response.detail)
                    }
                    else->{
                        // For unlisted codes the raw error body only chooses the message. A code
                        // such as 1 with a non-empty error body sends the parsed response's
                        // detail; with an empty body it sends the fixed failure text.
                        if(!TextUtils.isEmpty(errorResponse)){
                            callback.onFail("GQ_API_PROFILE_STATUS",response.detail)
                        }else{
                            callback.onFail("GQ_API_PROFILE_STATUS","获取数据失败")
                        }
                    }
                }
            }

            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail("GQ_API_PROFILE_STATUS",message)
            }

        })
    }

    /**
     * Leaves the queue for a room. The JSON body is built from a map that holds the given room_id
     * and always sets version to 2.0.
     */
    fun cancleGameQueue(roomid:String,callback: GameQueueApiCallback){
        var params = mapOf("room_id" to roomid, "version" to "2.0")
           val requestBody = RetrofitRequestByPostJson.getRequestByMap(params)
           getObservable(mGameQueueService.cancelQueue(requestBody)).subscribe(object : ComObserver<GameQueueResponse>(){
               override fun onRequestDataReady(
                   httpCode: Int,
                   errorResponse: String?,
                   response: GameQueueResponse
               )  {
                   if (response.code == 0) {
                       callback.onSuccess("GQ_API_CANCLEQUEUE",response)
                   }else{
                       // For a non-zero code, an empty raw error body sends the localized string
                       // resource gq_error_get_data_failed, and a non-empty one sends the
                       // response's detail.
                       if(TextUtils.isEmpty(errorResponse)){
                           callback.onFail("GQ_API_CANCLEQUEUE",ComBaseUtils.getString(R.string.gq_error_get_data_failed))
                       }else{
                           callback.onFail("GQ_API_CANCLEQUEUE",response.detail)
                       }
                   }
               }

               override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                   callback.onFail("GQ_API_CANCLEQUEUE",message)
               }

           });
    }



    /**
     * Retrofit endpoint declarations. Each path starts with a slash, so Retrofit resolves it
     * against the host root of the base URL that RetrofitServiceManager sets. Each call returns an
     * Observable of the full retrofit2 Response.
     */
    interface GameQueueService {
        //region 233排队----------------------------------------------
        //请求排队状态
        @POST("/api/v1/client/server/queue")
        fun requestQueue233(@Body params: RequestBody): Observable<Response<GameQueueResponse>>

        //检查游戏排队
        @GET("/api/v1/client/server/queue")
        fun checkQueueByGame233(@Query("game_id") gameid: String, @Query("room_id") roomid: String,@Query("version") version: String): Observable<Response<GameQueueResponse>>


        //检查用户排队
        @GET("/api/v1/client/server/queue")
        fun checkUserGamelineV2(): Observable<Response<GameQueueResponse>>

        //endregion --------------------------------------------------------

        @GET("/api/v1/client/server/queue/v2")
        fun checkQueueByGameV2(
        @Query("game_id") gameid: String,
        @Query("room_id") roomid: String,
        @Query("version") version: String
        ): Observable<Response<GameQueueResponse>>

        @GET("/api/v1/client/server/queue/config")
        fun requestQueueConfig(@Query("game_id") gameid: String): Observable<Response<GameQueueQueueConfigResponse>>

        /**
         * Receives the map-built JSON body from cancleGameQueue.
         */
        @POST("/api/v1/client/server/cancelqueue")
        fun cancelQueue(@Body param: RequestBody): Observable<Response<GameQueueResponse>>

        //请求排队状态
        @POST("/api/v1/client/server/queue/v2")
        fun requestQueueV2(@Body params: RequestBody): Observable<Response<GameQueueResponse>>

        /**
         * Retrofit substitutes gameid into the {gameid} path segment and URL-encodes it.
         */
        @GET("/api/v1/client/profiles/{gameid}/status")
        fun requestGameStatus(@Path("gameid") gameid: String): Observable<Response<GameQueueGameStatusResponse>>

        /**
         * The numeric id from getGameDetails becomes the last path segment.
         */
        @GET("/api/v1/client/games/{id}")
        fun gameDetails(@Path("id") id: Int): Observable<Response<GameQueueGameDetailsResponse>>

        /**
         * checkGQUserGameTime always passes its own game id, so that call path never uses the
         * default of 0.
         */
        @GET("/api/v1/client/user/time")
        fun userTime(@Query("game_id") game_id: String = "0"): Observable<Response<GameQueueGameTimeResponse>>


    }
}
