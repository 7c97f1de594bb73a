/*
 * Holds shared composable lambdas that each render one fixed Text label inside a RowScope, so
 * callers reuse a single instance rather than building a new lambda on every composition.
 */
package rpc.dw.android.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    @JvmField
    val cancelDownloadText: @Composable ((RowScope.() -> Unit)) = { Text("取消下载") }

    @JvmField
    val laterText: @Composable ((RowScope.() -> Unit)) = { Text("稍后") }

    @JvmField
    val updateNowText: @Composable ((RowScope.() -> Unit)) = { Text("立即更新") }

    @JvmField
    val goToSettingsText: @Composable ((RowScope.() -> Unit)) = { Text("去设置") }

    @JvmField
    val installNowText: @Composable ((RowScope.() -> Unit)) = { Text("立即安装") }

    @JvmField
    val redownloadText: @Composable ((RowScope.() -> Unit)) = { Text("重新下载") }
}
