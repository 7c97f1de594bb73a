/*
 * A single shared function that returns null for whatever item it receives.
 */
package rpc.dw.android.ui.screens

internal object SmallGameRowNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
