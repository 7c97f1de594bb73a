/*
 * Keeps one guest cloud-game session across launches. openSession returns the stored session
 * unless forced, otherwise logs in with saved credentials, and only registers a fast account when
 * those are missing. accountLogin writes the token and password to SecureValueStore and the user
 * id, username, VIP flag and tier to plain preferences. readSession rebuilds a session from those
 * values, and clear empties both stores.
 */
package rpc.dw.android.data

import android.content.Context
import org.json.JSONObject

/**
 * Keeps a guest cloud-game session, registering a fast account when no stored credentials exist.
 */
class GuestSessionRepository(context: Context) {
    private val appContext = context.applicationContext
    private val api = CloudApiClient(appContext)
    private val preferences = appContext.getSharedPreferences("cloud_guest_session", Context.MODE_PRIVATE)
    private val secureValues = SecureValueStore(appContext, "guest_session")

    /**
     * forceLogin skips only the cached session. Stored credentials are still reused, so a forced
     * call registers nothing new while a username and password are saved.
     */
    suspend fun openSession(forceLogin: Boolean = false): CloudUserSession {
        if (!forceLogin) {
            readSession()?.let { return it }
        }
        val username = preferences.getString(KEY_USERNAME, null)
        val password = secureValues.get(KEY_PASSWORD) ?: preferences.getString(KEY_PASSWORD, null)?.also {
            // Move a legacy plain-text password into the secure store.
            secureValues.put(KEY_PASSWORD, it)
            preferences.edit().remove(KEY_PASSWORD).apply()
        }
        if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
            return accountLogin(username, password)
        }
        // Reached only when the username or password is missing or blank. The issued credentials
        // are saved before logging in, so a failed login can retry with them later.
        val root = api.post("/api/v1/client/user/regist/fast")
        val data = root.getJSONObject("data")
        val issuedUsername = data.getString("username")
        val issuedPassword = data.getString("password")
        // Only the password goes to the secure store; the username stays in plain preferences.
        secureValues.put(KEY_PASSWORD, issuedPassword)
        preferences.edit().putString(KEY_USERNAME, issuedUsername).remove(KEY_PASSWORD).apply()
        return accountLogin(issuedUsername, issuedPassword)
    }

    private suspend fun accountLogin(username: String, password: String): CloudUserSession {
        val body = JSONObject()
            .put("device_id", api.installationId)
            .put("username", username)
            .put("password", password)
        val root = api.post("/api/v1/client/user/accountlogin", body)
        val data = root.getJSONObject("data")
        val token = data.optString("token")
        val userId = data.optLong("id")
        // optLong yields 0 when the id is absent. A blank token or non-positive id is rejected
        // here, so nothing is persisted that readSession would later discard.
        if (token.isBlank() || userId <= 0) throw IllegalArgumentException("登录返回的云游戏会话无效")
        val session = CloudUserSession(
            userId = userId,
            token = token,
            username = data.optString("username", username),
            membershipTier = membershipTierFromUser(data),
        )
        secureValues.put(KEY_TOKEN, session.token)
        secureValues.put(KEY_PASSWORD, password)
        // Removing the plain-text token and password in the same edit keeps them only in the
        // secure store.
        preferences.edit()
            .putLong(KEY_USER_ID, session.userId)
            .remove(KEY_TOKEN)
            .putString(KEY_USERNAME, username)
            .remove(KEY_PASSWORD)
            .putBoolean(KEY_IS_VIP, session.isVip)
            .putString(KEY_MEMBERSHIP_TIER, session.membershipTier.name)
            .apply()
        return session
    }

    suspend fun getGameBalance(session: CloudUserSession, gameId: String): Double {
        val root = api.get("/api/v1/client/user/time?game_id=$gameId", session.token)
        // A missing data object, a missing balance, or a non-numeric string all give 0.0, so zero
        // does not distinguish a failed lookup from an empty balance.
        return root.optJSONObject("data")?.optString("balance")?.toDoubleOrNull() ?: 0.0
    }

    suspend fun isFreeStartGameEnabled(): Boolean {
        // Falls back to the last cached flag when the config request fails.
        fun cached(): Boolean = preferences.getBoolean(KEY_FREE_START_GAME, false)
        // Any network or parsing error falls back to the cached flag. A response without a data
        // array or without the matching item returns false and leaves the cache unchanged.
        return runCatching {
            val items = api.get("/api/v1/client/config").optJSONArray("data")
            var enabled = false
            if (items != null) {
                for (index in 0 until items.length()) {
                    val item = items.optJSONObject(index) ?: continue
                    if (item.optString("item") == KEY_FREE_START_GAME) {
                        // Only the exact content "1" enables the flag; "true" or "01" read as
                        // false.
                        enabled = item.optString("content") == "1"
                        preferences.edit().putBoolean(KEY_FREE_START_GAME, enabled).apply()
                        break
                    }
                }
            }
            enabled
        }.getOrElse { cached() }
    }

    private fun readSession(): CloudUserSession? {
        val userId = preferences.getLong(KEY_USER_ID, 0L)
        // The secure value wins. A non-blank plain-text token is moved into the secure store; a
        // blank one leaves token empty.
        val token = secureValues.get(KEY_TOKEN) ?: (preferences.getString(KEY_TOKEN, null) ?: "").also {
            if (it.isNotBlank()) {
                secureValues.put(KEY_TOKEN, it)
                preferences.edit().remove(KEY_TOKEN).apply()
            }
        }
        val username = preferences.getString(KEY_USERNAME, null) ?: ""
        // Both a positive id and a non-blank token are required, while the username may be empty.
        return if (userId > 0 && token.isNotBlank()) {
            // An unrecognised stored tier name makes valueOf throw, which becomes null, so the
            // tier falls back to the VIP flag: VIP when true, otherwise NONE.
            CloudUserSession(
                userId,
                token,
                username,
                preferences.getString(KEY_MEMBERSHIP_TIER, null)?.let { runCatching { MembershipTier.valueOf(it) }.getOrNull() }
                    ?: if (preferences.getBoolean(KEY_IS_VIP, false)) MembershipTier.VIP else MembershipTier.NONE,
            )
        } else null
    }

    /**
     * Once both stores are empty, the next openSession has neither session nor credentials and
     * registers a new fast account.
     */
    fun clear() {
        secureValues.clear()
        preferences.edit().clear().apply()
    }

    /**
     * These keys name entries in both stores, and KEY_FREE_START_GAME also matches the config item
     * name.
     */
    private companion object {
        const val KEY_FREE_START_GAME = "free_start_game"
        const val KEY_USER_ID = "user_id"
        const val KEY_TOKEN = "token"
        const val KEY_USERNAME = "username"
        const val KEY_PASSWORD = "password"
        const val KEY_IS_VIP = "is_vip"
        const val KEY_MEMBERSHIP_TIER = "membership_tier"
    }
}
