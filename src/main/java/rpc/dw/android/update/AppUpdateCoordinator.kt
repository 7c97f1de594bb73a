/*
 * Runs the app's self-update on the main thread. checkForUpdate reads the latest release and
 * publishes it through state; acceptUpdate or retry enqueues a DownloadManager download into a
 * fixed file. Two paths then feed poll: a 500 ms loop and the completion receiver. poll turns the
 * download's row into progress, an error, or ReadyToInstall. install checks the file with verify
 * and the install permission before it hands a FileProvider uri to the system installer.
 * downloadId, downloadInfo and progressJob are the shared tracking state, and stopDownload is the
 * one place that ends tracking.
 */
package rpc.dw.android.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rpc.dw.android.BuildConfig
import rpc.dw.android.backendJson

/**
 * The update flow of MainActivity: asks the backend for the newest release, offers it, downloads the
 * APK with DownloadManager, checks the file against the release and hands it to the system installer
 * (once per download on its own, then by 立即安装).
 */
class AppUpdateCoordinator(private val activity: ComponentActivity) {
    /**
     * Services and the receiver use the application context, while activity is used only to start
     * the settings and installer screens.
     */
    private val context: Context = activity.applicationContext
    private val downloads = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Armed with each new download id in startDownload and consumed in poll, so the installer
     * opens automatically at most once for that download.
     */
    private val gate = DownloadInstallGate()
    /**
     * SupervisorJob keeps one failing launch from cancelling the others. The main dispatcher puts
     * the loop, poll and the state writes on the same thread as the receiver, which is why the
     * tracking fields are plain vars.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutableState = MutableStateFlow<AppUpdateUiState>(AppUpdateUiState.Hidden)
    val state: StateFlow<AppUpdateUiState> = mutableState.asStateFlow()
    /**
     * Non-null only while a download is tracked. The polling loop and the receiver both compare
     * against it, so clearing it stops both.
     */
    private var downloadId: Long? = null
    /**
     * Kept after stopDownload clears downloadId, because poll still needs it to report a finished
     * or failed download.
     */
    private var downloadInfo: AppUpdateInfo? = null
    private var progressJob: Job? = null

    /**
     * Completions of other downloads are ignored, and so are all completions once downloadId is
     * null.
     */
    private val completion = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (id == downloadId) poll(id)
        }
    }

    init {
        // Exported because the completion broadcast comes from the system download provider rather
        // than from this app. close() unregisters it.
        ContextCompat.registerReceiver(
            context, completion, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED,
        )
    }

    fun checkForUpdate() {
        scope.launch {
            // A network or parse error, or a response without data, ends the check quietly and
            // leaves the state untouched.
            val info = runCatching { fetchLatest() }.getOrNull() ?: return@launch
            val newer = AppUpdatePolicy.isRemoteVersionNewer(
                BuildConfig.VERSION_CODE.toLong(), BuildConfig.VERSION_NAME, info.versionCode, info.versionName,
            )
            // Only a Hidden state is replaced, so a running download, an error or a permission
            // prompt is not overwritten by a repeated check.
            if (newer && mutableState.value == AppUpdateUiState.Hidden) mutableState.value = AppUpdateUiState.Available(info)
        }
    }

    private suspend fun fetchLatest(): AppUpdateInfo? {
        val data = backendJson(UPDATE_PATH).optJSONObject("data") ?: return null
        // A missing version_code or blank version_name becomes null, and verify then skips that
        // comparison. A missing download_url becomes "", which startDownload rejects as
        // INVALID_URL.
        return AppUpdateInfo(
            versionCode = if (data.has("version_code")) data.optLong("version_code") else null,
            versionName = data.optString("version_name").ifBlank { null },
            description = data.optString("description").ifBlank { AppUpdateCopy.DEFAULT_DESCRIPTION },
            downloadUrl = data.optString("download_url"),
            forced = data.optBoolean("forced"),
        )
    }

    fun acceptUpdate(info: AppUpdateInfo) = startDownload(info)

    fun retry(info: AppUpdateInfo) = startDownload(info)

    /**
     * A forced update cannot be dismissed, so its state stays on screen.
     */
    fun dismissOptionalUpdate(info: AppUpdateInfo) {
        if (!info.forced) mutableState.value = AppUpdateUiState.Hidden
    }

    fun cancelOptionalDownload(info: AppUpdateInfo) {
        if (info.forced) return
        // DownloadManager.remove cancels the transfer and deletes its partial file.
        stopDownload()?.let { id -> downloads.remove(id) }
        mutableState.value = AppUpdateUiState.Hidden
    }

    fun openInstallPermissionSettings() {
        // The error shown on failure reuses the release of whatever state is current. Nothing is
        // opened while the state is Hidden.
        val info = currentInfo() ?: return
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
        runCatching { activity.startActivity(intent) }
            .onFailure { mutableState.value = AppUpdateUiState.Error(info, AppUpdateCopy.SETTINGS_OPEN_FAILED) }
    }

    /**
     * The file is checked before the permission, so a bad file is reported without first sending
     * the user to settings. When the permission is missing, onResume retries this method on
     * return.
     */
    fun install(info: AppUpdateInfo) {
        val file = apkFile()
        if (file == null || !file.isFile) return fail(info, AppUpdateCopy.MISSING_APK)
        verify(info, file)?.let { return fail(info, it) }
        if (!context.packageManager.canRequestPackageInstalls()) {
            mutableState.value = AppUpdateUiState.PermissionRequired(info)
            return
        }
        // getUriForFile throws unless a provider with this authority, covering the downloads
        // directory, is declared.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}$AUTHORITY_SUFFIX", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, APK_TYPE)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A started installer leaves ReadyToInstall, so the user can reopen it. An
        // ActivityNotFoundException or other throw becomes INSTALLER_OPEN_FAILED.
        mutableState.value = runCatching { activity.startActivity(intent) }
            .fold({ AppUpdateUiState.ReadyToInstall(info) }, { AppUpdateUiState.Error(info, AppUpdateCopy.INSTALLER_OPEN_FAILED) })
    }

    /** A download that ended while the activity was stopped is taken up again. */
    fun onStart() {
        downloadId?.let(::poll)
    }

    /** Back from the install permission settings: install when the permission is now given. */
    fun onResume() {
        val current = mutableState.value
        if (current is AppUpdateUiState.PermissionRequired && context.packageManager.canRequestPackageInstalls()) {
            install(current.info)
        }
    }

    fun close() {
        // Unregistering an unregistered receiver throws, so a second close is tolerated. After
        // scope.cancel, later checkForUpdate launches never run.
        runCatching { context.unregisterReceiver(completion) }
        scope.cancel()
    }

    private fun startDownload(info: AppUpdateInfo) {
        val uri = Uri.parse(info.downloadUrl)
        if (!uri.scheme.equals("https", ignoreCase = true) || uri.host.isNullOrBlank()) {
            return fail(info, AppUpdateCopy.INVALID_URL)
        }
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: return fail(info, AppUpdateCopy.STORAGE_UNAVAILABLE)
        if (!directory.isDirectory && !directory.mkdirs()) return fail(info, AppUpdateCopy.DIRECTORY_FAILED)
        // Any earlier download is dropped and the old file deleted, so the file finished at
        // APK_NAME belongs to this download.
        stopDownload()?.let { id -> downloads.remove(id) }
        File(directory, APK_NAME).delete()
        val request = DownloadManager.Request(uri)
            .setTitle(AppUpdateCopy.DOWNLOAD_TITLE)
            .setDescription(info.versionName?.let(AppUpdateCopy::downloadingVersion) ?: AppUpdateCopy.DOWNLOADING)
            .setMimeType(APK_TYPE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME)
        // enqueue can throw, for example on a destination it refuses. That becomes an error
        // instead of a crash.
        val id = runCatching { downloads.enqueue(request) }.getOrElse { return fail(info, AppUpdateCopy.CREATE_DOWNLOAD_FAILED) }
        gate.arm(id)
        downloadId = id
        downloadInfo = info
        mutableState.value = AppUpdateUiState.Downloading(info, null)
        progressJob = scope.launch {
            // Ends when stopDownload or a newer startDownload changes downloadId, even if the
            // cancel has not yet taken effect.
            while (isActive && downloadId == id) {
                poll(id)
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    /** Reads the download's row and moves the state on: progress, failure, or the finished file. */
    private fun poll(id: Long) {
        val info = downloadInfo ?: return
        // A null cursor, or a row that is gone, falls through past use to TASK_LOST. This happens,
        // for example, after the download is cancelled from its notification. The return at the
        // end of the block skips that.
        val cursor = downloads.query(DownloadManager.Query().setFilterById(id))
        cursor?.use {
            if (!it.moveToFirst()) return@use
            fun column(name: String) = it.getColumnIndexOrThrow(name)
            when (it.getInt(column(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // Ends tracking first so the loop and the receiver stop calling poll for this
                    // id.
                    stopDownload()
                    if (apkFile()?.isFile != true) return fail(info, AppUpdateCopy.COMPLETE_MISSING)
                    mutableState.value = AppUpdateUiState.ReadyToInstall(info)
                    // The installer opens by itself once for this download; later opens are the user's.
                    if (gate.consume(id)) install(info)
                }
                DownloadManager.STATUS_FAILED -> {
                    stopDownload()
                    // COLUMN_REASON is handed to AppUpdateCopy to build the message.
                    fail(info, AppUpdateCopy.downloadFailed(it.getInt(column(DownloadManager.COLUMN_REASON))))
                }
                else -> {
                    val total = it.getLong(column(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val done = it.getLong(column(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    // The total is -1 while unknown, which gives a null percent. For example,
                    // 5242880 of 10485760 bytes gives 50. Long arithmetic avoids overflow before
                    // the division.
                    mutableState.value = AppUpdateUiState.Downloading(info, total.takeIf { size -> size > 0 }?.let { size -> (done * 100 / size).toInt() })
                }
            }
            return
        }
        stopDownload()
        fail(info, AppUpdateCopy.TASK_LOST)
    }

    /** Null when the file may be installed, else why not. */
    private fun verify(info: AppUpdateInfo, file: File): String? {
        // The archive must parse, must be this app's package, must match the release's version
        // code and name when the backend gave them, and must be newer than the running build.
        val archive = context.packageManager.getPackageArchiveInfo(file.path, 0) ?: return AppUpdateCopy.UNREADABLE_APK
        return when {
            archive.packageName != context.packageName -> AppUpdateCopy.PACKAGE_MISMATCH
            info.versionCode != null && archive.longVersionCode != info.versionCode -> AppUpdateCopy.VERSION_CODE_MISMATCH
            info.versionName != null && archive.versionName != info.versionName -> AppUpdateCopy.VERSION_NAME_MISMATCH
            !AppUpdatePolicy.isRemoteVersionNewer(
                BuildConfig.VERSION_CODE.toLong(), BuildConfig.VERSION_NAME, archive.longVersionCode, archive.versionName,
            ) -> AppUpdateCopy.NOT_NEWER
            else -> null
        }
    }

    /**
     * Does not remove the download, so callers decide whether the file is kept (success) or
     * deleted (cancel, restart).
     */
    private fun stopDownload(): Long? {
        val id = downloadId
        downloadId = null
        progressJob?.cancel()
        progressJob = null
        return id
    }

    private fun currentInfo(): AppUpdateInfo? = when (val current = mutableState.value) {
        is AppUpdateUiState.Available -> current.info
        is AppUpdateUiState.PermissionRequired -> current.info
        is AppUpdateUiState.Downloading -> current.info
        is AppUpdateUiState.ReadyToInstall -> current.info
        is AppUpdateUiState.Error -> current.info
        AppUpdateUiState.Hidden -> null
    }

    private fun fail(info: AppUpdateInfo, message: String) {
        mutableState.value = AppUpdateUiState.Error(info, message)
    }

    /**
     * Null when external storage is unavailable. Every download targets this same path.
     */
    private fun apkFile(): File? = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { File(it, APK_NAME) }

    private companion object {
        /** The backend's release information: version_code, version_name, description, download_url, forced. */
        const val UPDATE_PATH = "/api/v1/client/app/version"
        const val AUTHORITY_SUFFIX = ".update.fileprovider"
        const val APK_NAME = "update.apk"
        const val APK_TYPE = "application/vnd.android.package-archive"
        /**
         * Milliseconds between progress polls while a download is tracked.
         */
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
