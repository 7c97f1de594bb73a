/*
 * Stores the arguments for one of two calls and replays them with a supplied Composer and boxed
 * int. The AppState constructor sets kind 0 and leads to MainScreensKt.mainScreenUpdate. The
 * GameReview constructor sets kind 1 and leads to ReviewDetailScreenKt.reviewCardUpdate. The three
 * named Function0 callbacks serve both shapes, while first, second and third are reinterpreted per
 * kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.AppState;
import rpc.dw.android.model.GameReview;

public final class ReviewLambda implements Function2 {

    /**
     * Holds the AppState for kind 0 or the GameReview for kind 1.
     */
    public final Object first;
    public final Function0 onBack;
    public final Function0 onEdit;
    public final int changed;
    public final Function0 onDelete;
    /**
     * Holds an extra Function0 for kind 0 or the Long id for kind 1.
     */
    public final Object second;
    public final int kind;
    /**
     * Holds a Function1 for kind 0 or the String text for kind 1.
     */
    public final Object third;

    public ReviewLambda(AppState appState, Function0 onBack, Function0 onEdit, Function0 onDelete, Function0 onOpen, Function1 onSelect, int changed) {
        this.kind = 0;
        this.first = appState;
        this.onBack = onBack;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.second = onOpen;
        this.third = onSelect;
        this.changed = changed;
    }

    /**
     * The id is a boxed Long and stays a Long when passed on, so a null id reaches
     * reviewCardUpdate unchanged.
     */
    public ReviewLambda(GameReview gameReview, Long id, String text, Function0 onBack, Function0 onEdit, Function0 onDelete, int changed) {
        this.kind = 1;
        this.first = gameReview;
        this.second = id;
        this.third = text;
        this.onBack = onBack;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        switch (value) {
            case 0:
                // Kind 0 passes the three named callbacks first, then the two callbacks held in
                // second and third.
                return MainScreensKt.mainScreenUpdate((AppState) this.first, this.onBack, this.onEdit, this.onDelete, (Function0) this.second, (Function1) this.third, this.changed, composer, force);
            default:
                return ReviewDetailScreenKt.reviewCardUpdate((GameReview) this.first, (Long) this.second, (String) this.third, this.onBack, this.onEdit, this.onDelete, this.changed, composer, force);
        }
    }
}
