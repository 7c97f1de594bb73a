/*
 * Draws one section tab: the section at the given index becomes a 72dp-wide, full-height clickable
 * column with its title above a short bar. The selected tab gets an orange extra-bold title and an
 * orange bar, while the others use a muted, medium-weight title. The caller holds the selection
 * and passes it in as selectedSection; a tap only reports the section's key to onSection, so the
 * highlight moves only when the caller supplies a new selection.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import rpc.dw.android.model.LibraryContentSection
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

private class LibrarySectionItemContent(
    val items: List<LibraryContentSection>,
    val selectedSection: LibraryContentSection?,
    val onSection: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val section = this@LibrarySectionItemContent.items[index]
        // Keys are compared, not objects, and a null selectedSection matches no tab.
        val selected = selectedSection?.key == section.key
        // Bottom arrangement keeps the title and bar at the column's base, so the tabs line up.
        Column(
            modifier = Modifier
                .width(72.dp)
                .fillMaxHeight()
                .clickable(
                    onClick = { onSection(section.key) }
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One line with an ellipsis keeps long titles inside the 72dp width.
            Text(
                section.title,
                color = if (selected) HamsterOrange else SubtleInk,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The bar is always laid out and only turns transparent when its tab is unselected, so
            // selecting a tab neither adds nor removes space below the title.
            Box(
                modifier = Modifier
                    .width(22.dp)
                    .height(3.dp)
                    .background(
                        color = if (selected) HamsterOrange else Color.Transparent,
                        shape = CircleShape
                    )
            )
        }
    }
}
