/*
 * Holds the fixed Chinese user-facing text for the in-app update flow: prompt titles and buttons,
 * download and progress labels, and one message for each failure or blocked install. Three helpers
 * join prefix and suffix constants with runtime values.
 */
package rpc.dw.android.update

internal object AppUpdateCopy {
    const val UPDATE_TITLE = "发现新版本"
    const val FORCED_TITLE = "发现重要更新"
    const val VERSION_PREFIX = "新版本："
    const val DEFAULT_DESCRIPTION = "优化体验并修复已知问题。"
    const val FORCED_NOTICE = "该版本为强制更新，完成更新后方可继续使用。"
    const val LATER = "稍后"
    const val UPDATE_NOW = "立即更新"
    const val CANCEL = "取消下载"
    const val DOWNLOAD_TITLE = "仓鼠云电脑更新"
    const val DOWNLOADING = "正在下载新版本"
    const val PREPARING = "正在准备下载更新…"
    const val DOWNLOADING_VERSION = "正在下载版本"
    const val SETTINGS = "去设置"
    const val RETRY = "重新下载"
    const val INSTALL_NOW = "立即安装"
    const val PERMISSION_EXPLANATION = "安装更新需要允许仓鼠云电脑安装未知应用。请在系统设置中开启此权限后返回。"
    const val PACKAGE_MISMATCH = "安装包与当前应用不匹配，已阻止安装。"
    const val VERSION_CODE_MISMATCH = "安装包版本号与服务器发布信息不一致，已阻止安装。"
    const val VERSION_NAME_MISMATCH = "安装包版本名称与服务器发布信息不一致，已阻止安装。"
    const val NOT_NEWER = "下载的安装包版本不高于当前版本，已阻止安装。"
    const val INVALID_URL = "更新地址无效或不是安全的 HTTPS 地址。"
    const val STORAGE_UNAVAILABLE = "设备存储不可用，无法下载更新。"
    const val MISSING_APK = "安装包不存在，请重新下载。"
    const val READY = "更新已下载。若系统安装器未自动打开，请点击“立即安装”。"
    const val DIRECTORY_FAILED = "无法创建更新下载目录。"
    const val TASK_LOST = "下载任务已丢失，请重新下载。"
    const val CREATE_DOWNLOAD_FAILED = "下载任务创建失败，请稍后重试。"
    const val COMPLETE_MISSING = "下载完成，但未找到安装包，请重新下载。"
    const val UNREADABLE_APK = "安装包无法识别，请重新下载。"
    const val INSTALLER_OPEN_FAILED = "无法打开系统安装器，请重试。"
    const val SETTINGS_OPEN_FAILED = "无法打开安装权限设置，请在系统设置中允许本应用安装未知应用。"
    const val PROGRESS_PREFIX = "正在下载更新："
    const val DOWNLOAD_FAILED_PREFIX = "下载失败（错误码 "
    const val DOWNLOAD_FAILED_SUFFIX = "），请重试。"

    /**
     * The reason code goes in as-is with no spaces, so 404 gives "下载失败（错误码 404），请重试。".
     */
    fun downloadFailed(reason: Int) = "$DOWNLOAD_FAILED_PREFIX$reason$DOWNLOAD_FAILED_SUFFIX"

    /**
     * Unlike the other helpers, a single space separates the label from the version, so "1.2.0"
     * gives "正在下载版本 1.2.0".
     */
    fun downloadingVersion(version: String) = "$DOWNLOADING_VERSION $version"

    /**
     * No clamping is done, so 45 gives "正在下载更新：45%" and an out-of-range value is printed
     * unchanged.
     */
    fun progress(progress: Int) = "$PROGRESS_PREFIX$progress%"
}
