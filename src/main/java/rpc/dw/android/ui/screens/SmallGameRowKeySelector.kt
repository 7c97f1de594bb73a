/*
 * Maps an index to key(items[index]), giving an index-based key function.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class SmallGameRowKeySelector(
    private val key: (Game) -> Any,
    private val items: List<Game>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
