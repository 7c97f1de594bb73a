/*
 * Maps an index to contentType(items[index]), turning a per-game function into an index-based one.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

internal class SmallGameRowContentTypeSelector(
    private val contentType: (Game) -> Any?,
    private val items: List<Game>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
