/*
 * Maps a list index to a content type by passing the Game at that index to contentType.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class FavoritesItemsContentTypeLookup(
    private val contentType: (Game) -> Any?,
    private val items: List<Game>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
