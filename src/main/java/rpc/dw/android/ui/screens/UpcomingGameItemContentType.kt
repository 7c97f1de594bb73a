/*
 * Adapts a per-item content-type function to the index-based form a lazy list asks for, by passing
 * items[index] through.
 */
package rpc.dw.android.ui.screens

private class UpcomingGameItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
