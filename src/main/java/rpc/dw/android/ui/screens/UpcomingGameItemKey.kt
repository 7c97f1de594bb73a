/*
 * Turns a per-item key function into an index lookup over items. The index must be in range.
 */
package rpc.dw.android.ui.screens

private class UpcomingGameItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
