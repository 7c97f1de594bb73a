/*
 * Caches one identity string under a lock and refuses access until the caller's consent check
 * passes. Reset drops the cache before clearing the persistent copy.
 */
package rpc.dw.android.data

internal class InstallationIdentity {
    private var cached: String? = null

    @Synchronized
    fun get(allowed: () -> Boolean, loadOrCreate: () -> String): String {
        check(allowed()) { "请先同意隐私协议" }
        cached?.let { return it }
        return loadOrCreate().also { cached = it }
    }

    @Synchronized
    fun reset(clearPersistent: () -> Unit) {
        cached = null
        clearPersistent()
    }
}
