/*
 * A key function that ignores its item and always returns null.
 */
package rpc.dw.android.ui.screens

private object UpcomingGameItemNoKey : (Any) -> Nothing? {
    override fun invoke(p1: Any) = null
}
