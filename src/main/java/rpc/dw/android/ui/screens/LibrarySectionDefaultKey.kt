/*
 * Key function that returns null for any argument it is given.
 */
package rpc.dw.android.ui.screens

private object LibrarySectionDefaultKey : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
