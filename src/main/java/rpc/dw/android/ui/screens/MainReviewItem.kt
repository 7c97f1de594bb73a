/*
 * Renders the thread's main review through MainReviewCard, passing the signed-in user's id (null
 * without an auth profile) and the current thread operation.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import rpc.dw.android.model.AppState
import rpc.dw.android.model.GameReview

@Composable
internal fun LazyItemScope.MainReviewItem(
    review: GameReview,
    state: AppState,
    replyTarget: MutableState<ReplyTarget?>,
    onLikeReview: () -> Unit,
    reportTarget: MutableState<Pair<Int, Int>?>
) {
    MainReviewCard(
        review,
        state.authProfile?.userId,
        state.reviewThreadOperation,
        remember(replyTarget, review) { { replyTarget.value = ReplyTarget(0, review.userName) } },
        onLikeReview,
        remember(review) { { reportTarget.value = review.id to 1 } }
    )
}
