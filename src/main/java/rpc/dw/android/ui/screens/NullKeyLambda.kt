/*
 * A key function that returns null for every item passed in.
 */
package rpc.dw.android.ui.screens

private class NullKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
