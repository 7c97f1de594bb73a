package rpc.dw.android.update

/**
 * 记录 arm 时的下载 id。consume 传入的 id 与之相同时清除记录并返回 true，否则返回 false。
 */
class DownloadInstallGate {
    private var pendingId: Long? = null

    fun arm(id: Long) {
        pendingId = id
    }

    fun consume(id: Long): Boolean {
        val armed = pendingId ?: return false
        if (armed != id) return false
        // Clearing on a match lets an armed id pass only once; repeats return false.
        pendingId = null
        return true
    }
}
