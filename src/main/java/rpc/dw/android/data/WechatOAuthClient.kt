/*
 * Exchanges a WeChat authorization code for an openid and access token. exchange sends a GET to
 * the access_token endpoint, passed through CloudBackendConfig.pointed, with app id, secret, code
 * and grant type as query parameters. It suspends until OkHttp's async callback resumes it.
 * parseWechatOAuthResponse turns the body into WechatOAuthCredentials or throws an IOException
 * carrying a user-facing message. Cancelling the coroutine cancels the call.
 */
package rpc.dw.android.data

import com.google.gson.JsonParser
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
        // This is registered before enqueue, so a cancellation at any point also cancels the HTTP
        // call.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, error: IOException) {
                // The isActive guard keeps a callback that arrives after cancellation from
                // resuming the continuation.
                if (continuation.isActive) continuation.resumeWithException(IOException("无法连接微信登录服务，请检查网络后重试", error))
            }

            override fun onResponse(call: Call, response: Response) {
                // runCatching gathers both the status IOException and any parse failure into a
                // Result, which is then resumed as a value or an exception. response.use closes
                // the body either way.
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

internal fun parseWechatOAuthResponse(responseBody: String): WechatOAuthCredentials {
    if (responseBody.isBlank()) {
        throw IOException("微信登录服务未返回数据")
    }

    // A non-object JSON root also throws here, so every parse failure surfaces as IOException.
    val parsed = runCatching {
        JsonParser().parse(responseBody).asJsonObject
    }.getOrElse {
        throw IOException("微信登录服务返回了无法识别的数据", it)
    }

    // A missing or JSON-null errcode counts as 0, meaning success.
    val errorCode = parsed.get("errcode")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    // 40029 and 40163 share one message, 40013 and 40125 another, and -1 a third. Any other
    // nonzero code gets a message that includes the code itself.
    if (errorCode != 0) {
        val message = when (errorCode) {
            40029, 40163 -> "微信授权已失效，请重新授权"
            40013, 40125 -> "微信登录配置异常，请联系客服"
            -1 -> "微信登录服务繁忙，请${'稍'}后重试"
            else -> "微信授权失败（$errorCode），请重新授权"
        }
        throw IOException(message)
    }

    val openid = parsed.get("openid")?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
    val accessToken = parsed.get("access_token")?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
    // Values are trimmed, so missing, null or whitespace-only fields all fail here.
    if (openid.isBlank() || accessToken.isBlank()) {
        throw IOException("微信授权返回数据不完整，请重新授权")
    }

    return WechatOAuthCredentials(
        openId = openid,
        accessToken = accessToken,
    )
}
