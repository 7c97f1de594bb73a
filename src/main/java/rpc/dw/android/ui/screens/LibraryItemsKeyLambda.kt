/*
 * Turns a per-category key function into an index-based one, passing items[index] to key.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.GameCategory

private class LibraryItemsKeyLambda(
    private val key: (GameCategory) -> Any,
    private val items: List<GameCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
