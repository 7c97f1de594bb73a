/*
 * Decides whether a remote release is newer than the installed app, preferring version codes and
 * falling back to a numeric comparison of version names.
 */
package rpc.dw.android.update

object AppUpdatePolicy {
    fun isRemoteVersionNewer(
        currentCode: Long,
        currentName: String,
        remoteCode: Long?,
        remoteName: String?,
    ): Boolean {
        // A non-null remote code decides the result alone whenever it differs: remote 12 against
        // current 11 counts as newer even if the names suggest otherwise.
        if (remoteCode != null) {
            if (remoteCode > currentCode) return true
            if (remoteCode < currentCode) return false
        }
        // Equal or missing version codes fall back to comparing version names
        return !remoteName.isNullOrBlank() && compareVersionNames(remoteName, currentName) > 0
    }

    /**
     * Number runs are compared pairwise, with the shorter list padded with zeros, so "1.2" equals
     * "1.2.0" and "1.10" beats "1.9"; non-digit text such as "-beta" is ignored.
     */
    internal fun compareVersionNames(left: String, right: String): Int {
        val leftParts = versionParts(left)
        val rightParts = versionParts(right)
        for (index in 0 until maxOf(leftParts.size, rightParts.size)) {
            val value = (leftParts.getOrNull(index) ?: 0L).compareTo(rightParts.getOrNull(index) ?: 0L)
            if (value != 0) return value
        }
        return 0
    }

    private fun versionParts(value: String): List<Long> =
        Regex("\\d+").findAll(value).mapNotNull { result -> result.value.toLongOrNull() }.toList()
}
