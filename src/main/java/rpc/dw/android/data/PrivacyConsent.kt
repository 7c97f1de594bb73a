package rpc.dw.android.data

import android.annotation.SuppressLint
import android.content.Context

object PrivacyConsent {
    private const val PREFERENCES = "privacy_consent"
    private const val KEY_VERSION = "accepted_version"
    private const val KEY_ACCEPTED_AT = "accepted_at"
    private const val KEY_WITHDRAWN_AT = "withdrawn_at"
    /**
     * Raising this makes every stored acceptance stale, so isAccepted returns false until accept
     * runs again.
     */
    private const val CURRENT_VERSION = 14

    /** Returns true only when the user accepted this document version. */
    fun isAccepted(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getInt(KEY_VERSION, 0) == CURRENT_VERSION

    /** Analytics follows the same agreement state. */
    fun isAnalyticsAccepted(context: Context): Boolean = isAccepted(context)

    /** Records acceptance of the current version synchronously. */
    @SuppressLint("ApplySharedPref")
    fun accept(context: Context) {
        // commit writes before returning, so the acceptance is on disk when this call ends.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_VERSION, CURRENT_VERSION)
            .putLong(KEY_ACCEPTED_AT, System.currentTimeMillis())
            .commit()
    }

    /** Withdraws the agreement synchronously and records when it was withdrawn. */
    @SuppressLint("ApplySharedPref")
    fun clear(context: Context) {
        // SharedPreferences applies clear before the puts, so only the withdrawal time survives.
        // The missing version then reads as 0.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .putLong(KEY_WITHDRAWN_AT, System.currentTimeMillis())
            .commit()
    }
}
