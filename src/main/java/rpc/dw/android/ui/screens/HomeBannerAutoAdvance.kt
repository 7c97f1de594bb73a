/*
 * Moves a banner pager forward one page every 4.5 seconds for as long as the calling coroutine
 * lives, skipping a tick while a scroll is in progress.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rpc.dw.android.model.Game

suspend fun CoroutineScope.autoAdvanceBanner(games: List<Game>, pagerState: PagerState) {
    if (games.size <= 1) return
    delay(4500)
    while (true) {
        if (!pagerState.isScrollInProgress) {
            // join makes the next 4500 ms delay start only after this animation has finished.
            launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }.join()
        }
        if (games.size <= 1) return
        delay(4500)
    }
}
