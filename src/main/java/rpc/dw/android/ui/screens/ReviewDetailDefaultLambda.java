/*
 * A callback with no arguments and no state that returns the result of
 * ReviewDetailScreenKt.defaultAction().
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;

public final class ReviewDetailDefaultLambda implements Function0 {
    @Override
    public final Object invoke() {
        return ReviewDetailScreenKt.defaultAction();
    }
}
