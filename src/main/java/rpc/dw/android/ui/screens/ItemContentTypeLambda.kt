/*
 * Turns an index into the content type of the item at that position.
 */
package rpc.dw.android.ui.screens

private class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
