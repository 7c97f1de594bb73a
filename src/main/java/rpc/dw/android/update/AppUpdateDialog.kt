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

@Composable
fun AppUpdateDialog(
    state: AppUpdateUiState,
    onUpdate: (AppUpdateInfo) -> Unit,
    onLater: (AppUpdateInfo) -> Unit,
    onCancelDownload: (AppUpdateInfo) -> Unit,
    onOpenSettings: () -> Unit,
    onRetry: (AppUpdateInfo) -> Unit,
    onInstall: (AppUpdateInfo) -> Unit
) {
    val info = when (state) {
        is AppUpdateUiState.Available -> state.info
        is AppUpdateUiState.PermissionRequired -> state.info
        is AppUpdateUiState.Downloading -> state.info
        is AppUpdateUiState.ReadyToInstall -> state.info
        is AppUpdateUiState.Error -> state.info
        // Hidden draws nothing and returns here, so the Hidden branches further down only keep
        // those when blocks exhaustive.
        AppUpdateUiState.Hidden -> return
    }
    val isRequired = info.forced
    val progress = (state as? AppUpdateUiState.Downloading)?.progress
    val title = if (isRequired) "发现重要更新" else "发现新版本"

    // Back or outside taps postpone only an optional update that isn't downloading; forced updates
    // and active downloads can be left only through the buttons.
    AlertDialog(
        onDismissRequest = {
            if (!isRequired && state !is AppUpdateUiState.Downloading) onLater(info)
        },
        modifier = Modifier.padding(horizontal = 12.dp),
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                info.versionName?.let { Text("新版本：$it") }
                when (state) {
                    is AppUpdateUiState.Available -> Text(info.description)
                    is AppUpdateUiState.PermissionRequired -> Text("安装更新需要允许示例应用安装未知应用。请在系统设置中开启此权限后返回。")
                    is AppUpdateUiState.Downloading -> {
                        Text(progress?.let(AppUpdateCopy::progress) ?: "正在准备下载更新…")
                        // Null progress gives an indeterminate bar. Otherwise progress is read as
                        // a percentage, so 45 fills 0.45 of the bar.
                        if (progress == null) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        else LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
                    }
                    is AppUpdateUiState.ReadyToInstall -> Text("更新已下载。若系统安装器未自动打开，请点击“立即安装”。")
                    is AppUpdateUiState.Error -> Text(state.message)
                    AppUpdateUiState.Hidden -> Unit
                }
                if (isRequired) Text("该版本为强制更新，完成更新后方可继续使用。", fontWeight = FontWeight.SemiBold)
            }
        },
        confirmButton = {
            when (state) {
                is AppUpdateUiState.Available -> TextButton(onClick = { onUpdate(info) }) { Text("立即下载") }
                is AppUpdateUiState.PermissionRequired -> TextButton(onClick = onOpenSettings) { Text("去系统设置") }
                is AppUpdateUiState.Downloading -> Unit
                is AppUpdateUiState.ReadyToInstall -> TextButton(onClick = { onInstall(info) }) { Text("立即安装") }
                is AppUpdateUiState.Error -> TextButton(onClick = { onRetry(info) }) { Text("重新下载") }
                AppUpdateUiState.Hidden -> Unit
            }
        },
        dismissButton = if (isRequired) null else {
            {
                // While downloading, the dismiss slot cancels the download instead of postponing
                // the update.
                if (state is AppUpdateUiState.Downloading) TextButton(onClick = { onCancelDownload(info) }) { Text("取消下载") }
                else TextButton(onClick = { onLater(info) }) { Text("以后再说") }
            }
        }
    )
}
