/*
 * Key function returning null for any argument, whatever the item.
 */
package rpc.dw.android.ui.screens

private object LibraryCategoryDefaultKey : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
