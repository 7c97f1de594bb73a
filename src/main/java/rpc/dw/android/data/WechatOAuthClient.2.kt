package rpc.dw.android.data

import com.google.gson.JsonParser
import java.io.IOException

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
