/*
 * Calls the client API for logins, profile, protocols and account deletion, and keeps the
 * signed-in user in two stores: the id and profile fields in preferences, and the token in
 * SecureValueStore. A login call only returns a PendingAuthentication; nothing is stored until
 * commitAuthentication, which also pushes the session to the shared flow. Later reads compare the
 * current token with the one a request started with, so an answer that arrives after a logout or
 * another login is not written over the new user's data. Protocol settings are cached in a
 * separate file, which logout leaves in place.
 */
package rpc.dw.android.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import rpc.dw.android.BuildConfig
import rpc.dw.android.R

/**
 * Example: "123456" is sent as the number 123456, while "123" or "12a4" fails require with
 * IllegalArgumentException before any request. Six digits at most keep the value within Int.
 */
internal fun numericSmsCode(code: String): Int {
    require(code.length in 4..6 && code.all(Char::isDigit)) { "短信验证码格式不正确" }
    return code.toInt()
}

/**
 * 账号仓储：登录（短信、一键、微信、QQ）、会话与资料、登录协议、注销。
 * The session lives in preferences with its token in the secure store, so every instance sees the
 * same signed-in user.
 */
class AuthRepository(context: Context) {
    private val appContext = context.applicationContext
    private val api = CloudApiClient(appContext)
    private val preferences = appContext.getSharedPreferences("auth_session", Context.MODE_PRIVATE)
    private val protocolPreferences = appContext.getSharedPreferences("login_protocols", Context.MODE_PRIVATE)
    /**
     * Holds the token only; the other session fields are kept in preferences.
     */
    private val secureValues = SecureValueStore(appContext, "auth_session")

    /** Every committed, refreshed or ended session, for collectors that follow the signed-in user. */
    val sessions: StateFlow<CloudUserSession?> get() = sessionUpdates.asStateFlow()

    /**
     * Both parts are needed: a stored user id above 0 and a token that is not blank. If either is
     * missing, the result is null.
     */
    fun currentSession(): CloudUserSession? {
        val userId = preferences.getLong(KEY_USER_ID, 0L)
        if (userId <= 0L) return null
        val token = secureValues.get(KEY_TOKEN)?.takeIf { it.isNotBlank() } ?: return null
        return CloudUserSession(
            userId = userId,
            token = token,
            username = preferences.getString(KEY_USERNAME, null).orEmpty(),
            membershipTier = storedTier(),
        )
    }

    /**
     * The stored profile, refreshed from the backend when it answers. A network failure keeps the
     * stored copy; an expired login throws AuthenticationRequiredException.
     */
    internal suspend fun currentProfile(): AuthProfile {
        val session = currentSession() ?: throw LoginRequiredException("请先登录")
        val stored = storedProfile(session)
        // AuthenticationRequiredException is an IOException, so it has to be caught first;
        // otherwise the general branch would turn it into the stored copy.
        val user = try {
            api.get("$PREFIX/user/info", session.token).getJSONObject("data")
        } catch (error: AuthenticationRequiredException) {
            throw error
        } catch (error: Exception) {
            // rethrowIfParentCancelled gets the chance to throw before the fallback is returned.
            error.rethrowIfParentCancelled()
            return stored
        }
        // If the user logged out, or another login finished while the request ran, the answer is
        // dropped and the stored copy is returned.
        if (currentSession()?.token != session.token) return stored
        // The response has no login method, so the stored method is kept.
        return profileFrom(user, stored.method).also(::storeProfile)
    }

    /** Stores the token and profile of a finished login; from here on currentSession is this user. */
    internal fun commitAuthentication(authentication: PendingAuthentication): AuthProfile {
        // A blank token or a user id of 0 or less is rejected before anything is written.
        require(authentication.token.isNotBlank() && authentication.profile.userId > 0) { "登录返回的账号信息无效" }
        // The token is written first, then the profile. apply updates the in-memory preferences at
        // once, so currentSession right after it sees the new user.
        secureValues.put(KEY_TOKEN, authentication.token)
        storeProfile(authentication.profile)
        sessionUpdates.value = currentSession()
        return authentication.profile
    }

    /**
     * Reads what parseProtocols stored last; before any load, both URLs are null and noSaveSeconds
     * is 0.
     */
    internal fun cachedLoginProtocols(): LoginProtocols = LoginProtocols(
        serviceProtocol = protocolPreferences.getString(ITEM_SERVICE_PROTOCOL, null),
        privacyPolicy = protocolPreferences.getString(ITEM_PRIVACY_POLICY, null),
        noSaveSeconds = protocolPreferences.getInt(ITEM_NO_SAVE_SECONDS, 0),
    )

    internal suspend fun loadLoginProtocols(): LoginProtocols = parseProtocols(api.get("$PREFIX/config"))

    /** Before consent: sent without the device id, which does not exist yet. */
    internal suspend fun loadInitialPrivacyProtocols(): LoginProtocols = parseProtocols(api.getPublic("$PREFIX/config"))

    /** Keeps a local copy of both documents; a failed download keeps the previous copy. */
    internal suspend fun refreshProtocolDocuments(protocols: LoginProtocols) {
        // Each document is refreshed on its own and its errors are dropped, so a failure on one
        // does not skip the other.
        runCatching { ProtocolDocumentStore.refresh(appContext, ProtocolKind.SERVICE, protocols.serviceProtocol) }
        runCatching { ProtocolDocumentStore.refresh(appContext, ProtocolKind.PRIVACY, protocols.privacyPolicy) }
    }

    suspend fun sendSmsCode(phone: String) {
        api.post("$PREFIX/sms/send", JSONObject().put("mobile", phone))
    }

    /**
     * numericSmsCode checks the code before any request is sent.
     */
    internal suspend fun loginWithSms(phone: String, code: String): PendingAuthentication = login(
        "$PREFIX/login/sms",
        JSONObject().put("mobile", phone).put("code", numericSmsCode(code)),
        LoginMethod.PHONE,
    )

    internal suspend fun loginWithNeteaseOneKey(phoneToken: String, accessToken: String): PendingAuthentication = login(
        "$PREFIX/login/onekey",
        JSONObject().put("token", phoneToken).put("access_token", accessToken),
        LoginMethod.ONE_KEY,
    )

    /** Exchanges the WeChat code for openid and access token, then signs in with them. */
    internal suspend fun loginWithWechatCode(code: String, trace: AuthLoginTrace): PendingAuthentication {
        // Each stage is timed on its own in the trace; a failed exchange ends here, before the
        // backend is called.
        val credentials = trace.timed(AuthLoginStage.WECHAT_EXCHANGE) {
            WechatOAuthClient().exchange(appContext.getString(R.string.wechat_app_id), BuildConfig.WECHAT_APP_SECRET, code)
        }
        return trace.timed(AuthLoginStage.BACKEND_LOGIN) {
            thirdPartyLogin(credentials.openId, credentials.accessToken, "wechat", LoginMethod.WECHAT)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    internal suspend fun loginWithQq(appId: String, openId: String, accessToken: String): PendingAuthentication =
        thirdPartyLogin(openId, accessToken, "qq", LoginMethod.QQ)

    fun logout() {
        // Clears the token and every auth_session preference; the protocol cache and the stored
        // documents stay.
        secureValues.clear()
        preferences.edit().clear().apply()
        sessionUpdates.value = null
    }

    /** Accounts with a mobile number confirm with an SMS code; the others send none. */
    suspend fun deleteAccount(code: String) {
        val session = currentSession() ?: throw LoginRequiredException("请先登录")
        val body = JSONObject()
        // A blank code sends an empty body; a code that is not blank must pass numericSmsCode.
        if (code.isNotBlank()) body.put("code", numericSmsCode(code))
        api.delete("$PREFIX/user", body, session.token)
    }

    /** Reads the membership again, stores it for that account and tells the store. */
    suspend fun refreshMembership(session: CloudUserSession) {
        // Unlike currentProfile, a failure here reaches the caller.
        val user = api.get("$PREFIX/user/info", session.token).getJSONObject("data")
        val refreshed = session.copy(
            username = user.optString("username").ifBlank { session.username },
            membershipTier = membershipTierFromUser(user),
        )
        // The stored profile and the sessions flow change only while the same token is still
        // signed in; the refreshed session is published in either case.
        if (currentSession()?.token == session.token) {
            storeProfile(profileFrom(user, storedProfile(session).method))
            sessionUpdates.value = currentSession()
        }
        MembershipRefreshBus.publish(refreshed)
    }

    /**
     * Adds device, channel and app fields to the provider's openid and token; d3_type carries
     * either "wechat" or "qq".
     */
    private suspend fun thirdPartyLogin(openId: String, accessToken: String, type: String, method: LoginMethod) = login(
        "$PREFIX/login/thirdparty",
        JSONObject()
            .put("device_id", api.installationId)
            .put("channel_code", CloudBackendConfig.CHANNEL_CODE)
            .put("app_id", CloudBackendConfig.CLIENT_APP_ID)
            .put("openid", openId)
            .put("access_token", accessToken)
            .put("d3_type", type),
        method,
    )

    private suspend fun login(path: String, body: JSONObject, method: LoginMethod): PendingAuthentication {
        val user = api.post(path, body).getJSONObject("data")
        val token = user.optString("token")
        val profile = profileFrom(user, method)
        // Example: a response with a token but no id gets 0 from optLong and is rejected with
        // IllegalStateException.
        if (token.isBlank() || profile.userId <= 0) throw IllegalStateException("登录返回的账号信息无效")
        return PendingAuthentication(profile, token)
    }

    private fun profileFrom(user: JSONObject, method: LoginMethod): AuthProfile {
        val username = user.cleanString("username").orEmpty()
        // The nickname falls back to the username when it is missing.
        return AuthProfile(
            userId = user.optLong("id"),
            username = username,
            nickname = user.cleanString("nickname") ?: username,
            mobile = user.cleanString("mobile"),
            avatarUrl = user.cleanString("avatar"),
            membershipTier = membershipTierFromUser(user),
            method = method,
        )
    }

    private fun storeProfile(profile: AuthProfile) {
        // apply: written to memory at once and to disk in the background.
        preferences.edit()
            .putLong(KEY_USER_ID, profile.userId)
            .putString(KEY_USERNAME, profile.username)
            .putString(KEY_NICKNAME, profile.nickname)
            .putString(KEY_MOBILE, profile.mobile)
            .putString(KEY_AVATAR, profile.avatarUrl)
            .putString(KEY_TIER, profile.membershipTier.name)
            .putString(KEY_METHOD, profile.method.name)
            .apply()
    }

    /**
     * Rebuilds the profile from the session plus the stored extra fields; a missing nickname falls
     * back to the username, and a missing or unknown method name to PHONE.
     */
    private fun storedProfile(session: CloudUserSession) = AuthProfile(
        userId = session.userId,
        username = session.username,
        nickname = preferences.getString(KEY_NICKNAME, null) ?: session.username,
        mobile = preferences.getString(KEY_MOBILE, null),
        avatarUrl = preferences.getString(KEY_AVATAR, null),
        membershipTier = session.membershipTier,
        method = preferences.getString(KEY_METHOD, null)
            ?.let { runCatching { LoginMethod.valueOf(it) }.getOrNull() } ?: LoginMethod.PHONE,
    )

    /**
     * A missing or unknown tier name gives NONE.
     */
    private fun storedTier(): MembershipTier = preferences.getString(KEY_TIER, null)
        ?.let { runCatching { MembershipTier.valueOf(it) }.getOrNull() } ?: MembershipTier.NONE

    private fun parseProtocols(root: JSONObject): LoginProtocols {
        val items = root.optJSONArray("data")
        val values = buildMap {
            // A missing data array gives no entries, so both URLs are null and noSaveSeconds is 0;
            // an item that appears twice keeps its last value.
            for (index in 0 until (items?.length() ?: 0)) {
                val item = items?.optJSONObject(index) ?: continue
                put(item.optString("item"), item.optString("content").trim())
            }
        }
        // Blank contents count as absent. noSaveSeconds parses the trimmed content, so " 30 "
        // gives 30 and "30s" gives 0.
        val protocols = LoginProtocols(
            serviceProtocol = values[ITEM_SERVICE_PROTOCOL]?.takeIf { it.isNotBlank() },
            privacyPolicy = values[ITEM_PRIVACY_POLICY]?.takeIf { it.isNotBlank() },
            noSaveSeconds = values[ITEM_NO_SAVE_SECONDS]?.toIntOrNull() ?: 0,
        )
        // Every load overwrites the cache; a null URL given to putString removes its key.
        protocolPreferences.edit()
            .putString(ITEM_SERVICE_PROTOCOL, protocols.serviceProtocol)
            .putString(ITEM_PRIVACY_POLICY, protocols.privacyPolicy)
            .putInt(ITEM_NO_SAVE_SECONDS, protocols.noSaveSeconds)
            .apply()
        return protocols
    }

    private companion object {
        const val PREFIX = "/api/v1/client"
        const val KEY_USER_ID = "user_id"
        const val KEY_TOKEN = "token"
        const val KEY_USERNAME = "username"
        const val KEY_NICKNAME = "nickname"
        const val KEY_MOBILE = "mobile"
        const val KEY_AVATAR = "avatar"
        const val KEY_TIER = "membership_tier"
        const val KEY_METHOD = "login_method"
        const val ITEM_SERVICE_PROTOCOL = "service_protocol_url"
        const val ITEM_PRIVACY_POLICY = "privacy_policy_url"
        const val ITEM_NO_SAVE_SECONDS = "no_save_seconds"

        /**
         * In the companion, so every repository instance shares one flow. It starts at null in
         * each process, not at the stored session.
         */
        val sessionUpdates = MutableStateFlow<CloudUserSession?>(null)
    }
}
