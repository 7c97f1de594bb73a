/*
 * Turns a list index into a content type by applying contentType to the section at that index; an
 * out-of-range index throws.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.LibraryContentSection

private class LibrarySectionContentType(
    val contentType: (LibraryContentSection) -> Any?,
    val items: List<LibraryContentSection>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
