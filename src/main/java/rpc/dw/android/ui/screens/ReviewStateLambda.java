/*
 * Pairs a GameReview with a MutableState so that a review dialog can confirm or dismiss. Kind 0
 * confirms and any other kind dismisses, both through the same ReviewDetailScreen handler class.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.model.GameReview;

public final class ReviewStateLambda implements Function0 {
    public final int kind;
    public final GameReview review;
    public final MutableState state;

    public ReviewStateLambda(GameReview review, MutableState state, int kind) {
        this.kind = kind;
        this.review = review;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ReviewDetailScreenKt$ReviewDetailScreen$3$2$1$4.onReviewConfirm(review, state);
            default:
                return ReviewDetailScreenKt$ReviewDetailScreen$3$2$1$4.onReviewDismiss(review, state);
        }
    }
}
