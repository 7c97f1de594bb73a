/*
 * Serves a legal document from a downloaded cache, with a bundled asset as fallback, and refreshes
 * that cache from an allowed web address. localUrl() returns a file URI for a non-empty cached
 * copy and otherwise the android_asset URL, so it works before any download. refresh() downloads
 * on the IO dispatcher into a .tmp file and checks the status, size and emptiness before the
 * cached file is replaced. A download that fails those checks throws and leaves the previous copy
 * untouched.
 */
package rpc.dw.android.data

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProtocolDocumentStore {
    private const val DIRECTORY = "legal"
    private const val MAX_DOCUMENT_BYTES = 2 * 1024 * 1024

    fun localUrl(context: Context, kind: ProtocolKind): String {
        val cached = File(File(context.applicationContext.filesDir, DIRECTORY), kind.fileName)
        return if (cached.isFile && cached.length() > 0L) Uri.fromFile(cached).toString()
        else "file:///android_asset/${kind.assetPath}"
    }

    suspend fun refresh(context: Context, kind: ProtocolKind, remoteUrl: String?) {
        // A null or disallowed URL returns without any network access or cache change.
        val source = remoteUrl?.takeIf { it.isSafeWebUrl() } ?: return
        withContext(Dispatchers.IO) {
            val directory = File(context.filesDir, DIRECTORY).apply {
                if (!exists() && !mkdirs()) throw IOException("无法创建协议缓存目录")
            }
            val destination = File(directory, kind.fileName)
            val temporary = File(directory, "${kind.fileName}.tmp")
            val connection = (URL(CloudBackendConfig.pointed(source)).openConnection() as HttpURLConnection).apply {
                // Redirects are not followed, so a 3xx reply falls outside 200..299 and throws.
                instanceFollowRedirects = false
                connectTimeout = 10_000
                readTimeout = 15_000
                setRequestProperty("Accept", "text/html,application/xhtml+xml")
                setRequestProperty("Accept-Language", "zh-CN")
            }
            try {
                val status = connection.responseCode
                if (status !in 200..299) throw IOException("协议下载失败（$status）")
                connection.inputStream.use { input ->
                    temporary.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        // Bytes are counted as they arrive, so the download stops once it passes 2
                        // MiB (2,097,152 bytes) whatever length the server claims.
                        var total = 0
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            total += read
                            if (total > MAX_DOCUMENT_BYTES) throw IOException("协议文件过大")
                            output.write(buffer, 0, read)
                        }
                    }
                }
                if (temporary.length() <= 0L) throw IOException("协议内容为空")
                if (destination.exists() && !destination.delete()) throw IOException("无法更新协议缓存")
                // If the rename fails, the code copies the temp file to the destination instead,
                // then deletes the temp file.
                if (!temporary.renameTo(destination)) {
                    temporary.copyTo(destination)
                    temporary.delete()
                }
            } finally {
                connection.disconnect()
                // Removes a partial or leftover temp file after any exception; after a successful
                // rename the file no longer exists.
                if (temporary.exists()) temporary.delete()
            }
        }
    }

    /**
     * Accepts only http or https with one of the two listed hosts; a parse exception counts as not
     * allowed.
     */
    private fun String.isSafeWebUrl(): Boolean = runCatching {
        val uri = Uri.parse(this)
        uri.scheme?.lowercase() in setOf("http", "https") &&
            (uri.host.equals("company.example") || uri.host.equals("www.company.example"))
    }.getOrDefault(false)
}
