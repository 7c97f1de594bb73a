/*
 * Stand-in for the WeChat open platform's OAuth server (api.weixin.qq.com), the one route of it that the
 * app calls: GET /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code. It checks the
 * app's id and secret against the seed (key "wechat"), takes each authorization code once, and answers
 * with the seed's openid and a fresh access_token. Used codes and issued tokens (token -> openid) are
 * kept in memory beside the seed: wechat.used_codes and wechat.access_tokens.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

fun StandInBackend.vendorRoutes() {
    route("GET", "/sns/oauth2/access_token") { call ->
        val wechat = data.getAsJsonObject("wechat")
        val usedCodes = wechat.getAsJsonArray("used_codes") ?: JsonArray().also { wechat.add("used_codes", it) }
        val tokens = wechat.getAsJsonObject("access_tokens") ?: JsonObject().also { wechat.add("access_tokens", it) }
        val code = call.query("code").orEmpty()
        when {
            call.query("appid") != wechat["app_id"].asString -> wechatError(40013, "invalid appid")
            call.query("secret") != wechat["app_secret"].asString -> wechatError(40125, "invalid appsecret")
            code.isBlank() || call.query("grant_type") != "authorization_code" -> wechatError(40029, "invalid code")
            usedCodes.contains(JsonPrimitive(code)) -> wechatError(40163, "code been used")
            else -> {
                usedCodes.add(code)
                val token = UUID.randomUUID().toString().replace("-", "")
                tokens.addProperty(token, wechat["openid"].asString)
                StandInBackend.json(JsonObject().apply {
                    addProperty("access_token", token)
                    addProperty("expires_in", 7200)
                    addProperty("openid", wechat["openid"].asString)
                    addProperty("scope", "snsapi_userinfo")
                })
            }
        }
    }
}

private fun wechatError(code: Int, message: String): MockResponse =
    StandInBackend.json(JsonObject().apply { addProperty("errcode", code); addProperty("errmsg", message) })
