/*
 * Wraps SearchPill as a lazy list item, passing the search callback through unchanged.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.ui.components.SearchPill

@Composable
fun LazyItemScope.SearchPillItem(onSearch: () -> Unit) {
    SearchPill(onSearch)
}
