/*
 * Resolves the install channel, preferring the stored value, then the value packaged in the build,
 * then a fixed default. Each candidate is trimmed and lowercased, and kept only if it matches the
 * allowed pattern. Whenever the result differs from what was stored, it is written back to private
 * preferences.
 */
package rpc.dw.android.data

import android.annotation.SuppressLint
import android.content.Context
import java.util.Locale
import kotlin.text.Regex
import rpc.dw.android.BuildConfig

internal object InstallChannel {
    private const val PREFERENCES = "install_channel"
    private const val KEY_CHANNEL = "channel"
    private const val DEFAULT_CHANNEL = "hamster"

    private val validChannel = Regex("[a-z0-9_-]{1,32}")

    @SuppressLint("ApplySharedPref")
    @Synchronized
    fun current(context: Context): String {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES,
            Context.MODE_PRIVATE
        )
        val stored = preferences.getString(KEY_CHANNEL, null)
        val resolved = resolve(stored, BuildConfig.UMENG_CHANNEL)
        if (stored != resolved) {
            // commit() writes synchronously, so the check fails right away if the value did not
            // persist.
            val saved = preferences.edit().putString(KEY_CHANNEL, resolved).commit()
            check(saved) { "Unable to persist the install channel" }
        }
        return resolved
    }

    fun initialize(context: Context) {
        current(context)
    }

    internal fun resolve(stored: String?, packaged: String?): String {
        return normalize(stored) ?: normalize(packaged) ?: DEFAULT_CHANNEL
    }

    private fun normalize(value: String?): String? {
        // Example: " Foo_1 " becomes "foo_1" and matches; a blank or 33-character value yields
        // null.
        val candidate = value?.trim()?.lowercase(Locale.ROOT)
        return candidate?.takeIf(validChannel::matches)
    }
}
