/*
 * Turns a per-category content-type function into an index-based one by looking up items[index].
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.GameCategory

private class LibraryItemsContentTypeLambda(
    private val contentType: (GameCategory) -> Any?,
    private val items: List<GameCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
