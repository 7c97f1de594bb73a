/*
 * Sends a third-party login request and reports the outcome through a LianYunApiCallback.
 * thirdLogin validates its inputs, adds the stored device id, encodes everything as a JSON body
 * and posts it through a Retrofit service that is created on first use. The observer then passes
 * either the user model or an error message to the callback. Every outcome carries the same
 * request type constant, so one callback can serve several kinds of request.
 */
package com.lorranex.cloudgame.login.net

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.network.ObjectLoader
import com.lorranex.cloudgame.common.network.RetrofitServiceManager
import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson
import com.lorranex.cloudgame.common.network.observer.ComObserver
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.lianyun.login.net.LianYunLoginResponse
import com.lorranex.cloudgame.lianyun.net.LianYunApiCallback
import com.lorranex.cloudgame.lianyun.net.LianYunApiRequest
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

object LianYunLoginLoader : ObjectLoader() {
    /**
     * Built on first access, then reused by every call; lazy's default mode synchronizes that
     * first creation.
     */
    private val mLianYunService: LianYunService by lazy {
        RetrofitServiceManager.getInstance().createService(LianYunService::class.java)
    }

    /**
     * 第三方登录接口
     *
     * @param channel_code 渠道编码
     * @param app_id 申请的AppId
     * @param openid 第三方账号的OpenID
     * @param access_token 第三方应用访问凭证
     * @param d3_type 第三方登录类型
     * @param callback 结果回调
     */
    fun thirdLogin(channel_code: String?, app_id: String?, openid: String?, access_token: String?, d3_type: String?, callback: LianYunApiCallback) {
        // access_token is left out of this check, so it may be null or empty and is still sent. On
        // failure the callback runs at once on the caller's thread, and no request is made.
        if (channel_code.isNullOrEmpty() || app_id.isNullOrEmpty() || openid.isNullOrEmpty() || d3_type.isNullOrEmpty()) {
            callback.onFail(LianYunApiRequest.LY_CLIENT_USER_THIRDLOGIN_TYPE, ComBaseUtils.getString(R.string.aar_error_third_party_login))
            return
        }
        val params = mutableMapOf<String, String?>()
        // The device id is read from shared storage, not taken from the caller.
        params["device_id"] = ComSPHelper.getComDeviceId()
        params["channel_code"] = channel_code
        params["app_id"] = app_id
        params["openid"] = openid
        params["access_token"] = access_token
        params["d3_type"] = d3_type
        // toMap copies the entries into a read-only map before encoding.
        val body = RetrofitRequestByPostJson.getRequestByEntry(params.toMap())
        getObservable(mLianYunService.thirdLogin(body)).subscribe(object : ComObserver<LianYunLoginResponse>() {
            override fun onRequestDataReady(serverCode: Int, errorResponse: String?, response: LianYunLoginResponse) {
                // Success needs both code 0 and non-null data. Code 0 with no data is reported as
                // a get-data failure.
                if (response.code == 0 && response.data != null) {
                    val rlt = response.data ?: return
                    callback.onSuccess(LianYunApiRequest.LY_CLIENT_USER_THIRDLOGIN_TYPE, rlt)
                } else {
                    callback.onFail(LianYunApiRequest.LY_CLIENT_USER_THIRDLOGIN_TYPE, ComBaseUtils.getString(R.string.aar_error_get_data_failed))
                }
            }

            // Transport or HTTP errors pass the observer's message through unchanged, and it may
            // be null.
            override fun onRequestDataError(errorCode: Int, serverCode: Int, message: String?) {
                callback.onFail(LianYunApiRequest.LY_CLIENT_USER_THIRDLOGIN_TYPE, message)
            }
        })
    }

    interface LianYunService {

        /**
         * 第三方登陆接口
         */
        @POST("/api/v1/client/login/thirdparty")
        fun thirdLogin(@Body params: RequestBody): Observable<Response<LianYunLoginResponse>>

    }


}
