/*
 * Builds the review detail list. When invoked with a LazyListScope, it hands the app state, three
 * actions, three MutableState holders and three callbacks to
 * ReviewDetailScreenKt.buildReviewDetailItems. The holders themselves are passed, not their
 * current values, and nothing is read from them here.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.AppState;

public final class ReviewDetailListBuilder implements Function1 {
    public final AppState appState;
    public final Function0 firstAction;
    public final MutableState firstState;
    public final Function0 secondAction;
    public final MutableState secondState;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final MutableState thirdState;
    public final Function0 thirdAction;

    /**
     * The constructor interleaves actions and states. invoke forwards them in exactly this order
     * and appends the scope last, so any change to this order must be matched in
     * buildReviewDetailItems.
     */
    public ReviewDetailListBuilder(AppState appState, Function0 firstAction, MutableState firstState,
            Function0 secondAction, MutableState secondState, Function1 firstCallback, Function1 secondCallback,
            Function1 thirdCallback, MutableState thirdState, Function0 thirdAction) {
        this.appState = appState;
        this.firstAction = firstAction;
        this.firstState = firstState;
        this.secondAction = secondAction;
        this.secondState = secondState;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.thirdState = thirdState;
        this.thirdAction = thirdAction;
    }

    @Override
    public final Object invoke(Object argument) {
        // An argument that is not a LazyListScope throws ClassCastException before the builder is
        // called.
        LazyListScope scope = (LazyListScope) argument;
        return ReviewDetailScreenKt.buildReviewDetailItems(appState, firstAction, firstState, secondAction,
                secondState, firstCallback, secondCallback, thirdCallback, thirdState, thirdAction, scope);
    }
}
