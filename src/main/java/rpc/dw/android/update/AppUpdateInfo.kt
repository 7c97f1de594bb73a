/*
 * Release data for one update; version code and name may be absent.
 */
package rpc.dw.android.update

data class AppUpdateInfo(
    val versionCode: Long?,
    val versionName: String?,
    val description: String,
    val downloadUrl: String,
    val forced: Boolean,
)
