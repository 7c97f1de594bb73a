/*
 * Gives each grid index the key that key computes for the game stored there.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

private class LibraryGameGridItemKey(
    val key: (Game) -> Any,
    val items: List<Game>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
