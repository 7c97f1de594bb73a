/*
 * Returns null for every item, so no item gets its own key.
 */
package rpc.dw.android.ui.screens

internal object SearchItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
