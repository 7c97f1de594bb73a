package rpc.dw.android.data

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class WechatOAuthClient(
    private val httpClient: OkHttpClient = WechatHttpRuntime.client,
) {
    suspend fun exchange(appId: String, appSecret: String, code: String): WechatOAuthCredentials = suspendCancellableCoroutine { continuation ->
        val url = CloudBackendConfig.pointed(WECHAT_OAUTH_URL).toHttpUrl().newBuilder()
            .addQueryParameter("appid", appId)
            .addQueryParameter("secret", appSecret)
            .addQueryParameter("code", code)
            .addQueryParameter("grant_type", "authorization_code")
            .build()
        val call = httpClient.newCall(Request.Builder().url(url).get().build())
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, error: IOException) {
                if (continuation.isActive) continuation.resumeWithException(IOException("无法连接微信登录服务，请检查网络后重试", error))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = runCatching {
                    response.use {
                        if (!it.isSuccessful) throw IOException("微信登录服务响应异常（${it.code}）")
                        parseWechatOAuthResponse(it.body?.string().orEmpty())
                    }
                }
                if (continuation.isActive) continuation.resumeWith(result)
            }
        })
    }

    private companion object {
        const val WECHAT_OAUTH_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
    }
}
