/*
 * Shares one OkHttpClient and manages an anonymous installation ID stored in private
 * SharedPreferences. installationId gives InstallationIdentity a consent check and a loader that
 * reuses the stored ID or saves a new random UUID. resetInstallationId cancels the client's queued
 * and running calls, then clears that storage through the identity holder.
 */
package rpc.dw.android.data

import android.content.Context
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object CloudHttpRuntime {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    private val identity = InstallationIdentity()

    private fun anonymousInstallationId(context: Context): String {
        val prefs = context.getSharedPreferences("anonymous_api_install", Context.MODE_PRIVATE)
        // A blank stored value counts as missing, so a fresh UUID replaces it.
        val current = prefs.getString("installation_id", null)?.takeIf { it.isNotBlank() }
        if (current != null) return current

        val generated = UUID.randomUUID().toString()
        // commit() writes synchronously and returns false on failure, so an ID that was not saved
        // is never handed out.
        if (!prefs.edit().putString("installation_id", generated).commit()) {
            error("无法保存设备标识")
        }
        return generated
    }

    private fun clearInstallationId(context: Context) {
        if (!context.getSharedPreferences("anonymous_api_install", Context.MODE_PRIVATE).edit().clear().commit()) {
            error("无法清除设备标识")
        }
    }

    fun installationId(context: Context): String = identity.get(
        allowed = { PrivacyConsent.isAccepted(context) },
        loadOrCreate = { anonymousInstallationId(context) }
    )

    fun resetInstallationId(context: Context) {
        client.dispatcher.cancelAll()
        identity.reset { clearInstallationId(context) }
    }
}
