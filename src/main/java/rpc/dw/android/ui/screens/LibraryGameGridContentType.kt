/*
 * Turns a grid index into a content type by applying contentType to the game at that index in
 * items.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

private class LibraryGameGridContentType(
    val contentType: (Game) -> Any?,
    val items: List<Game>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
