/*
 * Routes a stored target, boolean and int, plus a supplied Composer and boxed int, to
 * GameComponentsKt.svipArtworkBadgeUpdate when kind is 0 or to
 * ReviewDetailScreenKt.reviewLabelUpdate otherwise. The target's real type depends on kind: a
 * BoxScope for 0 and a String for any other value.
 */
package rpc.dw.android.ui.components;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import rpc.dw.android.ui.screens.ReviewDetailScreenKt;

public final class ScopedLambda implements Function2 {

    public final boolean changed;
    public final int kind;
    public final Object target;
    public final int changed1;

    /**
     * The int comes first in this constructor, but it is forwarded last among the stored values.
     */
    public ScopedLambda(int changed1, boolean changed, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        // A target of the wrong type for the chosen kind fails here with ClassCastException, not
        // at construction.
        switch (value) {
            case 0:
                return GameComponentsKt.svipArtworkBadgeUpdate((BoxScope) this.target, this.changed, this.changed1, composer, force);
            default:
                return ReviewDetailScreenKt.reviewLabelUpdate((String) this.target, this.changed, this.changed1, composer, force);
        }
    }
}
