/*
 * Exposes the backend's JSON endpoints as suspend functions that return the parsed response
 * object. Every public call goes through request, which builds headers from CloudBackendConfig and
 * picks either the shared CloudHttpRuntime client or a single-attempt copy of it. The call is
 * enqueued, and the coroutine suspends until the OkHttp callback resumes it. A call succeeds only
 * on an HTTP success status with a JSON "code" of 0, or on an empty successful body. A 401, or a
 * response judged an authentication failure, publishes the authorization that was used to
 * AuthenticationExpiryBus and throws AuthenticationRequiredException.
 */
package rpc.dw.android.data

import android.content.Context
import android.net.Uri
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class CloudApiClient(context: Context) {
    /**
     * Keeps the application context rather than the one passed in; installationId reads it on
     * every access.
     */
    private val appContext: Context = context.applicationContext

    private suspend fun request(method: String, path: String, body: JSONObject?, authorization: String?, allowRetry: Boolean = true, includeInstallationId: Boolean = true): JSONObject =
        suspendCancellableCoroutine { continuation ->
            val mediaType = "application/json;charset=utf-8".toMediaType()
            val requestBody = body?.toString()?.toRequestBody(mediaType)
            val builder = Request.Builder()
                .url("${CloudBackendConfig.API_BASE_URL}$path")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json;charset=utf-8")
                .header("App-Id", CloudBackendConfig.CLIENT_APP_ID)
                .header("App-Channel", CloudBackendConfig.CHANNEL)
                .header("Channel-Code", CloudBackendConfig.CHANNEL_CODE)
                .header("Device-TYPE", "android")
                .header("Version-Code", CloudBackendConfig.VERSION_CODE)
                .header("Device-Info", "{}")
                .header("Country", "CN")
                .header("Accept-Language", "zh-CN")
                .header("User-Agent", "HamsterCloudPC/1 Android")
            // getPublic turns this off, so its requests carry no Device-Id.
            if (includeInstallationId) builder.header("Device-Id", installationId)
            // A null or blank authorization adds no Authorization header.
            authorization?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", it) }

            // An unsupported method throws IllegalStateException from inside the suspend block, so
            // the caller fails before any call is made. A POST without a body still sends an empty
            // JSON-typed body, and a DELETE sends a body only when one is given.
            when (method) {
                "GET" -> builder.get()
                "POST" -> builder.post(requestBody ?: ByteArray(0).toRequestBody(mediaType))
                "DELETE" -> builder.also { builderWithBody ->
                    requestBody?.let { builderWithBody.delete(it) } ?: builderWithBody.delete()
                }
                else -> error("Unsupported HTTP method: $method")
            }

            // newBuilder shares the shared client's pool and dispatcher. This copy drops
            // connection retries, redirects and the cache.
            val requestClient = if (allowRetry) CloudHttpRuntime.client else CloudHttpRuntime.client.newBuilder()
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .followSslRedirects(false)
                .cache(null)
                // This insertion point runs after OkHttp has encoded the final
                // request for this attempt and before it is sent to the server.
                .addNetworkInterceptor(SingleAttemptInterceptor())
                .build()
            val call = requestClient.newCall(builder.build())
            // Cancelling the coroutine cancels the OkHttp call; the later callback finds the
            // continuation inactive and resumes nothing.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (continuation.isActive) continuation.resumeWithException(e.mapNetworkError())
                }
                override fun onResponse(call: Call, response: Response) {
                    val parsed = runCatching {
                        // use closes the response even when a branch throws, and runCatching turns
                        // that throw into a failed Result.
                        response.use {
                            val code = it.code
                            // A missing body is read as an empty string.
                            val bodyText = it.body?.string().orEmpty()
                            val authFailureMessage = "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548"
                            // A 401 is checked before the body is parsed, so it counts as expired
                            // login whatever the body holds.
                            if (code == 401) {
                                AuthenticationExpiryBus.publish(authorization)
                                throw AuthenticationRequiredException(authFailureMessage)
                            }
                            // An empty body on a success status, such as 204, returns a synthetic
                            // {"code":0}, so callers see success.
                            if (bodyText.isBlank()) {
                                if (!it.isSuccessful) throw IOException("服务器没有返回数据（$code）")
                                return@use JSONObject().put("code", 0)
                            }
                            val json = runCatching { JSONObject(bodyText) }.getOrElse { error ->
                                throw IOException("服务器返回了无法识别的数据（$code）", error)
                            }
                            // A missing "code" becomes -1, so a 200 carrying {"data":1} still
                            // fails with msg or the fallback text.
                            val apiCode = json.optInt("code", -1)
                            val message = json.optString("msg")
                            if (!it.isSuccessful || apiCode != 0) {
                                // This branch applies only when isAuthenticationFailureResponse
                                // accepts the status, API code and message; any other failure
                                // becomes a plain IOException.
                                if (isAuthenticationFailureResponse(code, apiCode, message)) {
                                    AuthenticationExpiryBus.publish(authorization)
                                    throw AuthenticationRequiredException(message.ifBlank { authFailureMessage })
                                }
                                throw IOException(message.ifBlank { "请求失败（$code）" })
                            }
                            json
                        }
                    }
                    // Delivers either the JSON or the exception captured above.
                    if (continuation.isActive) continuation.resumeWith(parsed)
                }
            })
        }

    /**
     * Wraps the common connectivity failures in IOExceptions with user-facing text and keeps the
     * original as the cause; any other IOException passes through unchanged.
     */
    private fun IOException.mapNetworkError(): IOException = when (this) {
        is SocketTimeoutException -> IOException("网络连接超时，请稍后重试", this)
        is UnknownHostException -> IOException("网络不可用，请检查网络连接", this)
        is ConnectException -> IOException("无法连接服务器，请稍后重试", this)
        is SSLException -> IOException("安全连接失败，请检查系统时间或网络环境", this)
        else -> this
    }

    suspend fun get(path: String, authorization: String? = null) = request("GET", path, null, authorization)

    /**
     * Computed through CloudHttpRuntime on each read, not cached here.
     */
    val installationId: String
        get() = CloudHttpRuntime.installationId(appContext)

    // Sends neither an authorization header nor the device id.
    suspend fun getPublic(path: String) = request("GET", path, null, null, includeInstallationId = false)
    suspend fun post(path: String, body: JSONObject? = null, authorization: String? = null) = request("POST", path, body, authorization)
    suspend fun delete(path: String, body: JSONObject? = null, authorization: String? = null) = request("DELETE", path, body, authorization)

    // Sent without OkHttp's retries and redirects.
    suspend fun redeemGift(code: String, authorization: String): JSONObject = request(
        "GET",
        "/api/v1/client/gift_exchange?code=${Uri.encode(code)}",
        null,
        authorization,
        allowRetry = false
    )
}
