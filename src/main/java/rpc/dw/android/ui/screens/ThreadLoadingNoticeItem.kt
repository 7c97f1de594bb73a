/*
 * Shows a loading message through ThreadNotice with true, where the error notice passes false.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ThreadLoadingNotice(
    notice: String
) {
    ThreadNotice(
        notice,
        true
    )
}
