/*
 * Maps a list index to the content type that the given function picks for that game.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

public class ProfileGameItemContentType(private val contentType: (Game) -> Any?, private val items: List<Game>) : (Int) -> Any? {
   override fun invoke(it: Int): Any? {
      return contentType.invoke(items.get(it));
   }
}
