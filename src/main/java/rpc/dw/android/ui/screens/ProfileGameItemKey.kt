/*
 * Maps a list index to the key that the key function returns for that game.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

public class ProfileGameItemKey(private val key: (Game) -> Any, private val items: List<Game>) : (Int) -> Any {
   override fun invoke(it: Int): Any {
      return key.invoke(this.items.get(it));
   }
}
