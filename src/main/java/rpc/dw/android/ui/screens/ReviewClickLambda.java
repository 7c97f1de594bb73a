/*
 * Delivers a GameReview to a stored callback as a click action with no arguments. Kind 0 is a
 * review card click, kind 1 a long click, and any other kind the GameDetailScreenKt card click.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.GameReview;

public final class ReviewClickLambda implements Function0 {
    public final int kind;
    public final Function1 function;
    public final GameReview review;

    public ReviewClickLambda(Function1 function, GameReview review, int kind) {
        this.kind = kind;
        this.function = function;
        this.review = review;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return GameDetailScreenKt$ReviewCard$2.onReviewClick(function, review);
            case 1:
                return GameDetailScreenKt$ReviewCard$2.onReviewLongClick(function, review);
            default:
                return GameDetailScreenKt.onReviewCardClick(function, review);
        }
    }
}
