/*
 * Models the update UI as a closed set of states; every state except Hidden carries the
 * AppUpdateInfo it refers to.
 */
package rpc.dw.android.update

sealed interface AppUpdateUiState {
    data object Hidden : AppUpdateUiState

    data class Available(
        val info: AppUpdateInfo,
    ) : AppUpdateUiState

    /**
     * Its progress may be null, so renderers must handle a download without a known value.
     */
    data class Downloading(
        val info: AppUpdateInfo,
        val progress: Int?,
    ) : AppUpdateUiState

    data class ReadyToInstall(
        val info: AppUpdateInfo,
    ) : AppUpdateUiState

    data class PermissionRequired(
        val info: AppUpdateInfo,
    ) : AppUpdateUiState

    data class Error(
        val info: AppUpdateInfo,
        val message: String,
    ) : AppUpdateUiState
}
