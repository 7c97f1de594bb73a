/*
 * Renders one profile game entry by its list index as a compact row, and a click on that row
 * passes the same game to onGame.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game
import rpc.dw.android.ui.components.CompactGameRow

public class ProfileGameItemContent(private val items: List<Game>, private val onGame: (Game) -> Unit) {
   @Composable
   public fun LazyItemScope.Content(index: Int) {
      val game: Game = items.get(index);
      CompactGameRow(game, {
         onGame.invoke(game);
      });
   }
}
