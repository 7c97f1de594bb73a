/*
 * Renders a home section as a banner carousel list item; only section.games and the tap callback
 * are passed on.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection

@Composable
fun LazyItemScope.SectionCarouselItem(section: HomeContentSection, onGame: (Game) -> Unit) {
    HomeBannerCarousel(section.games, onGame)
}
