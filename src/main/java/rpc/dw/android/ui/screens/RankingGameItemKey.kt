/*
 * Maps a list index to the key computed from both that index and its game.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

public class RankingGameItemKey(private val key: (Int, Game) -> Any, private val items: List<Game>) : (Int) -> Any {
   override fun invoke(it: Int): Any {
      return key.invoke(it, this.items.get(it));
   }
}
