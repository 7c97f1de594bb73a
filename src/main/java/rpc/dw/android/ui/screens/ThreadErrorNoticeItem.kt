/*
 * Shows an error message through ThreadNotice with false, where the loading notice passes true.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ThreadErrorNotice(
    error: String
) {
    ThreadNotice(
        error,
        false
    )
}
