/*
 * Shows the app-update flow as a single alert dialog driven by an `AppUpdateUiState`. Every
 * visible state carries an `AppUpdateInfo`, and the dialog picks its body text and confirm button
 * from the state. The `forced` flag on that info blocks every way of dismissing the dialog. The
 * dialog never changes state itself: it only reports the user's choices through the callbacks,
 * each receiving the same info, so the caller must supply the next state.
 */
package rpc.dw.android.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each branch shows at most one confirm action, and `Downloading` shows none, so only the dismiss
 * slot can act while a download runs.
 */
@Composable
fun AppUpdateDialog(
    state: AppUpdateUiState,
    onAccept: (AppUpdateInfo) -> Unit,
    onDismissOptional: (AppUpdateInfo) -> Unit,
    onCancelOptionalDownload: (AppUpdateInfo) -> Unit,
    onOpenInstallPermissionSettings: () -> Unit,
    onRetry: (AppUpdateInfo) -> Unit,
    onInstall: (AppUpdateInfo) -> Unit
) {
    // `Hidden` returns before anything is composed, so no dialog appears for it.
    val info = when (state) {
        is AppUpdateUiState.Available -> state.info
        is AppUpdateUiState.PermissionRequired -> state.info
        is AppUpdateUiState.Downloading -> state.info
        is AppUpdateUiState.ReadyToInstall -> state.info
        is AppUpdateUiState.Error -> state.info
        AppUpdateUiState.Hidden -> return
    }
    // A forced update gets the forced title and notice, has no dismiss button, and ignores outside
    // taps and back presses.
    val isRequired = info.forced
    // This is null outside `Downloading`, and also while a download has not reported progress yet,
    // which selects the indeterminate bar.
    val progress = (state as? AppUpdateUiState.Downloading)?.progress
    val title = if (isRequired) AppUpdateCopy.FORCED_TITLE else AppUpdateCopy.UPDATE_TITLE

    // A back press or outside tap dismisses only an optional update that is not downloading, so a
    // running download must be stopped with the explicit cancel button.
    AlertDialog(
        onDismissRequest = {
            if (!isRequired && state !is AppUpdateUiState.Downloading) onDismissOptional(info)
        },
        modifier = Modifier.padding(horizontal = 12.dp),
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The version line is left out when `versionName` is null.
                info.versionName?.let { Text("${AppUpdateCopy.VERSION_PREFIX}$it") }
                when (state) {
                    is AppUpdateUiState.Available -> Text(info.description)
                    is AppUpdateUiState.PermissionRequired -> Text(AppUpdateCopy.PERMISSION_EXPLANATION)
                    is AppUpdateUiState.Downloading -> {
                        // Progress is treated as a percentage, for example 40 fills the bar to
                        // 0.4.
                        Text(progress?.let(AppUpdateCopy::progress) ?: AppUpdateCopy.PREPARING)
                        if (progress == null) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        else LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
                    }
                    is AppUpdateUiState.ReadyToInstall -> Text(AppUpdateCopy.READY)
                    is AppUpdateUiState.Error -> Text(state.message)
                    // This branch is never reached because of the early return; it keeps the
                    // `when` exhaustive.
                    AppUpdateUiState.Hidden -> Unit
                }
                // The forced notice is shown under the body in every visible state.
                if (isRequired) Text(AppUpdateCopy.FORCED_NOTICE, fontWeight = FontWeight.SemiBold)
            }
        },
        confirmButton = {
            when (state) {
                is AppUpdateUiState.Available -> TextButton(onClick = { onAccept(info) }, content = ComposableSingletons.updateNowText)
                is AppUpdateUiState.PermissionRequired -> TextButton(onClick = onOpenInstallPermissionSettings, content = ComposableSingletons.goToSettingsText)
                is AppUpdateUiState.Downloading -> Unit
                is AppUpdateUiState.ReadyToInstall -> TextButton(onClick = { onInstall(info) }, content = ComposableSingletons.installNowText)
                is AppUpdateUiState.Error -> TextButton(onClick = { onRetry(info) }, content = ComposableSingletons.redownloadText)
                AppUpdateUiState.Hidden -> Unit
            }
        },
        dismissButton = if (isRequired) null else {
            {
                // For an optional update, a running download offers cancel in place of later.
                if (state is AppUpdateUiState.Downloading) TextButton(onClick = { onCancelOptionalDownload(info) }, content = ComposableSingletons.cancelDownloadText)
                else TextButton(onClick = { onDismissOptional(info) }, content = ComposableSingletons.laterText)
            }
        }
    )
}
