/*
 * Forwards three untyped values, four Function1 callbacks and an int, plus a supplied Composer and
 * boxed int, to MainScreensKt.libraryScreenUpdate when kind is 0 or
 * ReviewDetailScreenKt.replyCardUpdate otherwise. The four callbacks are passed identically in
 * both cases, and only first, second and third are cast differently per kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.AppState;
import rpc.dw.android.model.GameReviewReply;

public final class ReviewMainLambda implements Function2 {

    public final Object first;
    public final Function1 onClick;
    public final Function1 onEdit;
    public final int changed;
    public final Function1 onDelete;
    public final Object second;
    public final Function1 onItem;
    public final int kind;
    public final Object third;

    /**
     * Accepts any objects for the untyped slots. The kind given must match them, or invoke throws
     * ClassCastException.
     */
    public ReviewMainLambda(Object first, Object second, Object third, Function1 onClick, Function1 onEdit, Function1 onDelete, Function1 onItem, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onClick = onClick;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onItem = onItem;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        switch (value) {
            case 0:
                // Kind 0 expects an AppState followed by two Function0 callbacks in the untyped
                // slots.
                return MainScreensKt.libraryScreenUpdate((AppState) this.first, (Function0) this.second, (Function0) this.third, this.onClick, this.onEdit, this.onDelete, this.onItem, this.changed, composer, force);
            default:
                // Any other kind expects a GameReviewReply, a Long id and a String, the same
                // shapes ReviewLambda holds for its kind 1.
                return ReviewDetailScreenKt.replyCardUpdate((GameReviewReply) this.first, (Long) this.second, (String) this.third, this.onClick, this.onEdit, this.onDelete, this.onItem, this.changed, composer, force);
        }
    }
}
