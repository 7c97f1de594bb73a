package rpc.dw.android.ui.screens

import rpc.dw.android.model.Game

/** Content type for the ranking items: the item is looked up, the type is always null. */
public class RankingGameItemContentType(private val items: List<Game>) : (Int) -> Any? {
   override fun invoke(it: Int): Any? {
      // The result is discarded, but an index outside items still throws here.
      items.get(it);
      return null;
   }
}
