/*
 * Turns an index into the key of the item at that position.
 */
package rpc.dw.android.ui.screens

private class ItemKeyLambda(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
