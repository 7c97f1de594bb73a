/*
 * Renders a home section's heading as a lazy list item, passing only its title text to
 * SectionTitle.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.ui.components.SectionTitle

@Composable
fun LazyItemScope.SectionTitleItem(section: HomeContentSection) {
    SectionTitle(section.title)
}
