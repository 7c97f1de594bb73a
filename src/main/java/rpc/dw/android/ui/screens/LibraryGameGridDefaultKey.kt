/*
 * Grid key function that returns null for any argument it receives.
 */
package rpc.dw.android.ui.screens

private object LibraryGameGridDefaultKey : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
