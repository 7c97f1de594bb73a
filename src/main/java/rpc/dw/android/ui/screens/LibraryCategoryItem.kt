/*
 * Draws one row of a lazy list of game categories, picked by index from items. A row counts as
 * selected when its name equals state.selectedCategory, and tapping it passes the category to
 * onCategory. The class is itself the item-content lambda, so the list calls it with its scope and
 * the row index.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.AppState
import rpc.dw.android.model.GameCategory
import rpc.dw.android.ui.theme.HamsterOrange

private class LibraryCategoryItem(
    private val items: List<GameCategory>,
    private val state: AppState,
    private val onCategory: (GameCategory) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val category = items[index]
        // Selection is matched by name, so two categories with the same name would both show as
        // selected.
        val selected = state.selectedCategory == category.name
        // The whole full-width, 48dp-high row takes the tap. A selected row gets a white
        // background and all others stay transparent.
        Box(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable { onCategory(category) }
                .background(if (selected) Color.White else Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            // Only a selected row gets a 3dp by 22dp orange bar with round ends, placed at the
            // row's start edge.
            if (selected) Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .width(3.dp)
                    .height(22.dp)
                    .background(HamsterOrange, CircleShape),
            )
            // The label stays on one line and ends in an ellipsis when too wide. Only the exact
            // name "角色扮演" is swapped for "角色".
            Text(
                if (category.name == "角色扮演") "角色" else category.name,
                color = if (selected) HamsterOrange else Color(0xFF625B56),
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
