/*
 * A function object that ignores its argument and always returns null.
 */
package rpc.dw.android.ui.screens

private object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
