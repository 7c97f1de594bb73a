/*
 * Holds a default support URL and checks candidate URLs. It reads the customer_service_url entry
 * from a response's data array and returns it only when it passes that check.
 */
package rpc.dw.android.data

import java.net.URI
import org.json.JSONObject

object CustomerServiceConfig {
    const val DEFAULT_URL = "https://203.0.113.10:80/user.html?client=app"

    /**
     * Accepts only https with a non-blank host and no user info or fragment; any parse exception
     * yields false.
     */
    fun isValidUrl(value: String): Boolean {
        return runCatching {
            val uri = URI(value)
            uri.scheme.equals("https", ignoreCase = true) &&
                !uri.host.isNullOrBlank() &&
                uri.rawUserInfo == null &&
                uri.rawFragment == null &&
                (uri.port == -1 || uri.port in 1..65535)
        }.getOrDefault(false)
    }

    fun parseUrl(response: JSONObject): String? {
        val data = response.optJSONArray("data") ?: return null
        for (i in 0 until data.length()) {
            val item = data.optJSONObject(i) ?: continue
            if (item.optString("item") == "customer_service_url") {
                val value = item.optString("content").trim()
                // Stops at the first matching entry even when it is invalid, so later duplicates
                // are never examined.
                return value.takeIf { isValidUrl(it) }
            }
        }
        return null
    }
}
