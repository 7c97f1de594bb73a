/*
 * Gives each list index the key that key computes for the section stored there; an out-of-range
 * index throws.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.LibraryContentSection

private class LibrarySectionItemKey(
    val key: (LibraryContentSection) -> Any,
    val items: List<LibraryContentSection>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
