/*
 * Turns a per-item key function into a lookup by list index.
 */
package rpc.dw.android.ui.screens

private class ItemKeyAt<T, K>(
    private val key: (T) -> K,
    private val items: List<T>
) : (Int) -> K {
    override fun invoke(index: Int): K = key(items[index])
}
