/*
 * Maps a list index to a key by passing the Game at that index to key.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class SearchItemsKeyLookup(
    private val key: (Game) -> Any?,
    private val items: List<Game>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
